package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Product cards of a quick-order tab, in the item layout and view ids the page passes: the
 * product's picture (or its initial when it has none), name, price and stock. A tap adds the
 * product to the quick order as WaiterMealAdapter does. While a search is on, the search results
 * taken at construction are shown instead of the list.
 */
public class WaiterMealCardAdapter extends BaseAdapter {

	public static final Logger log = LoggerFactory.getLogger(WaiterMealCardAdapter.class);
	public Context mContext;
	public int layout;
	public int nameId;
	public int priceId;
	public int imageId;
	public int imageTextId;
	public int stockId;
	public List<Product> productList;

	public WaiterMealCardAdapter(Context context, int layout, int nameId, int priceId, int imageId, int imageTextId,
			int stockId, List<Product> products) {
		this.mContext = context;
		this.layout = layout;
		this.nameId = nameId;
		this.priceId = priceId;
		this.imageId = imageId;
		this.imageTextId = imageTextId;
		this.stockId = stockId;
		this.productList = AppData.isSearching ? new ArrayList<>(AppData.searchedCashMealList) : products;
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

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		if (inView == null)
			inView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		final Product product = productList.get(pos);
		ImageView image = (ImageView) inView.findViewById(imageId);
		TextView imageText = (TextView) inView.findViewById(imageTextId);
		if (product.imgMeal != null && product.imgMeal.length > 0) {
			image.setImageBitmap(BitmapFactory.decodeByteArray(product.imgMeal, 0, product.imgMeal.length));
			imageText.setText("");
		} else {
			image.setImageDrawable(null);
			imageText.setText(product.mealName == null || product.mealName.isEmpty() ? "" : product.mealName.substring(0, 1));
		}
		((TextView) inView.findViewById(nameId)).setText(product.mealName);
		((TextView) inView.findViewById(priceId)).setText(WaiterMealAdapter.formatPrice(product.price));
		((TextView) inView.findViewById(stockId)).setText(product.stockNumber == null ? "" : String.valueOf(product.stockNumber));
		inView.setOnClickListener(v -> {
			try {
				WaiterMealAdapter.addToQuickOrder(product);
			} catch (Throwable e) {
				GeneratedOutlineSupport.outline82(e, (Activity) mContext, GeneratedOutlineSupport.outline38("onClick error. "), log);
			}
		});
		return inView;
	}
}
