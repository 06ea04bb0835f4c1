/*
 * Quick-order page fetch for a product tab; on top of FetchItemsTask it only fixes the argument
 * order and the listener type.
 */
package com.galnerex.activity;

import com.galnerex.service.ProductService;
import com.galnerex.util.FetchItemsTask;

/**
 * Fetches the next page of a category's products for a quick-order tab, the way FetchItemsTask
 * does for the management screens.
 */
public class CashFetchItemTasks extends FetchItemsTask {

    public CashFetchItemTasks(int lastId, CashFetchItemResponseListener responseListener, ProductService productService, int categoryId) {
        // productService and categoryId swap places on the way to super.
        super(lastId, responseListener, categoryId, productService);
    }
}
