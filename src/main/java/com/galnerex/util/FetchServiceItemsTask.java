/*
 * Fetches one page of a category's services in an AsyncTask and delivers it to the listener. The
 * constructor fixes the paging key, category and service in final fields, doInBackground makes the
 * single service call, and onPostExecute passes the list to processFinish. An AsyncTask runs only
 * once, so each page needs a new instance.
 */
package com.galnerex.util;

import android.os.AsyncTask;

import com.galnerex.model.Service;
import com.galnerex.service.ServicesService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the next page of a category's services (ids after lastId) off the UI thread and hands it
 * to the listener on the UI thread; never null (empty on error).
 */
public class FetchServiceItemsTask extends AsyncTask<Void, Void, List<Service>> {

    public static final Logger log = LoggerFactory.getLogger(FetchServiceItemsTask.class);
    public static final int PAGE_SIZE = 20;

    public final int lastId;
    public final AsyncResponseForMealsService<List<Service>> listener;
    public final int categoryId;
    public final ServicesService servicesService;

    public FetchServiceItemsTask(int lastId, AsyncResponseForMealsService<List<Service>> listener, int categoryId, ServicesService servicesService) {
        this.lastId = lastId;
        this.listener = listener;
        this.categoryId = categoryId;
        this.servicesService = servicesService;
    }

    @Override
    protected List<Service> doInBackground(Void... voids) {
        try {
            // lastId is the key the page starts after, so the caller passes the last id it already
            // holds to get the following PAGE_SIZE (20) rows.
            return servicesService.getServiceList(lastId, PAGE_SIZE, categoryId);
        } catch (Throwable e) {
            log.error("FetchServiceItemsTask error. " + Util.getErrorMsg(e));
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<Service> result) {
        listener.processFinish(result);
    }
}
