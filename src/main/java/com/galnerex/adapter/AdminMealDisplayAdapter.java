/*
 * Extends ProductAdapter, reads its mContext and productList, and replaces only getView; a reused
 * row is kept and every field is reset on each bind.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.model.Product;
import com.servicepos.R;

import java.util.List;

/**
 * Product rows of a product-management page: name, stock with unit, price. Rows alternate White
 * and login_text_color_flu2.
 */
public class AdminMealDisplayAdapter extends ProductAdapter {

	public AdminMealDisplayAdapter(Context context, List<Product> products) {
		super(context, products);
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		if (inView == null)
			inView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_item, parent, false);
		// The detail joins stock and unit: stock 5 with unit kg gives "5 kg", stock alone gives "5
		// ", and neither gives an empty string.
		Product product = productList.get(pos);
		((TextView) inView.findViewById(R.id.tvListItemName)).setText(product.mealName);
		((TextView) inView.findViewById(R.id.tvListItemDetail)).setText((product.stockNumber == null ? "" : product.stockNumber + " ")
				+ (product.unitTypeName == null ? "" : product.unitTypeName));
		((TextView) inView.findViewById(R.id.tvListItemPrice)).setText(WaiterMealAdapter.formatPrice(product.price));
		// Set on every bind so a reused view never keeps the colour of its old position.
		inView.setBackgroundResource(pos % 2 == 0 ? R.color.White : R.color.login_text_color_flu2);
		return inView;
	}
}
