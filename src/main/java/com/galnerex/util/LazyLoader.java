/*
 * Decides in onScroll when a paged list needs its next page and leaves the fetch to the subclass's
 * loadMore. State carries between scroll events in two fields: loading blocks repeat requests, and
 * previousTotal holds the last row count, so a new count opens requests again.
 */
package com.galnerex.util;

import android.widget.AbsListView;

import com.galnerex.model.AppData;

/**
 * Scroll listener for the paged lists: near the end of the list it asks for the next page once,
 * and asks again only after the list has grown, so an empty page ends the loading. Nothing is
 * asked while no rows are visible (an empty list, or one not laid out yet) or while a search is
 * shown.
 */
public abstract class LazyLoader implements AbsListView.OnScrollListener {

    // rows left below the visible ones when the next page is asked for
    public static final int THRESHOLD = 3;

    private boolean loading = false;
    private int previousTotal = 0;

    public LazyLoader() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount != previousTotal) {
            // the page arrived (or another list was set): the next one may be asked for
            loading = false;
            previousTotal = totalItemCount;
        }
        if (loading || visibleItemCount == 0 || AppData.isSearching)
            return;
        // Example: with 20 rows and 5 shown from row 12, 12 + 5 + 3 = 20 >= 20 asks for more; from
        // row 11 the sum is 19 and nothing is asked.
        if (firstVisibleItem + visibleItemCount + THRESHOLD >= totalItemCount) {
            loading = true;
            loadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public abstract void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
