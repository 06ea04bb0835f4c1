/*
 * Lists the stock products of one category, taken from the title argument, a page at a time, and
 * fetches further pages as the user scrolls. onCreateView resolves the category, loads the first
 * page through shown(), sets the adapter over tempList and notifies the stock observers. Scrolling
 * starts a FetchItemsTask from lastId, and its result comes back through responseListener to
 * onResponse. There it passes through the same shown() filter and is appended to tempList.
 * tempList, lastId and categoryId are shared by the first load and the later fetches.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.adapter.AdminStockAdapter;
import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.adminobservers.AdminStockReverseObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.FetchItemsTask;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.ResponseListener;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminStockContentFragment extends Fragment implements AdminSearchObserver {
	public static final Logger log = LoggerFactory.getLogger(AdminStockContentFragment.class);

	/**
	 * This page's own list; it goes with the page, so no finished screen is kept alive through it.
	 */
	public ListView mListView;
	public ProductService mealService;
	public ProductCategoryService mealCategoryService;
	public StockHistoryService stockHistoryService;
	public OrderService orderService;

	public AdminStockAdapter adminStockAdapter;

	/**
	 * The adapter's backing list. Each page is appended after filtering, so it holds only the rows
	 * shown.
	 */
	public List<Product> tempList = new ArrayList<>();

	public int categoryId;
	/**
	 * Highest product id seen in any fetched page, whether or not that product was shown. It is
	 * the starting point of the next fetch.
	 */
	public int lastId;

	private final static String KEY_INDICATOR_COLOR = "indicator_color";
	private final static String KEY_DIVIDER_COLOR = "divider_color";
	private final static String KEY_TITLE = "title";

	private final static String KEY_TAB_INDEX = "tabIndex";


	public static AdminStockContentFragment newInstance(CharSequence title, int indicatorColor, int dividerColor) {
		AdminStockContentFragment fragment = null;
		try{
			Bundle bundle = new Bundle();
			bundle.putCharSequence(KEY_TITLE, title);
			bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
			bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);

			fragment = new AdminStockContentFragment();
			fragment.setArguments(bundle);
		}
		catch(Throwable e){
			log.error("newInstance error. "+Util.getErrorAndShowMsg(e,null));
		}
		return fragment;
	}

	/**
	 * @param receivedTabIndex : Accept the tab index from the selected stock fragment
	 */
	public static AdminStockContentFragment newInstance(int receivedTabIndex, CharSequence title, int indicatorColor, int dividerColor) {
		AdminStockContentFragment fragment = null;
		try{
			Bundle bundle = new Bundle();
			bundle.putCharSequence(KEY_TITLE, title);
			bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
			bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
			bundle.putInt(KEY_TAB_INDEX, receivedTabIndex);
			fragment = new AdminStockContentFragment();
			fragment.setArguments(bundle);
		}
		catch(Throwable e){
			log.error("newInstance2 error. "+Util.getErrorAndShowMsg(e,null));
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log.info("AdminStockContentFragment -> onCreateView");

		mealService = AppData.mainApplication.component.getProductService();
		mealCategoryService = AppData.mainApplication.component.getProductCategoryService();
		orderService = AppData.mainApplication.component.getOrderService();
		stockHistoryService = AppData.mainApplication.component.getStockHistoryService();

		View view = inflater.inflate(R.layout.activity_waiter_select_stock, container, false);
		mListView = view.findViewById(R.id.stockList);

		//register for search
		AppData.mAdminSearchObserver.clear();
		// Clearing first makes this fragment the only search observer. The page whose view was
		// created last is the one that receives searches.
		AppData.mAdminSearchObserver.add(this);

	try{
		String title = getArguments().getString(KEY_TITLE);

		categoryId = mealCategoryService.getId(title);

		// The fragment instance can outlive its view, so the list and cursor are reset to keep a
		// recreated view from appending onto old rows.
		tempList.clear();
		lastId = 0;
		// The first page starts at offset 0. Later pages start from lastId.
		tempList.addAll(shown(mealService.getProductList(0, FetchItemsTask.PAGE_SIZE, categoryId)));
		adminStockAdapter = new AdminStockAdapter(getActivity(), tempList, stockHistoryService);

		mListView.setAdapter(adminStockAdapter);

		//notify the stock observers that the list was refreshed
		for (AdminStockReverseObserver adminStockReverseObserver : AppData.mAdminStockReverseObservers) {
			// A failing observer is only printed, so the remaining observers are still notified.
			try {
				adminStockReverseObserver.onDataChanged(false, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}
		catch(Throwable e){
			log.error("onViewCreated error. "+Util.getErrorAndShowMsg(e,getActivity()));
		}
		mListView.setOnItemClickListener((parent, itemView, position, id) -> {
		});

		mListView.setOnScrollListener(new LazyLoader(){
			@Override
			public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
				// Every scroll callback with visible rows starts a new task for the page after
				// lastId, in categoryId, through the same product service.
				if(visibleItemCount > 0) {
					// fetch the next page after the highest id fetched so far
					new FetchItemsTask(lastId, responseListener, categoryId, mealService).execute();
				}
			}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDataChangedSearch(List<Product> mealList) {
		// An empty result is ignored, so the previous search results stay in place.
		if(mealList.size() > 0) {
			AppData.searchedStockMealList.clear();
			AppData.searchedStockMealList.addAll(mealList);
			// Throws NullPointerException if the stock pager has no adapter. Nothing here catches
			// it.
			Objects.requireNonNull(AdminStockFragment.mViewPager.getAdapter()).notifyDataSetChanged();
		}
	}

	public void registerObserver(AdminDisplayRefreshObserver adminDisplayRefreshObserver){
		// Only one display refresh observer is kept, and registering replaces any previous one.
		AppData.mAdminDisplayRefreshObserver.clear();
		AppData.mAdminDisplayRefreshObserver.add(adminDisplayRefreshObserver);
	}

	/**
	 * The rows a fetched page adds to the list, filtered and sorted as the first page is. Notes the
	 * highest id fetched, after which the next page starts.
	 */
	private List<Product> shown(List<Product> page) {
		// The cursor advances before filtering. If a page has ids 3, 7 and 5 and product 7 is
		// disabled, lastId still becomes 7, so disabled or out-of-stock products are never fetched
		// again.
		for (Product product : page)
			lastId = Math.max(lastId, product.id);
		List<Product> rows = new ArrayList<>();
		if(AppData.role != null && AppData.role.equals(Constants.Role.CASH_REGISTER)) {
			for (Iterator<Product> iterator = page.iterator(); iterator.hasNext(); ) {
				Product product = iterator.next();
				Integer quantity = product.stockNumber;
				if (quantity != null && quantity > 0) {
					rows.add(product);
				}
			}
		}
		else{
			// For other roles the rows are the fetched list itself, so the disabled-product
			// removal below edits that list in place.
			rows = page;
		}
		//remove disabled products from the list
		ListIterator<Product> iterator = rows.listIterator();
		while(iterator.hasNext()){
			Product product = iterator.next();
			if(product.enabled == 0){
				iterator.remove();
			}
		}
		// Unlike the check above, a null role throws here, and the caller's catch takes over.
		if(AppData.role.equals(Constants.Role.CASH_REGISTER)) {
			// Sorts in descending order of close_qty, or of stockNumber where close_qty is null.
			// For example, with A.close_qty 5 and B having close_qty null and stockNumber 8,
			// compare(A, B) is 8 - 5 = 3, so B comes first. This runs only for the cash register
			// role, where the filter above kept only non-null positive stockNumber values. Each
			// page is sorted on its own, so the order holds only within a page.
			Collections.sort(rows, (lhs, rhs) -> {
				if(lhs.close_qty!=null && rhs.close_qty!=null){
					return rhs.close_qty - lhs.close_qty;
				}
				else if(lhs.close_qty!=null){
					return rhs.stockNumber - lhs.close_qty;
				}
				else if(rhs.close_qty!=null){
					return rhs.close_qty - lhs.stockNumber;
				}
				else{
					return rhs.stockNumber - lhs.stockNumber;
				}
			});
		}
		return rows;
	}

	/**
	 * The result code is ignored, and every response is treated as a product page.
	 */
	final public ResponseListener responseListener = (resultCode, result) -> onResponse(result);

	private void onResponse(Object result) {
		try {
			// An unchecked cast: a result that is not a product list throws here and is only
			// logged.
			tempList.addAll(shown((List<Product>) result));
			// Null until onCreateView has set the adapter. A response arriving before that is
			// added to tempList without a refresh.
			if(adminStockAdapter != null) {
				adminStockAdapter.notifyDataSetChanged();
			}
		} catch (Throwable e) {
			log.error("responseListener failed. "+Util.getErrorMsg(e));
		}
	}
}
