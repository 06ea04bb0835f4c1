/*
 * Drives the reports screen from the cash register's menu under Robolectric. It seeds order rows
 * straight into the app database and reads the tabs' views back. insert and order write rows, and
 * tab opens the reports screen and picks a child fragment of its container by class. pickDay sets
 * one bound of the period through the date dialog, and send taps Send, waits out the progress
 * dialog and unwraps the chooser's share intent. Each test logs in first so the database and the
 * menu exist before any helper runs, and the period starts as today, as the first counts and the
 * subject show.
 */
package com.galnerex.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.ReportFragment;
import com.galnerex.activity.ReportFragmentSales;
import com.galnerex.model.Order;
import com.servicepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

/** Reports from the cash register's menu: the general tab, the sales tab with an order's lines, and the Excel report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Writes one row from alternating column and value arguments and returns the new row id, which
     * SQLiteDatabase.insert gives as -1 when the insert fails. Every value goes in through
     * String.valueOf, so numbers arrive as their text, and an odd argument count throws on the
     * missing value.
     */
    static long insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        return AppTestSupport.db().insert(table, null, values);
    }

    /** An order of daysAgo days before today at hour:minute, with total in hundredths. */
    static long order(int daysAgo, int hour, int minute, long total) {
        Calendar c = Calendar.getInstance();
        // Only hour and minute are set, so seconds and milliseconds keep the current time's, and
        // the day offset rolls across month and year ends as Calendar.add does.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return insert("orders", "orderDate", c.getTimeInMillis(), "totalAmount", total, "discountAmount", 0);
    }

    /** The tab of that class inside the reports screen the menu opened. */
    static <T extends Fragment> T tab(Activity screen, Class<T> type) {
        // Clicking the menu item commits a fragment transaction, and idling the main looper runs
        // it so the container and its child tabs exist before the lookup.
        shadowOf(screen).clickMenuItem(R.id.action_reports);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment control = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.base_container);
        // The tabs live in the container fragment's child fragment manager, not the activity's,
        // and the first one of the requested class wins.
        for (Fragment page : control.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a date button and picks the day daysAgo days before today. */
    static void pickDay(View button, int daysAgo) {
        // The click shows a DatePickerDialog, found as the latest dialog. Calendar's zero-based
        // month is what updateDate expects, and the positive button fires the date-set listener
        // whose effect the idle then lets reach the views.
        button.performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view with nothing to recycle, so a position can be read even when the
        // list has not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps Send on the sales tab; the share intent the chooser offers. */
    static Intent send(Activity screen, View sales) throws InterruptedException {
        sales.findViewById(R.id.report_send).performClick();
        // Send shows a progress dialog while the report is written, and once it closes the chooser
        // has been started, so it is the next started activity.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The wait's result is asserted, so a dialog that never closes fails the test instead of
        // passing silently.
        assertTrue(AppTestSupport.waitFor(() -> !progress.isShowing()));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send report", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent sits inside the chooser as EXTRA_INTENT, and callers read its subject,
        // text and attached stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void generalTabShowsCountAndTotalOfThePeriod() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        // Of these three orders only the two of today, 12.50 and 7.50, fall in today's period, and
        // the one three days back does not.
        order(0, 9, 0, 1250);
        order(0, 18, 30, 750);
        order(3, 12, 0, 9900);
        // today's first and last millisecond are in the period, the ones next to them not
        Calendar day = Calendar.getInstance();
        // Today's midnight: first is the period's first millisecond, and next, one day later, is
        // tomorrow's first.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long first = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long next = day.getTimeInMillis();
        // Of the four boundary rows only first (1.00) and next - 1 (2.00) are inside, so the
        // period takes in both ends of the day.
        insert("orders", "orderDate", first - 1, "totalAmount", 1000, "discountAmount", 0);
        insert("orders", "orderDate", first, "totalAmount", 100, "discountAmount", 0);
        insert("orders", "orderDate", next - 1, "totalAmount", 200, "discountAmount", 0);
        insert("orders", "orderDate", next, "totalAmount", 4000, "discountAmount", 0);
        View general = tab(screen, ReportFragmentSales.class).requireView();
        // Four orders are counted, 9:00, 18:30 and the two inner boundary rows, with a total of
        // 1250 + 750 + 100 + 200 = 2300 hundredths shown whole as 23 $.
        assertEquals("Number of orders: 4", text(general, R.id.report_order_count));
        assertEquals("Total amount: 23 $", text(general, R.id.report_order_total));

        // A period of one day five days back holds no orders, so count and total fall to zero.
        pickDay(general.findViewById(R.id.report_begin_date), 5);
        pickDay(general.findViewById(R.id.report_end_date), 5);
        assertEquals("Number of orders: 0", text(general, R.id.report_order_count));
        assertEquals("Total amount: 0 $", text(general, R.id.report_order_total));
    }

    @Test
    public void salesTabShowsThePickedOrdersLinesStaffAndGifts() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        long productId = insert("product", "productName", "Tea", "price", 10, "categoryId", 1);
        long serviceId = insert("service", "serviceName", "Haircut", "price", 15, "categoryId", 1);
        order(0, 8, 0, 500);
        // The 10:00 order is listed after the 8:00 one, at position 1, and all the lines below
        // belong to it.
        long id = order(0, 10, 0, 7300);
        // Quantities are kept in thousandths: 1500 shows as 1.5 and 2000 as 2.
        insert("order_product", "orderId", id, "productId", productId, "productName", "Tea", "quantity", 1500, "price", 10);
        // Both properties carry position 0, tying them to the Tea line, and Sugar's zero price
        // makes it listed with no price.
        insert("order_product_property", "orderId", id, "position", 0, "productId", productId, "propName", "Lemon", "propPrice", 2);
        insert("order_product_property", "orderId", id, "position", 0, "productId", productId, "propName", "Sugar", "propPrice", 0);
        insert("order_product", "orderId", id, "productId", productId, "productName", "Water", "quantity", 1000, "price", 3);
        long haircut = insert("order_service", "orderId", id, "serviceId", serviceId, "serviceName", "Haircut", "quantity", 2000, "price", 15);
        insert("order_service_property", "orderId", id, "position", 0, "serviceId", serviceId, "propName", "Wash", "propPrice", 4);
        insert("order_service", "orderId", id, "serviceId", serviceId, "serviceName", "Shave", "quantity", 1000, "price", 5);
        // Both employees are tied to the Haircut line through its order_service row id, while
        // Shave gets none.
        insert("order_employee", "orderId", id, "orderServiceId", haircut, "employeeId", insert("employee", "name", "Ann"));
        insert("order_employee", "orderId", id, "orderServiceId", haircut, "employeeId", insert("employee", "name", "Bob"));
        insert("gift", "orderId", id, "type", 1, "giftedId", productId, "count", 2);
        insert("gift", "orderId", id, "type", 0, "giftedId", serviceId, "count", 1);

        View sales = tab(screen, ReportFragment.class).requireView();
        ListView orders = sales.findViewById(R.id.report_order_list);
        // Both of today's orders are listed, and row 1 must be the one whose id was kept, its text
        // starting with "Order <id> ".
        assertEquals(2, orders.getAdapter().getCount());
        assertTrue(((TextView) row(orders, 1)).getText().toString().startsWith("Order " + id + " "));
        // Selecting position 1 loads that order, and idling lets the three line lists refill.
        orders.performItemClick(row(orders, 1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ListView products = sales.findViewById(R.id.report_product_lines);
        View tea = row(products, 0);
        assertEquals("Tea", text(tea, R.id.txtMealName));
        assertEquals(" x 1.5", text(tea, R.id.txtMealSize));
        // Tea's total: (10 + 2 + 0) × 1.5 = 18, with property prices added to the unit price
        // before the quantity is applied.
        assertEquals("18 $", text(tea, R.id.txtTotalPrice));
        assertEquals(" Lemon(2.0 $)\n Sugar\n", text(tea, R.id.txtInfoPropList));
        // Water has no properties, so its property block is hidden.
        assertEquals(View.GONE, row(products, 1).findViewById(R.id.llExtraPropLine).getVisibility());

        ListView services = sales.findViewById(R.id.report_service_lines);
        View hair = row(services, 0);
        // Haircut with its Wash property: (15 + 4) × 2 = 38.
        assertEquals("38 $", text(hair, R.id.txtTotalPrice));
        // Each employee name ends with a newline, and Shave, with no employees, hides the persons
        // block.
        assertEquals("Ann\nBob\n", text(hair, R.id.txtPersons));
        assertEquals(View.VISIBLE, hair.findViewById(R.id.llPersons).getVisibility());
        assertEquals(View.GONE, row(services, 1).findViewById(R.id.llPersons).getVisibility());

        ListView gifts = sales.findViewById(R.id.report_gift_lines);
        View gift = row(gifts, 0);
        assertEquals("Tea", text(gift, R.id.txtMealName));
        // A gift's count is shown like a quantity, and its price cell reads Gift instead of an
        // amount.
        assertEquals(" x 2.0", text(gift, R.id.txtMealSize));
        assertEquals("Gift", text(gift, R.id.txtTotalPrice));
        assertEquals("Haircut", text(row(gifts, 1), R.id.txtMealName));
        for (ListView lines : new ListView[]{products, services, gifts}) {
            // getChildAt(0) is the row the list actually laid out, unlike row(). A mouse-source
            // HOVER_ENTER on it must turn its background to RedX in each of the three lists.
            View shown = lines.getChildAt(0);
            MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 1, 1, 0);
            hover.setSource(InputDevice.SOURCE_MOUSE);
            shown.dispatchGenericMotionEvent(hover);
            assertEquals(screen.getColor(R.color.RedX), ((ColorDrawable) shown.getBackground()).getColor());
        }
    }

    @Test
    public void sendWritesThePeriodToExcelAndOffersItToShare() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        // Only today's order, 15.00, falls in the starting period, and the one two days back is
        // left out of every sheet.
        long id = order(0, 11, 0, 1500);
        order(2, 11, 0, 800);
        insert("order_product", "orderId", id, "productId", 1, "productName", "Tea", "quantity", 1500, "price", 10);
        insert("order_product", "orderId", id, "productId", 2, "productName", "Water", "quantity", 1000, "price", 3);
        insert("order_product_property", "orderId", id, "position", 0, "productId", 1, "propName", "Lemon", "propPrice", 2);
        insert("order_service", "orderId", id, "serviceId", 1, "serviceName", "Haircut", "quantity", 2000, "price", 15);
        insert("order_service_property", "orderId", id, "position", 0, "serviceId", 1, "propName", "Wash", "propPrice", 4);
        View sales = tab(screen, ReportFragment.class).requireView();
        Intent send = send(screen, sales);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject spans the period: it starts on today's date, whose start time is not
        // checked, and ends at today's 23:59:59.
        assertTrue(subject, subject.startsWith("Sales report ( " + day + " ") && subject.endsWith(" - " + day + " 23:59:59 )"));
        assertEquals("The sales report is attached.", send.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment is read back through the content resolver from the EXTRA_STREAM uri and
        // parsed by jxl as an Excel workbook.
        Workbook book = Workbook.getWorkbook(screen.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Sheet 0 holds a header row plus the one order, and column 2 of that row is its total,
        // 1500 hundredths written as 15.
        assertEquals(2, book.getSheet(0).getRows());
        assertEquals("15", book.getSheet(0).getCell(2, 1).getContents());
        // Sheet 2 lists product lines: column 1 holds the name, column 2 the quantity (1.5 for
        // 1500) and column 4 the amount.
        Sheet products = book.getSheet(2);
        assertEquals("Tea", products.getCell(1, 1).getContents());
        assertEquals("1.5", products.getCell(2, 1).getContents());
        // The amount is the sales tab's: (price + property prices) x quantity.
        ListView orders = sales.findViewById(R.id.report_order_list);
        // Selecting the only listed order fills the sales tab so its shown totals can be set
        // against the sheet's.
        orders.performItemClick(row(orders, 0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(row(sales.findViewById(R.id.report_product_lines), 0), R.id.txtTotalPrice), products.getCell(4, 1).getContents() + " $");
        // Water has no properties, so its amount is 3 × 1 = 3.
        assertEquals("3", products.getCell(4, 2).getContents());
        // Sheet 1 holds the service lines, and Haircut's amount must equal the tab's 38 $.
        assertEquals(text(row(sales.findViewById(R.id.report_service_lines), 0), R.id.txtTotalPrice), book.getSheet(1).getCell(4, 1).getContents() + " $");

        pickDay(sales.findViewById(R.id.report_begin_date), 5);
        pickDay(sales.findViewById(R.id.report_end_date), 5);
        book = Workbook.getWorkbook(screen.getContentResolver().openInputStream(send(screen, sales).getParcelableExtra(Intent.EXTRA_STREAM)));
        // An empty period still writes all three sheets, each with only its header row.
        assertEquals(3, book.getNumberOfSheets());
        for (Sheet sheet : book.getSheets()) {
            assertEquals(1, sheet.getRows());
        }
        assertEquals("Quantity", book.getSheet(2).getCell(2, 0).getContents());
    }
}
