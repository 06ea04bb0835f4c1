/*
 * Checks the products screen: one pager tab per category, in the order the categories were
 * created, each listing its products whatever their stock.
 */
package com.galnerex.stock;

import static com.galnerex.stock.StockSupport.category;
import static com.galnerex.stock.StockSupport.idle;
import static com.galnerex.stock.StockSupport.names;
import static com.galnerex.stock.StockSupport.open;
import static com.galnerex.stock.StockSupport.page;
import static com.galnerex.stock.StockSupport.product;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.AppTestSupport;
import com.servicepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Test
    public void productsScreenHasATabPerCategoryListingItsProducts() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        long drinks = category("Drinks");
        long food = category("Food");
        product("Tea", drinks, null, null, null);
        product("Soup", food, 3, null, null);
        product("Coffee", drinks, 4, null, null);

        Fragment products = open(screen, R.id.action_products);
        ViewPager pager = products.getView().findViewById(R.id.a);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Food", pager.getAdapter().getPageTitle(1));
        // Tea is listed with no stock, and it comes before Coffee despite Coffee's 4, so this list
        // is not ordered by stock.
        assertEquals(Arrays.asList("Tea", "Coffee"), names(page(products, R.id.a, R.id.Listi)));
        pager.setCurrentItem(1);
        idle();
        assertEquals(Arrays.asList("Soup"), names(page(products, R.id.a, R.id.Listi)));
    }
}
