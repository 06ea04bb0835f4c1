/*
 * Runs one page query per execute. doInBackground calls ProductService.getProductList with lastId,
 * PAGE_SIZE and categoryId, and onPostExecute passes resultCode and the list to listener.
 */
package com.galnerex.util;

import android.os.AsyncTask;

import com.galnerex.model.Product;
import com.galnerex.service.ProductService;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the next page of a category's products (ids after lastId) off the UI thread and hands it
 * to the listener on the UI thread: RESULT_OK with the page, or RESULT_ERROR with an empty list.
 */
public class FetchItemsTask extends AsyncTask<Void, Void, Object> {

    public static final Logger log = LoggerFactory.getLogger(FetchItemsTask.class);
    public static final int PAGE_SIZE = 20;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;

    public final int lastId;
    public final ResponseListener listener;
    public final int categoryId;
    public final ProductService productService;
    /**
     * Set to RESULT_ERROR on the background thread and read in onPostExecute; an AsyncTask runs
     * only once, so the value never needs resetting.
     */
    public int resultCode = RESULT_OK;

    public FetchItemsTask(int lastId, ResponseListener listener, int categoryId, ProductService productService) {
        this.lastId = lastId;
        this.listener = listener;
        this.categoryId = categoryId;
        this.productService = productService;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            // A page shorter than PAGE_SIZE means no later ids remain in the category.
            return productService.getProductList(lastId, PAGE_SIZE, categoryId);
        } catch (Throwable e) {
            log.error("FetchItemsTask error. " + Util.getErrorMsg(e));
            resultCode = RESULT_ERROR;
            return new ArrayList<Product>();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.onResponse(resultCode, result);
    }
}
