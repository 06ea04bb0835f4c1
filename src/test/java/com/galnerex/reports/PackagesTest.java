/*
 * Checks the subscription packages list opened from the cash register's menu, built from
 * play_store_history rows, and how the SUBSCRIBERS_PLAYSTORE setting changes each row's button.
 * openPackages clicks the menu, runs the posted work, and reads the ListFragment in
 * base_container. It is called again after the setting changes, so the rows are built anew from
 * the updated setting.
 */
package com.galnerex.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.galnerex.AppTestSupport;
import com.galnerex.model.AppData;
import com.servicepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subscription packages from the cash register's menu; the SUBSCRIBERS_PLAYSTORE gate. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    static ListView openPackages(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_packages);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.base_container)).getListView();
    }

    @Test
    public void packagesShowEnabledUntilTheSubscriptionSettingIsTrue() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        String[] titles = {"Monthly (App)", "Quarterly (App)", "Half year (App)", "Yearly (App)"};
        for (int i = 0; i < titles.length; i++) {
            // The prices are 5, 10, 15 and 20, and only the second row, Quarterly, is stored with
            // purchasedStatus 1.
            ReportsTest.insert("play_store_history", "itemTitle", titles[i], "itemPrice", 5 * (i + 1), "currency", "EUR",
                    "freeTrialDay", 7, "purchasedStatus", i == 1 ? 1 : 0, "purchasedDate", System.currentTimeMillis());
        }
        ListView list = openPackages(screen);
        ListAdapter rows = list.getAdapter();
        assertEquals(4, rows.getCount());
        String[] details = {"1 month package", "3 month package", "6 month package", "12 month package"};
        for (int i = 0; i < 4; i++) {
            View row = rows.getView(i, null, list);
            // The shown name is the title up to the '(', so "Monthly (App)" becomes "Monthly "
            // with its trailing space kept.
            assertEquals(titles[i].substring(0, titles[i].indexOf('(')), ReportsTest.text(row, R.id.tvProductName));
            assertEquals(details[i], ReportsTest.text(row, R.id.tvProductDetail));
            // The price is shown as the currency, a space and the price, e.g. "EUR 10" for i = 1.
            assertEquals("EUR " + 5 * (i + 1), ReportsTest.text(row, R.id.tvProductPrice));
            // While the setting is not "true", every row shows an enabled Buy button, including
            // the purchased Quarterly row.
            assertEquals("Buy", ReportsTest.text(row, R.id.btnstatus));
            assertTrue(row.findViewById(R.id.btnstatus).isEnabled());
        }

        AppData.mainApplication.component.getSettingsService().insertOrUpdate("SUBSCRIBERS_PLAYSTORE", "true");
        list = openPackages(screen);
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // With the setting "true", only the purchased row reads Purchased, and every row's
            // button and card are disabled.
            assertEquals(i == 1 ? "Purchased" : "Buy", ReportsTest.text(row, R.id.btnstatus));
            assertFalse(row.findViewById(R.id.btnstatus).isEnabled());
            assertFalse(row.findViewById(R.id.card).isEnabled());
        }
    }
}
