package com.galnerex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Service cards of a service page: picture (when it has one), name, price. The page appends its
 * next pages to the list it passed; while a search is on, the search results taken at
 * construction are shown.
 */
public class AdminServiceCardAdapter extends BaseAdapter {

	public Context mContext;
	public List<Service> serviceList;

	public AdminServiceCardAdapter(Context context, List<Service> services) {
		this.mContext = context;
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
		return serviceList.get(position).id;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		if (inView == null)
			inView = LayoutInflater.from(mContext).inflate(R.layout.adapter_card_item, parent, false);
		Service service = serviceList.get(pos);
		ImageView image = (ImageView) inView.findViewById(R.id.imgCardItem);
		if (service.imgMeal != null && service.imgMeal.length > 0) {
			image.setImageBitmap(BitmapFactory.decodeByteArray(service.imgMeal, 0, service.imgMeal.length));
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		((TextView) inView.findViewById(R.id.tvCardItemName)).setText(service.serviceName);
		((TextView) inView.findViewById(R.id.tvCardItemDetail)).setText(WaiterMealAdapter.formatPrice(service.price));
		return inView;
	}
}
