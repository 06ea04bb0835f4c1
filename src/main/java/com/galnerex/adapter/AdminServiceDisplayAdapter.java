/*
 * A BaseAdapter over serviceList whose count, items and ids all come straight from that list, so
 * what it shows depends on which list the constructor picked.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Service rows of a service page: name, duration, price. The page appends its next pages to the
 * list it passed; while a search is on, the search results taken at construction are shown.
 */
public class AdminServiceDisplayAdapter extends BaseAdapter {

	public Context mContext;
	public List<Service> serviceList;

	public AdminServiceDisplayAdapter(Context context, List<Service> services) {
		this.mContext = context;
		// While searching, a copy of AppData.searchedServiceList is taken, so later changes to the
		// search list are not seen; otherwise the caller's list is kept by reference, and pages
		// appended to it show after notifyDataSetChanged.
		this.serviceList = AppData.isSearching ? new ArrayList<>(AppData.searchedServiceList) : services;
	}

	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the service id, not the position.
		return serviceList.get(position).id;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		if (inView == null)
			inView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_item, parent, false);
		// The detail shows the duration with a trailing mark, so 45 gives 45', while a duration of
		// 0 or less leaves the detail empty.
		Service service = serviceList.get(pos);
		((TextView) inView.findViewById(R.id.tvListItemName)).setText(service.serviceName);
		((TextView) inView.findViewById(R.id.tvListItemDetail)).setText(service.duration > 0 ? service.duration + "'" : "");
		((TextView) inView.findViewById(R.id.tvListItemPrice)).setText(WaiterMealAdapter.formatPrice(service.price));
		inView.setBackgroundResource(pos % 2 == 0 ? R.color.White : R.color.login_text_color_flu2);
		return inView;
	}
}
