package com.galnerex.stock;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;

import com.galnerex.util.LazyLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockRulesTest {

    @Test
    public void lazyLoaderAsksOncePerPageAndNotForAnEmptyListOrAfterAnEmptyPage() {
        int[] asked = {0};
        LazyLoader loader = new LazyLoader() {
            @Override
            public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                asked[0]++;
            }
        };
        loader.onScroll(null, 0, 0, 0);
        assertEquals(0, asked[0]);
        loader.onScroll(null, 15, 5, 20);
        loader.onScroll(null, 16, 4, 20);
        assertEquals(1, asked[0]);
        loader.onScroll(null, 35, 5, 40);
        assertEquals(2, asked[0]);
        // the next page was empty: the list did not grow
        loader.onScroll(null, 36, 4, 40);
        assertEquals(2, asked[0]);
    }
}
