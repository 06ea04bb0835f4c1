/*
 * Checks that the service order screen is reached two ways, from the cash register's menu and by
 * logging in as the service user, and that both show the same tabs. open seeds two categories and
 * four services before the screen starts. rows reads one tab's list. assertServiceTabs holds the
 * checks both tests share. Hair comes first because its categoryPosition is 0, even though its id
 * is 2, and Shave is left out because its enabled column is 0.
 */
package com.galnerex.cash;

import static com.galnerex.cash.CashTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.activity.CashRegisterServiceOrder;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.activity.WaiterServiceContentFragment;
import com.servicepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {

    /**
     * The two SQL statements are handed to CashTestSupport.open together with the user to log in
     * as, so the rows exist by the time the screen is built.
     */
    static FragmentActivity open(String user) throws Exception {
        return CashTestSupport.open(user,
                "INSERT INTO service_category (id, categoryName, categoryPosition) VALUES (1, 'Nails', 1), (2, 'Hair', 0)",
                "INSERT INTO service (id, serviceName, price, categoryId, enabled) VALUES (1, 'Manicure', 20, 1, 1), (2, 'Cut', 15, 2, 1), "
                        + "(3, 'Shave', 8, 2, 0), (4, 'Wash', 5, 2, 1)");
    }

    /** The names the tab's list shows, one row each. */
    static String rows(FragmentActivity screen, String tab) {
        // Only views the ListView has laid out are counted by getChildCount, and each row is cut
        // at its first space so only the leading word is kept, giving strings such as "Cut;Wash;".
        ListView list = CashTestSupport.page(screen, WaiterServiceContentFragment.class, tab).getListView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.append(((TextView) list.getChildAt(i)).getText().toString().split(" ")[0]).append(';');
        return rows.toString();
    }

    static void assertServiceTabs(FragmentActivity screen) {
        // getClass is compared exactly, so the shown fragment must be CashRegisterServiceOrder
        // itself and not a subclass.
        assertEquals(CashRegisterServiceOrder.class, CashTestSupport.shown(screen).getClass());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // There are two pages, one per category, and page 0 is titled Hair because it has the
        // lower categoryPosition.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Hair", pager.getAdapter().getPageTitle(0));
        // Shave is absent from Hair because it was seeded with enabled 0, and Cut is listed before
        // Wash.
        assertEquals("Cut;Wash;", rows(screen, "Hair"));
        assertEquals("Manicure;", rows(screen, "Nails"));
    }

    @Test
    public void theCashRegisterMenuOpensServiceTabsPerCategoryListingTheirEnabledServices() throws Exception {
        FragmentActivity screen = open("Cash Register");
        shadowOf(screen).clickMenuItem(R.id.action_service_order);
        // The menu click's work is posted, so idle runs it before the tabs are inspected.
        idle();
        assertServiceTabs(screen);
    }

    @Test
    public void theServiceUserOpensOnTheServiceOrder() throws Exception {
        FragmentActivity screen = open("Service");
        // Logging in as the Service user lands on ServiceManagerActivity, which shows the service
        // tabs without any menu click.
        assertEquals(ServiceManagerActivity.class, screen.getClass());
        assertServiceTabs(screen);
    }
}
