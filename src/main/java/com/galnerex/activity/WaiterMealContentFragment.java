/*
 * Lists the products of one category, named by the fragment's title argument, as cards in a
 * GridView or rows in a ListView depending on AppData.listOrCardQuickOrder. onCreateView gets the
 * product and category services and inflates the matching layout. onViewCreated maps the title to
 * a category id, loads a first batch of products, drops disabled ones and binds an adapter.
 * Scrolling to the end starts a CashFetchItemTasks for products after the last loaded id, with
 * responseListener as its callback. The fragment also registers itself as the sole cash search
 * observer and forwards non-empty search results to the quick-order pager.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galnerex.adapter.WaiterMealAdapter;
import com.galnerex.adapter.WaiterMealCardAdapter;
import com.galnerex.cashobserver.CashSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaiterMealContentFragment extends Fragment implements CashSearchObserver {

	public static final Logger log = LoggerFactory.getLogger(WaiterMealContentFragment.class);
	public ListView mListView;
	public WaiterMealAdapter waiterMealAdapter;
	public WaiterMealCardAdapter waiterMealCardAdapter;
	public GridView gridView;
	public ProductService mealService;
	public ProductCategoryService mealCategoryService;
	/**
	 * The category id resolved from the title. It stays -1 until onViewCreated runs and is passed
	 * to every follow-up fetch.
	 */
	public int lastCategoryId = -1;
	/**
	 * Backs whichever adapter is bound, and the id of its last element is where the next fetch
	 * starts.
	 */
	public List<Product> tempMealList = new ArrayList<>(); 
	/**
	 * A single listener bound to this fragment is handed to every fetch task.
	 */
	public final CashFetchItemResponseListener responseListener = new CashFetchItemResponseListener(this);

	/**
	 * @return a new instance of {@link WaiterMealContentFragment}, adding the
	 * parameters into a bundle and setting them as arguments.
	 */
	public static WaiterMealContentFragment newInstance(CharSequence title, int indicatorColor,
			int dividerColor) {
		try {
			Bundle b = new Bundle();
			// Of these keys, only "title" is read back, in onViewCreated.
			b.putCharSequence("title", title);
			b.putInt("indicator_color", indicatorColor);
			b.putInt("divider_color", dividerColor);
			WaiterMealContentFragment fragment = new WaiterMealContentFragment();
			fragment.setArguments(b);
			return fragment;
		} catch (Throwable e) {
	        log.error("newInstance error. "+ Util.getErrorMsg(e));
	        return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mealService = AppData.mainApplication.component.getProductService();
		mealCategoryService = AppData.mainApplication.component.getProductCategoryService();

		View view = null;
		// Only the view for the chosen style is assigned and the other field stays null, so
		// onViewCreated must see the same setting.
		if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
			view = inflater.inflate(R.layout.activity_waiter_select_meal_card_fragment_container,
					container, false);
			gridView = view.findViewById(R.id.gridview);
		} else {
			view = inflater.inflate(R.layout.activity_waiter_select_meal_fragment_container, container,
					false);
			mListView = view.findViewById(android.R.id.list);
			mListView.setDivider(null);
		}

		return view;
	}

	@Override
	public void onDataChangedSearch(List<Product> mealList) {
		// An empty result leaves the shared search list and the pager untouched.
		if (mealList.size() > 0) {
			AppData.searchedCashMealList.addAll(mealList);
			// requireNonNull throws if the quick-order pager has no adapter yet.
			PagerAdapter pA = Objects.requireNonNull(CashRegisterQuickOrder.mViewPager.getAdapter());
			pA.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			final String title = getArguments().getString("title");

			// Clearing first keeps a single observer, so the most recently created content
			// fragment replaces any earlier one.
			AppData.mCashSearchObserver.clear();
			AppData.mCashSearchObserver.add(this);

			lastCategoryId = mealCategoryService.getId(title);
			tempMealList.clear();
			// The clear empties the previous list object, and the field then points at the newly
			// returned list.
			tempMealList = mealService.getProductList(0, 20, lastCategoryId);
			// drop disabled products
			for (ListIterator<Product> iterator = tempMealList.listIterator(); iterator.hasNext();) {
				final Product mealClass = iterator.next();
				if (mealClass.enabled == 0) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that a direct list remove inside this loop would raise.
					iterator.remove();
				}
			}

			if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
				// A screenSize below 9 selects the _tablet item layout, and otherwise the plain
				// card item layout is used. Both use the same view ids and list.
				if(AppData.screenSize < 9)
					waiterMealCardAdapter = new WaiterMealCardAdapter(requireActivity(),
							R.layout.activity_waiter_card_select_meal_fragment_item_tablet,
							R.id.tvWaiterMealNameCard, R.id.tvWaiterMealPriceCard,
							R.id.waiterimgMeal, R.id.waiterimgText, R.id.tvWaiterMealStock,
							tempMealList);
				else
					waiterMealCardAdapter = new WaiterMealCardAdapter(requireActivity(),
							R.layout.activity_waiter_card_select_meal_fragment_item,
							R.id.tvWaiterMealNameCard, R.id.tvWaiterMealPriceCard,
							R.id.waiterimgMeal, R.id.waiterimgText, R.id.tvWaiterMealStock,
							tempMealList);

				gridView.setAdapter(waiterMealCardAdapter);
				// Both branches set the same column count from AppData.cashGridSize.
				if (AppData.screenSize < 9)
					gridView.setNumColumns(AppData.cashGridSize);
				else
					gridView.setNumColumns(AppData.cashGridSize);
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setOnScrollListener(new LazyLoader() {
					@Override
					public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Reads the last loaded product, so tempMealList must hold at least one
						// product whenever loadMore fires.
						int lastID = tempMealList.get(tempMealList.size() - 1).id;
						new CashFetchItemTasks(lastID, responseListener, mealService, lastCategoryId)
								.execute();
					}
				});
			} else {
				waiterMealAdapter = new WaiterMealAdapter(requireActivity(),
						R.layout.activity_waiter_select_meal_fragment_item, R.id.tvMealId, R.id.tvMealName,
						R.id.tvMealPrice, R.id.tvMealPrintable, R.id.tvMealStockNumber, tempMealList);
				mListView.setAdapter(waiterMealAdapter);
				mListView.setItemsCanFocus(true);
				mListView.setOnScrollListener(new LazyLoader() {
					@Override
					public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Same as the grid loader: the next fetch starts after the last loaded id,
						// within lastCategoryId.
						int lastID = tempMealList.get(tempMealList.size() - 1).id;
						new CashFetchItemTasks(lastID, responseListener, mealService, lastCategoryId)
								.execute();
					}
				});
			}
		} catch (Throwable e) {
			// Any setup failure, such as missing arguments or a null view field, is logged and
			// shown instead of thrown.
			log.error("onViewCreated error. "+ Util.getErrorAndShowMsg(e, getActivity()));
		}
	}

	/**
	 * Builds the same bundle as the other factory, plus "tabIndex", which nothing in this class
	 * reads back.
	 */
	public static WaiterMealContentFragment newInstance(int receivedTabIndex, CharSequence title, int indicatorColor,
			int dividerColor) {
		try {
			Bundle b = new Bundle();
			b.putCharSequence("title", title);
			b.putInt("indicator_color", indicatorColor);
			b.putInt("divider_color", dividerColor);
			b.putInt("tabIndex", receivedTabIndex);
			WaiterMealContentFragment fragment = new WaiterMealContentFragment();
			fragment.setArguments(b);
			return fragment;
		} catch (Throwable e) {
	        log.error("newInstance2 error. "+ Util.getErrorMsg(e));
	        return null;
		}

	}
}
