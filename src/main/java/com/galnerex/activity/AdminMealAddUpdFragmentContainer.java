/*
 * Lists one category's products for the management screen and loads more as the list is scrolled.
 * onCreateView looks up the category id from the title argument, loads the first page into
 * tempMealList and binds the adapter to it. The scroll listener then starts a FetchItemsTask from
 * the last loaded product's id, and responseListener appends each returned page to the same list
 * and redraws it.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.adapter.AdminMealDisplayAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.service.ProductService;
import com.galnerex.util.FetchItemsTask;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.ResponseListener;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One products tab: the products of the category named by its title, 20 at a time.
 */
public class AdminMealAddUpdFragmentContainer extends Fragment {

    public static final Logger log = LoggerFactory.getLogger(AdminMealAddUpdFragmentContainer.class);

    public List<Product> tempMealList = new ArrayList<>();
    public AdminMealDisplayAdapter adapter;
    public ProductService productService;
    public int categoryId;

    public static AdminMealAddUpdFragmentContainer newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putInt("indicator_color", indicatorColor);
        args.putInt("divider_color", dividerColor);
        AdminMealAddUpdFragmentContainer fragment = new AdminMealAddUpdFragmentContainer();
        fragment.setArguments(args);
        return fragment;
    }

    /** Appends a fetched page and shows it. */
    public final ResponseListener responseListener = (resultCode, result) -> {
        // The page arrives untyped and is cast unchecked; an empty page leaves both the list and
        // the view untouched.
        List<Product> page = (List<Product>) result;
        if (page.size() > 0) {
            tempMealList.addAll(page);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_admin_add_upd_meal_fragment_container, container, false);
        try {
            productService = AppData.mainApplication.component.getProductService();
            // The tab title doubles as the key, so it must match a category name for the lookup to
            // find the right id.
            categoryId = AppData.mainApplication.component.getProductCategoryService().getId(getArguments().getCharSequence("title").toString());
            // The first page is loaded on this thread; later pages arrive through FetchItemsTask
            // and responseListener.
            tempMealList = productService.getProductList(0, FetchItemsTask.PAGE_SIZE, categoryId);
            adapter = new AdminMealDisplayAdapter(getActivity(), tempMealList);
            ListView listView = view.findViewById(R.id.Listi);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new LazyLoader() {
                @Override
                public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The last loaded product's id is the cursor for the next fetch, so the list
                    // must hold at least one product when this runs.
                    int lastId = tempMealList.get(tempMealList.size() - 1).id;
                    new FetchItemsTask(lastId, responseListener, categoryId, productService).execute();
                }
            });
        } catch (Throwable e) {
            // A failure anywhere in the setup still returns the inflated view, possibly without an
            // adapter.
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
        return view;
    }
}
