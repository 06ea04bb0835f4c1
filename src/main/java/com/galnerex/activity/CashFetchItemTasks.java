package com.galnerex.activity;

import android.os.AsyncTask;

import com.galnerex.model.Product;
import com.galnerex.service.ProductService;

import java.util.List;

/**
 * Fetches the next page of a category's products off the main thread and hands it to the
 * listener on the main thread.
 */
public class CashFetchItemTasks extends AsyncTask<Void, Void, List<Product>> {

    public final int lastId;
    public final CashFetchItemResponseListener responseListener;
    public final ProductService productService;
    public final int categoryId;

    public CashFetchItemTasks(int lastId, CashFetchItemResponseListener responseListener, ProductService productService, int categoryId) {
        this.lastId = lastId;
        this.responseListener = responseListener;
        this.productService = productService;
        this.categoryId = categoryId;
    }

    @Override
    protected List<Product> doInBackground(Void... voids) {
        return productService.getProductList(lastId, 20, categoryId);
    }

    @Override
    protected void onPostExecute(List<Product> page) {
        responseListener.onResponse(0, page);
    }
}
