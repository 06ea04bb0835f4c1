/*
 * Checks the cash register's stock view: one tab per product category, listing only enabled
 * products with stock above zero, highest stock first. Products go in through StockSupport before
 * the screen opens, and the pager's current page decides which list page() returns.
 */
package com.galnerex.stock;

import static com.galnerex.stock.StockSupport.category;
import static com.galnerex.stock.StockSupport.idle;
import static com.galnerex.stock.StockSupport.names;
import static com.galnerex.stock.StockSupport.open;
import static com.galnerex.stock.StockSupport.page;
import static com.galnerex.stock.StockSupport.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.AppTestSupport;
import com.servicepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CashStockTest {

    @Test
    public void stockViewListsEnabledProductsInStockHighestFirst() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        long drinks = category("Drinks");
        long food = category("Food");
        product("Tea", drinks, 5, null, null);
        product("Coffee", drinks, 0, null, null);
        product("Juice", drinks, 9, null, null);
        product("Water", drinks, null, null, null);
        long wine = product("Wine", drinks, 20, null, null);
        // Wine has the most stock but is disabled here, so it must not be listed.
        AppTestSupport.db().execSQL("UPDATE product SET enabled = 0 WHERE id = ?", new Object[]{wine});
        product("Soup", food, 1, null, null);

        Fragment stock = open(screen, R.id.action_stock);
        // Juice (9) comes before Tea (5), while Coffee at 0 and Water with no stock are left out.
        assertEquals(Arrays.asList("Juice", "Tea"), names(page(stock, R.id.viewpager, R.id.stockList)));
        ViewPager pager = stock.getView().findViewById(R.id.viewpager);
        // The pager switch needs an idle before the second tab's list is read.
        pager.setCurrentItem(1);
        idle();
        assertEquals(Arrays.asList("Soup"), names(page(stock, R.id.viewpager, R.id.stockList)));

        // Back is the screen's own: it stays
        screen.onBackPressed();
        idle();
        assertSame(stock, ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.base_container));
    }
}
