/*
 * Serves a product list to list views: getCount, getItem and getItemId read productList on every
 * call, so a change to that list shows after notifyDataSetChanged. The subclass draws the rows.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.galnerex.model.Product;

import java.util.List;

/**
 * The list part the product adapters share: a row per product of productList, its id the
 * product's id.
 */
public abstract class ProductAdapter extends BaseAdapter {

	public Context mContext;
	public List<Product> productList;

	/**
	 * Leaves mContext and productList null, so productList must be set before a list view asks for
	 * the count.
	 */
	public ProductAdapter() {
	}

	public ProductAdapter(Context context, List<Product> products) {
		this.mContext = context;
		this.productList = products;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return productList.get(position).id;
	}
}
