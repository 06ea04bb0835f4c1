/*
 * Reuses the parent's list, count and id methods and only draws a different layout,
 * adapter_card_item, for each service.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.model.Service;
import com.servicepos.R;

import java.util.List;

/**
 * Service cards of a service page: picture (when it has one), name, price. The list is taken as
 * AdminServiceDisplayAdapter takes it.
 */
public class AdminServiceCardAdapter extends AdminServiceDisplayAdapter {

	public AdminServiceCardAdapter(Context context, List<Service> services) {
		super(context, services);
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		// Inflated only when there is no view to reuse.
		if (inView == null)
			inView = LayoutInflater.from(mContext).inflate(R.layout.adapter_card_item, parent, false);
		Service service = serviceList.get(pos);
		ImageView image = inView.findViewById(R.id.imgCardItem);
		// Decoded from the stored bytes on every bind; null or empty bytes hide the image, which
		// also clears a picture left on a reused card.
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
