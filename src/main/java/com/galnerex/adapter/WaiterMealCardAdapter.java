/*
 * Keeps WaiterMealAdapter's getView, list choice and tap handling and replaces only bind. bind
 * fills the picture views before the parent sets the name, price and stock.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.model.Product;

import java.util.List;

/**
 * Product cards of a quick-order tab, in the item layout and view ids the page passes: the
 * product's picture (or its initial when it has none), name, price and stock. A tap adds the
 * product to the quick order as WaiterMealAdapter does. While a search is on, the search results
 * taken at construction are shown instead of the list.
 */
public class WaiterMealCardAdapter extends WaiterMealAdapter {

	public int imageId;
	public int imageTextId;

	public WaiterMealCardAdapter(Context context, int layout, int nameId, int priceId, int imageId, int imageTextId,
			int stockId, List<Product> products) {
		// Passes 0 for the id and unit view ids because the overriding bind never looks them up.
		super(context, layout, 0, nameId, priceId, 0, stockId, products);
		this.imageId = imageId;
		this.imageTextId = imageTextId;
	}

	/** The picture, or the name's initial when there is none. */
	@Override
	public void bind(View row, Product product) {
		ImageView image = row.findViewById(imageId);
		TextView imageText = row.findViewById(imageTextId);
		if (product.imgMeal != null && product.imgMeal.length > 0) {
			image.setImageBitmap(BitmapFactory.decodeByteArray(product.imgMeal, 0, product.imgMeal.length));
			imageText.setText("");
		} else {
			// Cleared so a recycled card does not keep the previous product's picture.
			image.setImageDrawable(null);
			// For example, "Tea" gives "T"; a null or empty name leaves the text empty.
			imageText.setText(product.mealName == null || product.mealName.isEmpty() ? "" : product.mealName.substring(0, 1));
		}
	}
}
