/*
 * Shared steps for the services tests: logging in as the cash register, opening a screen from the
 * options menu, seeding categories and services with plain SQL, and reaching a tab's list inside
 * the services fragment's pager. Each step that changes the UI idles the main looper afterwards,
 * so fragment commits and posted work have run before views are read.
 */
package com.galnerex.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galnerex.AppTestSupport;
import com.servicepos.R;

/** Opens the services screens from the cash register's menu and reads their pages. */
final class ServiceScreens {

    private ServiceScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppCompatActivity login() throws Exception {
        return (AppCompatActivity) AppTestSupport.loginAs("Cash Register", null);
    }

    /** Opens the screen of the menu item. */
    static void open(AppCompatActivity screen, int menuItem) {
        shadowOf(screen).clickMenuItem(menuItem);
        idle();
    }

    static long category(String name, int position) {
        // Bound arguments take the values as given. The new id comes from last_insert_rowid on the
        // same database, so it must be read right after the insert.
        AppTestSupport.db().execSQL("INSERT INTO service_category(categoryName, categoryPosition) VALUES (?, ?)", new Object[]{name, position});
        return lastId();
    }

    static void service(String name, long categoryId) {
        // Every seeded service costs 10, and every other column takes the table's default.
        AppTestSupport.db().execSQL("INSERT INTO service(serviceName, price, categoryId) VALUES (?, 10, ?)", new Object[]{name, categoryId});
    }

    static long lastId() {
        return android.database.DatabaseUtils.longForQuery(AppTestSupport.db(), "SELECT last_insert_rowid()", null);
    }

    /** The list or grid of the services screen's tab at position. */
    static AbsListView page(AppCompatActivity screen, int position) {
        Fragment services = screen.getSupportFragmentManager().findFragmentById(R.id.base_container);
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // and the page fragment's root view is cast to the list or grid.
        return (AbsListView) services.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.a + ":" + position).getView();
    }

    /** Scrolls to the end of the list and waits for the page it asks for. */
    static void scrollToEnd(AbsListView list) throws InterruptedException {
        // The count is taken before scrolling so the wait can tell when a new page has been
        // appended, and selecting the last row is what makes the list ask for it.
        int count = list.getAdapter().getCount();
        list.setSelection(count - 1);
        idle();
        // The wait's result is ignored, so when no page follows it ends after its wait and callers
        // assert the count themselves.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() != count);
    }
}
