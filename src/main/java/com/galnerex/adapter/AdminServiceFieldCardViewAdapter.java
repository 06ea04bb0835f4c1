/*
 * Draws each Service_Field of the list it was given, kept by reference, as a card without a
 * picture. On a tap it sends that field, the whole list and the SELECTED operation to each
 * observer in AppData.mAdminTableObserver.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnerex.adminobservers.AdminServiceFieldObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service_Field;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A card per service field: name and detail, dimmed when the field is disabled. A tap tells every
 * AdminServiceFieldObserver which field was chosen.
 */
public class AdminServiceFieldCardViewAdapter extends BaseAdapter {

	public static final Logger log = LoggerFactory.getLogger(AdminServiceFieldCardViewAdapter.class);
	public Context mContext;
	public List<Service_Field> fieldList;

	public AdminServiceFieldCardViewAdapter(Context context, List<Service_Field> fields) {
		this.mContext = context;
		this.fieldList = fields;
	}

	@Override
	public int getCount() {
		return fieldList.size();
	}

	@Override
	public Object getItem(int position) {
		return fieldList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The field id serves as the item id.
		return fieldList.get(position).id;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		if (inView == null) {
			inView = LayoutInflater.from(mContext).inflate(R.layout.adapter_card_item, parent, false);
			// Hidden only when a card is first inflated; a reused card already had its image
			// hidden here.
			inView.findViewById(R.id.imgCardItem).setVisibility(View.GONE);
		}
		final Service_Field field = fieldList.get(pos);
		((TextView) inView.findViewById(R.id.tvCardItemName)).setText(field.name);
		((TextView) inView.findViewById(R.id.tvCardItemDetail)).setText(field.detail);
		inView.setBackgroundResource(R.color.login_text_color_flu2);
		// Half opacity when enabled is 0; set on every bind so a reused card does not stay dimmed.
		inView.setAlpha(field.enabled == 0 ? 0.5f : 1f);
		// A new listener on each bind captures the field at this position and replaces the one the
		// reused view carried.
		inView.setOnClickListener(v -> {
			// One try wraps the whole loop, so a throw from one observer skips the observers after
			// it and is logged.
			try {
				for (AdminServiceFieldObserver observer : AppData.mAdminTableObserver) {
					observer.onDataChanged(field, fieldList, Constants.StockOperaiton.SELECTED.getDescription());
				}
			} catch (Throwable e) {
				log.error("onClick error. " + Util.getErrorAndShowMsg(e, (Activity) mContext));
			}
		});
		return inView;
	}
}
