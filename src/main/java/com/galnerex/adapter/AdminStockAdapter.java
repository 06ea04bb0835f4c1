/*
 * Binds each product through a cached Holder and reads its selection state from
 * AppData.selectedStockOperations, a list shared with the stock screen. Row taps and box ticks
 * change that list, then call the stock observers with the list and an operation. The constructor
 * makes this adapter the only reverse observer, through which the screen can set isAllChecked and
 * force a redraw. isSelectable decides on every bind whether rows react at all.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnerex.adminobservers.AdminStockObserver;
import com.galnerex.adminobservers.AdminStockReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.StockModel;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Product rows of a stock page: name, stock and critical stock. A row tap selects that product
 * alone (SELECTED); the row boxes build a multi selection (MULTI_SELECTED, CLEAR when the last is
 * unticked). Both go to AppData.mAdminStockObservers, and only while the stock management screen
 * that listens is shown; otherwise (the cash register's stock view) the rows are read-only.
 * While a search is on, the search results taken at construction are shown instead of the list.
 */
public class AdminStockAdapter extends ProductAdapter implements AdminStockReverseObserver {

	public static final Logger log = LoggerFactory.getLogger(AdminStockAdapter.class);
	public StockHistoryService stockHistoryService;
	/**
	 * When true, every row shows ticked whatever the shared list holds; a row tap resets it.
	 */
	public boolean isAllChecked;

	public AdminStockAdapter(Context context, List<Product> products, StockHistoryService stockHistoryService) {
		// the page keeps appending to this same list object; search results are copied, since the
		// search list is cleared elsewhere without telling the adapter
		super(context, AppData.isSearching ? new ArrayList<>(AppData.searchedStockMealList) : products);
		this.stockHistoryService = stockHistoryService;
		// Clearing first leaves this adapter as the only reverse observer, so an older adapter no
		// longer receives all-checked changes.
		AppData.mAdminStockReverseObservers.clear();
		AppData.mAdminStockReverseObservers.add(this);
	}

	/**
	 * Caches a row's views in its tag so a reused row skips the lookups.
	 */
	public static class Holder {
		public LinearLayout row;
		public CheckBox checkBox;
		public TextView name;
		public TextView quantity;
		public TextView critical;
	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		Holder holder;
		if (inView == null) {
			inView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_item, parent, false);
			holder = new Holder();
			holder.row = inView.findViewById(R.id.llStockItem);
			holder.checkBox = inView.findViewById(R.id.cbxStockItem);
			holder.name = inView.findViewById(R.id.tvStockItemName);
			holder.quantity = inView.findViewById(R.id.tvStockItemQuantity);
			holder.critical = inView.findViewById(R.id.tvStockItemCritical);
			inView.setTag(holder);
		} else {
			holder = (Holder) inView.getTag();
		}
		final Product product = productList.get(pos);
		boolean selectable = isSelectable();

		holder.name.setText(product.mealName);
		holder.quantity.setText(product.stockNumber == null ? "" : String.valueOf(product.stockNumber));
		holder.critical.setText(product.criticalStockNumber == null ? "" : "(" + product.criticalStockNumber + ")");
		// a product at or below its critical stock with the alert on is shown in red
		boolean critical = product.stockAlert != 0 && product.stockNumber != null && product.criticalStockNumber != null
				&& product.stockNumber <= product.criticalStockNumber;
		holder.quantity.setTextColor(mContext.getResources().getColor(critical ? R.color.RedX : R.color.login_text_color));

		// Highlighted only for a single selection that is not in checked-delete mode and matches
		// this product by id; otherwise rows alternate White and login_text_color_flu2.
		if (selectable && AppData.selectedStockOperations.size() == 1 && !AppData.selectedStockCheckedDelete
				&& AppData.selectedStockOperations.get(0).meal.id == product.id)
			holder.row.setBackgroundResource(R.color.RowSelection);
		else if (pos % 2 == 0)
			holder.row.setBackgroundResource(R.color.White);
		else
			holder.row.setBackgroundResource(R.color.login_text_color_flu2);

		// Cleared before setChecked below, so ticking or unticking a reused row while binding does
		// not run the listener it kept from another product.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
		// ticked when in a multi selection (a single tapped product is highlighted instead)
		holder.checkBox.setChecked(isAllChecked || (indexOf(product) >= 0
				&& (AppData.selectedStockCheckedDelete || AppData.selectedStockOperations.size() > 1)));
		holder.checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
			try {
				// Looked up again at tick time, since the list may have changed since binding, and
				// the index check keeps a product from being added twice. For example, ticking A
				// then B gives [A, B] and MULTI_SELECTED, and unticking both empties the list and
				// sends CLEAR.
				int index = indexOf(product);
				if (checked && index < 0)
					AppData.selectedStockOperations.add(new StockModel(product, product.mealName));
				else if (!checked && index >= 0)
					AppData.selectedStockOperations.remove(index);
				notifyObservers(product, AppData.selectedStockOperations.isEmpty()
						? Constants.StockOperaiton.CLEAR.getDescription() : Constants.StockOperaiton.MULTI_SELECTED.getDescription());
			} catch (Throwable e) {
				log.error("onCheckedChanged error. " + Util.getErrorAndShowMsg(e, (Activity) mContext));
			}
		});

		holder.row.setOnClickListener(selectable ? v -> {
			try {
				// A tap replaces any selection with this one product and clears the all-ticked
				// state.
				AppData.selectedStockOperations.clear();
				AppData.selectedStockOperations.add(new StockModel(product, product.mealName));
				isAllChecked = false;
				// Redraws every row, so the other rows drop their highlight and ticks.
				notifyDataSetChanged();
				notifyObservers(product, Constants.StockOperaiton.SELECTED.getDescription());
			} catch (Throwable e) {
				log.error("onClick error. " + Util.getErrorAndShowMsg(e, (Activity) mContext));
			}
		} : null);
		// setOnClickListener makes a view clickable, so clickability is set after it; a read-only
		// row ends up with no listener and not clickable.
		holder.row.setClickable(selectable);
		return inView;
	}

	/**
	 * Matches by product id rather than by object, so a product reloaded as a new object is still
	 * found; returns -1 when absent.
	 */
	public int indexOf(Product product) {
		for (int i = 0; i < AppData.selectedStockOperations.size(); i++) {
			if (AppData.selectedStockOperations.get(i).meal.id == product.id)
				return i;
		}
		return -1;
	}

	/**
	 * Rows take selections only while a stock observer listens that is shown (a fragment still
	 * added to its activity).
	 */
	public boolean isSelectable() {
		// A non-fragment observer always counts as shown, and with no observers the rows are
		// read-only.
		for (AdminStockObserver observer : AppData.mAdminStockObservers) {
			if (!(observer instanceof Fragment) || ((Fragment) observer).isAdded())
				return true;
		}
		return false;
	}

	public void notifyObservers(Product product, String operation) {
		// Each observer gets the shared list itself, not a copy, inside its own try, so one that
		// throws does not stop the rest.
		for (AdminStockObserver observer : AppData.mAdminStockObservers) {
			try {
				observer.onDataChanged(product, AppData.selectedStockOperations, operation);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onDataChanged(boolean allChecked, Product meal) {
		// Sets the all-ticked state from the screen and redraws every row so that the boxes follow
		// it.
		this.isAllChecked = allChecked;
		notifyDataSetChanged();
	}
}
