/*
 * Each row is inflated once and then reused. getView lets bind fill the id and unit views, which a
 * subclass may replace, then sets the name, price and stock and a fresh tap listener. A tap calls
 * addToQuickOrder, which runs addLine on the shared AppData.quicList and then hands the touched
 * line to every registered observer. addToQuickOrder, addLine and formatPrice are static and keep
 * no adapter state.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.cashobserver.CashWaiterMealToQuickOrderAdapterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Product rows of a quick-order tab, in the item layout and view ids the page passes. A tap puts
 * the product into the quick order (AppData.quicList) and tells the quick-order list. While a
 * search is on, the search results taken at construction are shown instead of the list.
 */
public class WaiterMealAdapter extends ProductAdapter {

	public static final Logger log = LoggerFactory.getLogger(WaiterMealAdapter.class);
	/**
	 * Layout resource inflated for each new row; the id fields below are view ids looked up inside
	 * it.
	 */
	public int layout;
	public int idId;
	public int nameId;
	public int priceId;
	public int printableId;
	public int stockId;

	public WaiterMealAdapter(Context context, int layout, int idId, int nameId, int priceId, int printableId,
			int stockId, List<Product> products) {
		// the page appends its next pages to this same list; search results are copied
		super(context, AppData.isSearching ? new ArrayList<>(AppData.searchedCashMealList) : products);
		this.layout = layout;
		this.idId = idId;
		this.nameId = nameId;
		this.priceId = priceId;
		this.printableId = printableId;
		this.stockId = stockId;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		// A recycled row already has this layout, so it is only filled again.
		if (inView == null)
			inView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		final Product product = productList.get(pos);
		bind(inView, product);
		((TextView) inView.findViewById(nameId)).setText(product.mealName);
		((TextView) inView.findViewById(priceId)).setText(formatPrice(product.price));
		((TextView) inView.findViewById(stockId)).setText(product.stockNumber == null ? "" : String.valueOf(product.stockNumber));
		// Set again on every call, so a recycled row adds the product it now shows and not an
		// earlier one.
		inView.setOnClickListener(v -> {
			try {
				addToQuickOrder(product);
			} catch (Throwable e) {
				// The cast needs the adapter to have been built with an Activity context. The
				// error is logged and not rethrown, so the list keeps working after a failed tap.
				log.error("onClick error. " + Util.getErrorAndShowMsg(e, (Activity) mContext));
			}
		});
		return inView;
	}

	/** Fills the views of the row besides name, price and stock: here the id and the unit. */
	public void bind(View row, Product product) {
		((TextView) row.findViewById(idId)).setText(String.valueOf(product.id));
		((TextView) row.findViewById(printableId)).setText(product.unitTypeName == null ? "" : product.unitTypeName);
	}

	public static String formatPrice(double price) {
		// Formats with up to two decimals, no trailing zeros, no grouping and the default locale's
		// separator, then adds a space and AppData.symbollocale. For example, 12.5 gives "12.5 "
		// plus the symbol, and 3.0 gives "3 " plus the symbol.
		return new DecimalFormat("##.##").format(price) + " " + AppData.symbollocale;
	}

	/** Adds one of the product to the quick order (see addLine), tells every CashWaiterMealToQuickOrderAdapterObserver and returns the line. */
	public static QuickOrder addToQuickOrder(Product product) {
		QuickOrder line = addLine(product);
		// Observers run after the line is in quicList, in registration order, and all receive the
		// same line object.
		for (CashWaiterMealToQuickOrderAdapterObserver observer : AppData.mCashDialogObservers) {
			observer.onDataChanged(line);
		}
		return line;
	}

	/**
	 * Adds one of the product to the quick order: one more on its line when it is already there
	 * (a line without properties), else a new line of one. Returns the line.
	 */
	public static QuickOrder addLine(Product product) {
		for (QuickOrder quick : AppData.quicList) {
			// Lines with properties are never merged: tapping a product whose only line has
			// hasProperty 1 starts a new line.
			if (quick.mealId == product.id && quick.hasProperty != 1) {
				quick.quantity += 1;
				// CashRegisterQuickOrder.computeLineTotal gets the line after its quantity rises,
				// for example from 2 to 3.
				CashRegisterQuickOrder.computeLineTotal(quick);
				return quick;
			}
		}
		// The last argument is the list size before the add, which is the index the new line then
		// takes; for example, two existing lines give 2.
		QuickOrder line = new QuickOrder(product, product.id, product.mealName, product.price, 1, 0, product.price, null,
				AppData.quicList.size());
		AppData.quicList.add(line);
		return line;
	}
}
