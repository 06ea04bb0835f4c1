/*
 * Seeds the test database with plain SQL inserts and reads the screen back for assertions. Each
 * insert helper returns the new row's id by querying max(id) through number(). open() and idle()
 * run the main looper so that fragment transactions and posted work finish before a fragment or
 * view is read. page(), names() and row() then walk from the shown fragment to its pager page and
 * the Product items in that page's list.
 */
package com.galnerex.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.AppTestSupport;
import com.galnerex.model.Product;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;

/** Test data through plain SQL and a few reads of the shown screen. */
final class StockSupport {

    private StockSupport() {
    }

    static long category(String name) {
        AppTestSupport.db().execSQL("INSERT INTO product_category(categoryName) VALUES (?)", new Object[]{name});
        // max(id) is the row just inserted only while ids grow and nothing else inserts in
        // between.
        return number("SELECT max(id) FROM product_category");
    }

    /** An enabled product; stock, critical and qr may be null. */
    static long product(String name, long categoryId, Integer stock, Integer critical, String qr) {
        AppTestSupport.db().execSQL("INSERT INTO product(productName, categoryId, stockNumber, criticalStockNumber, mealQr) VALUES (?,?,?,?,?)",
                new Object[]{name, categoryId, stock, critical, qr});
        // The new product's id comes from max(id), which holds the same way as in category().
        return number("SELECT max(id) FROM product");
    }

    static long number(String sql, String... args) {
        try (Cursor c = AppTestSupport.db().rawQuery(sql, args)) {
            c.moveToFirst();
            // An aggregate such as max(id) always yields one row, but that value is null on an
            // empty table, so -1 stands for "no rows".
            return c.isNull(0) ? -1 : c.getLong(0);
        }
    }

    /** Opens a screen from the role's menu and returns the shown fragment. */
    static Fragment open(Activity screen, int menuId) {
        shadowOf(screen).clickMenuItem(menuId);
        // The menu click only queues the fragment transaction; without idling, findFragmentById
        // would still see the previous screen.
        idle();
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.base_container);
    }

    /** The list of the page shown in the screen's pager. */
    static ListView page(Fragment screen, int pagerId, int listId) {
        ViewPager pager = screen.getView().findViewById(pagerId);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // current item's tag finds the page actually on screen.
        Fragment page = screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return page.getView().findViewById(listId);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // Reads adapter items rather than child views, so rows scrolled off screen are counted
        // too.
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((Product) adapter.getItem(i)).mealName);
        return names;
    }

    /** The shown row of that product (the list is short enough to show it). */
    static View row(ListView list, String name) {
        // Child i shows adapter position getFirstVisiblePosition() + i, so with the first visible
        // position 2, child 0 is item 2; only rows on screen are searched.
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((Product) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).mealName))
                return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    static void idle() {
        // Runs everything queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
