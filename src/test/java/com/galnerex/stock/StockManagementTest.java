/*
 * Drives the stock management screen. A product opened from a category tab fills a form of
 * quantity, critical quantity, code, purchase price and tracking and alert boxes, and Update saves
 * on a separate thread that reports with a toast and keeps progressDialog on the fragment. Each
 * test logs in and creates Drinks, seeds products, opens the screen and keeps its fragment in
 * stock, from which the small helpers read views. Ticking rows turns Update into a batch over
 * several products, and each successful save adds one stock_history row per product, which history
 * counts.
 */
package com.galnerex.stock;

import static com.galnerex.stock.StockSupport.category;
import static com.galnerex.stock.StockSupport.idle;
import static com.galnerex.stock.StockSupport.names;
import static com.galnerex.stock.StockSupport.number;
import static com.galnerex.stock.StockSupport.open;
import static com.galnerex.stock.StockSupport.page;
import static com.galnerex.stock.StockSupport.product;
import static com.galnerex.stock.StockSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.AdminStockFragment;
import com.servicepos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockManagementTest {

    /**
     * These are set per test: the logged-in activity, the Drinks category every test seeds into,
     * and the last opened screen fragment.
     */
    Activity screen;
    long drinks;
    Fragment stock;

    @Before
    public void logIn() throws Exception {
        screen = AppTestSupport.loginAs("Cash Register", null);
        drinks = category("Drinks");
    }

    View view(int id) {
        return stock.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    void tap(int id) {
        view(id).performClick();
        idle();
    }

    ListView list() {
        return page(stock, R.id.viewpager, R.id.stockList);
    }

    void tapProduct(String name) {
        // Tapping a product's row opens it in the form.
        row(list(), name).performClick();
        idle();
    }

    /** Taps Update and waits for the saving thread's "saved" message. */
    void update() throws InterruptedException {
        // The count taken before the tap lets the wait tell a new toast from earlier ones, and the
        // new text must then be the saved message, not an error.
        int toasts = ShadowToast.shownToastCount();
        tap(R.id.btnUpdatStock);
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(screen.getString(R.string.StockManagement_Toast2), ShadowToast.getTextOfLatestToast());
    }

    long history() {
        return number("SELECT count(*) FROM stock_history");
    }

    @Test
    public void scrollingPastTwentyLoadsTheNextPageOfTheCategory() throws Exception {
        long food = category("Food");
        List<String> expected = new ArrayList<>();
        // Off is inserted first with stock 50 and disabled below, so the first twenty rows
        // inserted are Off and P1–P19.
        long off = product("Off", drinks, 50, null, null);
        for (int i = 1; i <= 25; i++) {
            // Stocks 99 down to 75 keep P1 to P25 in name order when sorted highest first.
            product("P" + i, drinks, 100 - i, null, null);
            expected.add("P" + i);
        }
        // Food's first twenty leave two rows in stock; after them come a disabled, an empty and two more in stock
        for (int i = 1; i <= 20; i++)
            product("F" + i, food, i == 5 ? 3 : i == 15 ? 8 : 0, null, null);
        long offFood = product("F21", food, 9, null, null);
        product("F22", food, 2, null, null);
        product("F23", food, 0, null, null);
        product("F24", food, 6, null, null);
        AppTestSupport.db().execSQL("UPDATE product SET enabled = 0 WHERE id IN (?, ?)", new Object[]{off, offFood});
        stock = open(screen, R.id.action_stock_management);
        assertEquals(2, ((ViewPager) view(R.id.viewpager)).getAdapter().getCount());
        ListView list = list();
        // Only 19 rows show: the first twenty minus disabled Off.
        assertEquals(expected.subList(0, 19), names(list));
        // Selecting row 18, the last shown, asks for the next page, which brings P20–P25.
        list.setSelection(18);
        AppTestSupport.waitFor(() -> list.getCount() > 19);
        assertEquals(expected, names(list));

        ((ViewPager) view(R.id.viewpager)).setCurrentItem(1);
        idle();
        ListView foods = list();
        AppTestSupport.waitFor(() -> foods.getCount() > 2);
        // Each page is ordered on its own and appended: F15 (8) and F5 (3) from the first, then
        // F24 (6) and F22 (2) from the second, with F21 disabled and F23 empty.
        assertEquals(Arrays.asList("F15", "F5", "F24", "F22"), names(foods));
    }

    @Test
    public void openedProductSavesItsStockWithAHistoryRow() throws Exception {
        // Tea starts with stock 7, critical 2 and code 111, as the form then shows.
        long tea = product("Tea", drinks, 7, 2, "111");
        stock = open(screen, R.id.action_stock_management);
        tapProduct("Tea");
        assertEquals("111", text(R.id.txtQrCodeStock));
        assertEquals("7", text(R.id.txtStockQuantity));
        assertTrue(((CheckBox) view(R.id.chkStockActive)).isChecked());

        type(R.id.txtStockQuantity, "12");
        type(R.id.txtCriticalStockQuantity, "3");
        type(R.id.txtQrCodeStock, "869123");
        type(R.id.txtMealPurchasePriceStock, "1.5");
        // Ticking the alert box is what stores stockAlert as 1.
        tap(R.id.cbcStockAlert);
        update();
        try (Cursor c = AppTestSupport.db().rawQuery("SELECT stockNumber, criticalStockNumber, stockAlert, mealQr, purchasePrice FROM product WHERE id = ?",
                new String[]{String.valueOf(tea)})) {
            c.moveToFirst();
            assertEquals(Arrays.asList(12, 3, 1, "869123", 1.5), Arrays.asList(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getDouble(4)));
        }
        // The history row records the new stock, 12.
        assertEquals(12, number("SELECT stockNumber FROM stock_history WHERE productId = ?", String.valueOf(tea)));
    }

    @Test
    public void harmlessMistakesShowTheirMessageAndSaveNothing() throws Exception {
        long tea = product("Tea", drinks, 7, 2, "111");
        product("Coffee", drinks, 4, 1, "222");
        stock = open(screen, R.id.action_stock_management);
        tapProduct("Tea");

        // tracking and alert ticked, quantity empty
        tap(R.id.cbcStockAlert);
        type(R.id.txtStockQuantity, "");
        tap(R.id.btnUpdatStock);
        assertEquals(screen.getString(R.string.StockManagement_AlertStockQuantityErr), ((EditText) view(R.id.txtStockQuantity)).getError().toString());

        // critical above the quantity
        type(R.id.txtStockQuantity, "5");
        type(R.id.txtCriticalStockQuantity, "10");
        tap(R.id.btnUpdatStock);
        assertEquals(screen.getString(R.string.StockManagement_CriticalStockQuantityErr), ((EditText) view(R.id.txtCriticalStockQuantity)).getError().toString());

        // Cancel on stopping tracking keeps the typed quantity on a small screen
        tap(R.id.chkStockActive);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals("5", text(R.id.txtStockQuantity));

        // another product's code when tracking is ticked (after stopping it)
        tap(R.id.chkStockActive);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_button).performClick();
        type(R.id.txtQrCodeStock, "222");
        tap(R.id.chkStockActive);
        assertEquals(screen.getString(R.string.MealManagement_TxtErr3), ((EditText) view(R.id.txtQrCodeStock)).getError().toString());
        // The refused tick is undone, so tracking stays off.
        assertFalse(((CheckBox) view(R.id.chkStockActive)).isChecked());

        // None of the refusals so far got as far as a save, so the fragment has no progress dialog
        // yet.
        assertNull(((AdminStockFragment) stock).progressDialog);

        // an empty critical quantity: the saving thread refuses it and closes its dialog
        type(R.id.txtCriticalStockQuantity, "");
        tap(R.id.btnUpdatStock);
        // The thread rejects the empty critical quantity and closes its dialog, and asserting the
        // wait makes a dialog left open fail the test.
        assertTrue(AppTestSupport.waitFor(() -> !((AdminStockFragment) stock).progressDialog.isShowing()));
        assertEquals(screen.getString(R.string.StockManagement_CriticalErr1), ShadowToast.getTextOfLatestToast());
        // Nothing was written: there is no history row, and Tea keeps stock 7, critical 2 and code
        // 111.
        assertEquals(0, history());
        assertEquals(7, number("SELECT stockNumber FROM product WHERE id = ? AND criticalStockNumber = 2 AND mealQr = '111'", String.valueOf(tea)));

        // a purchase price of "." alone is refused the same way
        type(R.id.txtCriticalStockQuantity, "2");
        type(R.id.txtMealPurchasePriceStock, ".");
        tap(R.id.btnUpdatStock);
        assertTrue(AppTestSupport.waitFor(() -> !((AdminStockFragment) stock).progressDialog.isShowing()));
        assertEquals(screen.getString(R.string.StockManagement_PurchaseErr1), ShadowToast.getTextOfLatestToast());
        // The second refusal adds no history row either.
        assertEquals(0, history());
    }

    @Test
    public void severalOrAllProductsAreUpdatedTogether() throws Exception {
        product("Tea", drinks, 7, 2, "111");
        product("Coffee", drinks, 4, 1, "222");
        product("Juice", drinks, 3, 1, null);
        stock = open(screen, R.id.action_stock_management);
        tapProduct("Tea");
        // Tea is open and is also ticked along with Coffee, which makes a selection of two shown
        // in both labels.
        row(list(), "Tea").findViewById(R.id.cbxStockItem).performClick();
        row(list(), "Coffee").findViewById(R.id.cbxStockItem).performClick();
        idle();
        assertEquals(screen.getString(R.string.Selected) + " 2", text(R.id.txtSelectedDeleteMeal));
        assertEquals(screen.getString(R.string.update) + " (2)", text(R.id.btnUpdatStock));
        int toasts = ShadowToast.shownToastCount();
        // a dimmed field counts once it is touched
        view(R.id.txtMealPurchasePriceStock).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        type(R.id.txtMealPurchasePriceStock, "2.5");
        // The batch writes 2.5 to both ticked products, with one history row each.
        update();
        // one finished message for the batch, after both products
        idle();
        // Exactly one new toast appears: update() saw it, and idling brings no second one per
        // product.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(2, history());
        assertEquals(2, number("SELECT count(*) FROM product WHERE purchasePrice = 2.5"));
        // the code of the product opened before is not given to the others
        assertEquals(1, number("SELECT count(*) FROM product WHERE mealQr = '222'"));
        // The progress dialog is closed once the batch ends.
        assertFalse(((AdminStockFragment) stock).progressDialog.isShowing());

        // Select all ticks all three Drinks products, so the next save adds three history rows: 2
        // + 3 = 5.
        tap(R.id.checkBoxSelectAllToBeDeleted);
        assertEquals(screen.getString(R.string.Selected) + " 3", text(R.id.txtSelectedDeleteMeal));
        update();
        assertEquals(5, history());

        row(list(), "Tea").findViewById(R.id.cbxStockItem).performClick();
        row(list(), "Coffee").findViewById(R.id.cbxStockItem).performClick();
        idle();
        // Cancel clears the selection and unticks its boxes
        tap(R.id.btnCancel);
        assertEquals(screen.getString(R.string.Selected) + " 0", text(R.id.txtSelectedDeleteMeal));
        assertFalse(((CheckBox) row(list(), "Tea").findViewById(R.id.cbxStockItem)).isChecked());
        assertFalse(((CheckBox) row(list(), "Coffee").findViewById(R.id.cbxStockItem)).isChecked());

        // the screen turns while a batch saves (held by the database until the turn is done): the batch
        // keeps the values typed, and its finished message only closes the dialog
        AdminStockFragment turned = (AdminStockFragment) stock;
        row(list(), "Tea").findViewById(R.id.cbxStockItem).performClick();
        idle();
        view(R.id.txtMealPurchasePriceStock).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        type(R.id.txtMealPurchasePriceStock, "4");
        AppTestSupport.db().beginTransaction();
        view(R.id.btnUpdatStock).performClick();
        screen.recreate();
        idle();
        AppTestSupport.db().endTransaction();
        assertTrue(AppTestSupport.waitFor(() -> !turned.progressDialog.isShowing()));
        // Only ticked Tea gets price 4, so the batch used the value typed before the turn.
        assertEquals(1, number("SELECT count(*) FROM product WHERE purchasePrice = 4"));
    }

    @Test
    public void searchFindsByBarcodeThenByNameAndClearingShowsTheTabs() throws Exception {
        product("Tea", drinks, 7, 2, "869001");
        product("Coffee", drinks, 4, 1, "555");
        product("Teapot", category("Kitchen"), 2, 1, "777");
        stock = open(screen, R.id.action_stock_management);
        tap(R.id.searchImg);
        // Two characters leave the Drinks tab's list as it was, Coffee included though its code
        // 555 does not fit 86.
        type(R.id.tvSearchBarcode, "86");
        assertEquals(Arrays.asList("Tea", "Coffee"), names(list()));
        // From three characters the text is matched against codes, and only Tea's 869001 matches
        // 869.
        type(R.id.tvSearchBarcode, "869");
        assertEquals(Arrays.asList("Tea"), names(list()));
        // No code matches "Tea", so names are matched across categories, and Teapot from Kitchen
        // shows too.
        type(R.id.tvSearchBarcode, "Tea");
        assertEquals(Arrays.asList("Tea", "Teapot"), names(list()));
        // Clearing the search returns to the Drinks tab's list.
        tap(R.id.imgCancel);
        assertEquals(Arrays.asList("Tea", "Coffee"), names(list()));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp") // a large screen: Cancel puts the product's values back
    public void trackingStopsAfterTheConfirmation() throws Exception {
        // Tea has no critical quantity, so the critical field shows empty after Cancel.
        long tea = product("Tea", drinks, 7, null, null);
        product("Coffee", drinks, 4, null, null);
        stock = open(screen, R.id.action_stock_management);
        tapProduct("Tea");

        tap(R.id.chkStockActive);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.StockManagement_Dialog), ((TextView) question.findViewById(R.id.txtMessage)).getText().toString());
        question.findViewById(R.id.cancel_button).performClick();
        assertTrue(((CheckBox) view(R.id.chkStockActive)).isChecked());
        assertEquals("7", text(R.id.txtStockQuantity));
        assertEquals("", text(R.id.txtCriticalStockQuantity));

        tap(R.id.chkStockActive);
        // Confirming unticks tracking and sets the quantity to 0, which Update then stores.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(((CheckBox) view(R.id.chkStockActive)).isChecked());
        assertEquals("0", text(R.id.txtStockQuantity));
        // The saving thread refuses an empty critical quantity, as the test above shows, so one is
        // typed before Update.
        type(R.id.txtCriticalStockQuantity, "2");
        update();
        assertEquals(0, number("SELECT stockNumber FROM product WHERE id = ?", String.valueOf(tea)));

        // in a multi-selection Cancel keeps its empty quantity, not the product opened before
        row(list(), "Coffee").findViewById(R.id.cbxStockItem).performClick();
        idle();
        tap(R.id.chkStockActive);
        tap(R.id.chkStockActive);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(((CheckBox) view(R.id.chkStockActive)).isChecked());
        assertEquals("", text(R.id.txtStockQuantity));
    }
}
