/*
 * Wraps AppTestSupport for the cash-register tests. open starts the login screen, fills the
 * database between start and login, logs in without a PIN and builds the role activity. shown and
 * page then find fragments of that screen, and product inserts one product row.
 */
package com.galnerex.cash;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.LoginActivity;
import com.servicepos.R;

import org.robolectric.Robolectric;


/** Logs a user in on data the test puts into the database, and finds the pages of the shown screen. */
final class CashTestSupport {

    private CashTestSupport() {
    }

    /** Starts the app, runs the SQL on its database, logs the user in and opens the role screen. */
    static FragmentActivity open(String user, String... sql) throws Exception {
        return open(user, () -> {
            // Each string runs as one execSQL call, so each must hold a single statement.
            for (String s : sql)
                AppTestSupport.db().execSQL(s);
        });
    }

    /** Starts the app, lets data fill its database, logs the user in and opens the role screen. */
    static FragmentActivity open(String user, Runnable data) throws Exception {
        LoginActivity login = AppTestSupport.startLogin();
        // Data must go in after startLogin, since LoginActivity opens the database. It must also
        // go in before the tap, so the role screen reads it when it loads.
        data.run();
        Intent next = AppTestSupport.tapLogin(login, user, null);
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class), next).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(FragmentActivity screen) {
        // base_container holds the role screen's current top-level fragment.
        return screen.getSupportFragmentManager().findFragmentById(R.id.base_container);
    }

    /** The page of the shown tab screen whose title is given (a page with a view). */
    static <T extends Fragment> T page(FragmentActivity screen, Class<T> type, String title) {
        for (Fragment f : shown(screen).getChildFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null && title.equals(f.getArguments().getCharSequence("title").toString()))
                return type.cast(f);
        return null;
    }

    /** Inserts a product; stock null. */
    static void product(int id, String name, double price, int categoryId, int enabled, String qr) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("productName", name);
        values.put("price", price);
        values.put("categoryId", categoryId);
        values.put("enabled", enabled);
        values.put("unitTypeName", "pc");
        values.put("mealQr", qr);
        AppTestSupport.db().insert("product", null, values);
    }
}
