/*
 * Receives FetchItemsTask pages for a quick-order product tab and appends the enabled products to
 * that tab's list.
 */
package com.galnerex.activity;

import com.galnerex.model.Product;
import com.galnerex.util.ResponseListener;

import java.util.List;

/**
 * Appends a fetched page, without its disabled products, to the page fragment's list and shows it.
 */
public class CashFetchItemResponseListener implements ResponseListener {

    public final WaiterMealContentFragment fragment;

    public CashFetchItemResponseListener(WaiterMealContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(int resultCode, Object result) {
        // enabled drops disabled products from this list in place, so a page of only disabled
        // products ends here.
        List<Product> page = CashRegisterQuickOrder.enabled((List<Product>) result);
        if (page.isEmpty())
            return;
        fragment.tempMealList.addAll(page);
        // Each adapter is redrawn only if the fragment has built it.
        if (fragment.waiterMealAdapter != null)
            fragment.waiterMealAdapter.notifyDataSetChanged();
        if (fragment.waiterMealCardAdapter != null)
            fragment.waiterMealCardAdapter.notifyDataSetChanged();
    }
}
