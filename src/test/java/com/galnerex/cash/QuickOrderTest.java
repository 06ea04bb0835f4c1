/*
 * Robolectric tests of the cash register's quick-order screen. Each starts from a fresh login on
 * openQuickOrder's products. They cover the tabs and their paging in list and card layout, search,
 * order lines and totals, swiping lines and barcode scanning. Helpers read a tab's product
 * adapter, the line rows and the total text, and send touches and keys as the device would.
 */
package com.galnerex.cash;

import static com.galnerex.AppTestSupport.waitFor;
import static com.galnerex.cash.CashTestSupport.idle;
import static com.galnerex.cash.CashTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.activity.WaiterMealContentFragment;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.ProductPropertyShow;
import com.servicepos.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickOrderTest {

    /** Drinks: 25 products, "Drink 2" disabled, "Cola" and "Drink 2" with a code; Food: "Burger". */
    static FragmentActivity openQuickOrder() throws Exception {
        // With Drink 2 disabled, the Drinks tab has 24 products that can appear.
        return CashTestSupport.open("Cash Register", () -> {
            AppTestSupport.db().execSQL("INSERT INTO product_category (id, categoryName, categoryPosition) VALUES (1, 'Drinks', 0), (2, 'Food', 1)");
            CashTestSupport.product(1, "Cola", 2.5, 1, 1, "8690001");
            CashTestSupport.product(2, "Drink 2", 1, 1, 0, "8690002");
            for (int id = 3; id <= 25; id++)
                CashTestSupport.product(id, "Drink " + id, 1, 1, 1, "");
            CashTestSupport.product(30, "Burger", 7.25, 2, 1, "8690030");
        });
    }

    /**
     * AppData.listOrCardQuickOrder is static and outlives the test, so list layout is restored for
     * the next test even when the card test fails midway.
     */
    @After
    public void listLayout() {
        AppData.listOrCardQuickOrder = Constants.ListType.LIST.getDescription();
    }

    static AbsListView products(FragmentActivity screen, String tab) {
        WaiterMealContentFragment page = page(screen, WaiterMealContentFragment.class, tab);
        // Whichever of list and grid the page created is returned, so the helpers work in both
        // layouts.
        return page.mListView != null ? page.mListView : page.gridView;
    }

    static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((Product) adapter.getItem(i)).mealName);
        return names;
    }

    @Test
    public void productTabsPerCategoryInListAndCardWithNextPageOnScrolling() throws Exception {
        FragmentActivity screen = openQuickOrder();
        ViewPager pager = CashRegisterQuickOrder.mViewPager;
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Drinks", pager.getAdapter().getPageTitle(0));
        assertEquals("Food", pager.getAdapter().getPageTitle(1));
        assertEquals("[Burger]", names(products(screen, "Food").getAdapter()).toString());

        AbsListView list = products(screen, "Drinks");
        // The first page shows 19 of the 24 drinks. Scrolling to row 18 should fetch the rest in
        // the background, so waitFor polls until all 24 are there.
        assertEquals(19, list.getAdapter().getCount());
        list.setSelection(18);
        idle();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 24));
        assertTrue(names(list.getAdapter()).contains("Drink 25"));

        // Changing the setting and tapping the quick-order menu item rebuilds the screen in card
        // layout, which is expected to page the same way.
        AppData.listOrCardQuickOrder = Constants.ListType.CARD.getDescription();
        shadowOf(screen).clickMenuItem(R.id.action_quick_order);
        idle();
        AbsListView grid = products(screen, "Drinks");
        assertEquals(19, grid.getAdapter().getCount());
        grid.setSelection(18);
        idle();
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 24));
    }

    @Test
    public void searchShowsMatchesAndAnEmptyResultLeavesTheList() throws Exception {
        FragmentActivity screen = openQuickOrder();
        EditText search = screen.findViewById(R.id.quick_search);
        // A part of Burger's code, 8690030, finds Burger, and the Drinks tab shows it too, so
        // search results are not limited to the tab's category.
        search.setText("690030");
        idle();
        assertEquals("[Burger]", names(products(screen, "Drinks").getAdapter()).toString());
        // Drink 2 is missing from the result because it is disabled, while the name match brings
        // in Drink 20 to 25.
        search.setText("Drink 2");
        idle();
        assertEquals("[Drink 20, Drink 21, Drink 22, Drink 23, Drink 24, Drink 25]", names(products(screen, "Drinks").getAdapter()).toString());
        search.setText("Col");
        idle();
        assertEquals("[Cola]", names(products(screen, "Food").getAdapter()).toString());
        search.setText("Colx");
        idle();
        assertEquals("[Cola]", names(products(screen, "Drinks").getAdapter()).toString());
        // Clearing the search brings back the category's 19-row first page.
        search.setText("");
        idle();
        assertEquals(19, products(screen, "Drinks").getAdapter().getCount());
    }

    static View row(ListView lines, int position) {
        // Child views exist only for laid-out rows, so the position is made relative to the first
        // visible one.
        return lines.getChildAt(position - lines.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String total(FragmentActivity screen) {
        return ((TextView) screen.findViewById(R.id.quick_order_total)).getText().toString();
    }

    @Test
    public void tappedProductsShowWithLineAndOrderTotalsAndLinesAreSelectedAndDeleted() throws Exception {
        FragmentActivity screen = openQuickOrder();
        // Money texts end with a space and the currency symbol from AppData.
        String $ = " " + AppData.symbollocale;
        // Tapping Cola twice gives one line with quantity 2, not two lines.
        products(screen, "Drinks").getChildAt(0).performClick();
        products(screen, "Drinks").getChildAt(0).performClick();
        products(screen, "Food").getChildAt(0).performClick();
        idle();
        ListView lines = screen.findViewById(R.id.quick_order_list);
        assertEquals(2, lines.getCount());
        View cola = row(lines, 0);
        assertEquals("Cola", text(cola, R.id.txtUserName));
        assertEquals("2", text(cola, R.id.txtRole));
        // The price text shows unit price, currency and unit type. The line total is 2.5 x 2 = 5,
        // and the order total is 5 + 7.25 = 12.25.
        assertEquals("2.5" + $ + "/pc", text(cola, R.id.txtUserIP));
        assertEquals("5" + $, text(cola, R.id.txtTotalOrder));
        assertEquals("7.25" + $, text(row(lines, 1), R.id.txtTotalOrder));
        assertEquals("Total: 12.25" + $, total(screen));

        // The app has no property dialog: the line gets properties as one would give them; selecting
        // a line refreshes the totals, (price + property prices) x quantity.
        AppData.quicList.get(0).hasProperty = 1;
        AppData.quicList.get(0).propertiesList = Arrays.asList(new ProductPropertyShow("Cola", "Lemon", 0.5), new ProductPropertyShow("Cola", "Ice", 1));
        row(lines, 1).findViewById(R.id.llListItem).performClick();
        idle();
        assertEquals(1, AppData.quicList.get(1).click);
        // Worked out: (2.5 + 0.5 + 1) x 2 = 8 for Cola, and 8 + 7.25 = 15.25 for the order.
        assertEquals("8" + $, text(row(lines, 0), R.id.txtTotalOrder));
        assertEquals("Total: 15.25" + $, total(screen));
        // A line with properties can be kept as saved state or passed between screens.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(AppData.quicList.get(0));
        // llDelete removes the whole Cola line at once, whatever its quantity.
        row(lines, 0).findViewById(R.id.llDelete).performClick();
        idle();
        assertEquals(1, lines.getCount());
        assertEquals("Burger", text(row(lines, 0), R.id.txtUserName));
        assertEquals("Total: 7.25" + $, total(screen));
    }

    /** Drags the row sideways through the list, as a finger does. */
    static void swipe(ListView lines, int position, float dx) {
        View row = row(lines, position);
        // The events hit the row's vertical middle, starting at x 160, so the list routes them to
        // that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The x values move a quarter of dx, then all of it, and lift at the end point; a positive
        // dx drags to the right.
        float[] xs = {160, 160 + dx / 4, 160 + dx, 160 + dx};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0));
        idle();
    }

    @Test
    public void onASmallScreenSwipingALineAddsOrRemovesOneAndALineAtZeroGoes() throws Exception {
        FragmentActivity screen = openQuickOrder();
        // The swipe behaviour is tested on the screen size this run reports, which must be under
        // 9.
        assertTrue(AppData.screenSize < 9);
        products(screen, "Drinks").getChildAt(0).performClick();
        idle();
        ListView lines = screen.findViewById(R.id.quick_order_list);
        // A right swipe adds one (2 x 2.5 = 5). A left swipe removes one, and removing the last
        // unit takes the line away and leaves a total of 0.
        swipe(lines, 0, 150);
        assertEquals("2", text(row(lines, 0), R.id.txtRole));
        assertEquals("Total: 5 " + AppData.symbollocale, total(screen));
        swipe(lines, 0, -150);
        assertEquals("1", text(row(lines, 0), R.id.txtRole));
        swipe(lines, 0, -150);
        assertEquals(0, lines.getCount());
        assertEquals("Total: 0 " + AppData.symbollocale, total(screen));
    }

    static void scan(FragmentActivity screen, String code) {
        // The virtual keyboard's character map turns the code into key down and up events, one
        // pair per digit, as typed keys would arrive.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray()))
            screen.dispatchKeyEvent(key);
        // Enter after the digits ends the code.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    @Test
    public void aScannedBarcodeAddsItsProductAndAnUnknownOneAddsNothing() throws Exception {
        FragmentActivity screen = openQuickOrder();
        // Scanning Burger twice raises one line's quantity: 2 x 7.25 = 14.5.
        scan(screen, "8690030");
        scan(screen, "8690030");
        ListView lines = screen.findViewById(R.id.quick_order_list);
        assertEquals(1, lines.getCount());
        assertEquals("Burger", text(row(lines, 0), R.id.txtUserName));
        assertEquals("2", text(row(lines, 0), R.id.txtRole));
        assertEquals("Total: 14.5 " + AppData.symbollocale, total(screen));
        scan(screen, "4711");
        assertEquals("Unknown barcode: 4711", ShadowToast.getTextOfLatestToast());
        // 8690002 belongs to the disabled Drink 2, so it counts as unknown, like a code no product
        // has.
        scan(screen, "8690002");
        assertEquals("Unknown barcode: 8690002", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lines.getCount());
        // The scanned keys go to the activity and never land in the search field, which stays
        // empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.quick_search)).getText().toString());
    }
}
