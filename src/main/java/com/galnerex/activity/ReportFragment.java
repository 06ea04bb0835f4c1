/*
 * Keeps a report period in two calendars that start as today, from midnight to 23:59:59.999, and
 * are normalized to whole days before every query. Each date button edits one calendar and reruns
 * loadOrders, which replaces orderList, binds it to the order list and empties the three detail
 * lists; tapping an order then fills those lists from its id. The send button shows a
 * non-cancelable progress dialog and starts ReportSendThread with this fragment, and the
 * main-looper handler dismisses that dialog when it receives message 1. Every entry point catches
 * Throwable and logs it.
 */
package com.galnerex.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galnerex.adapter.CashActiveDisplayOrderAdapter;
import com.galnerex.adapter.CashActiveDisplayServiceOrderAdapter;
import com.galnerex.adapter.CashActiveDisplayServiceOrderGiftAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ReportService;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sales report: the orders of a period; for the picked order its product lines, service lines and
 * gifts. Send writes the period into an Excel file and offers it to share.
 */
public class ReportFragment extends Fragment {

    public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);

    /**
     * Begin and end are separate instances, so moving one never moves the other.
     */
    public Calendar beginCalendar = dayStart(Calendar.getInstance());
    public Calendar endCalendar = dayEnd(Calendar.getInstance());
    public List<Order> orderList = new ArrayList<>();
    public List<Order.OrderService> orderServiceList = new ArrayList<>();
    public List<Order.OrderProduct> orderMealList = new ArrayList<>();
    public ReportService reportService;
    public OrderService orderService;
    public GiftService giftService;
    /**
     * A field so that the handler can dismiss the dialog the send button created; it stays null
     * until the first send.
     */
    public ProgressDialog progressDialog;
    public ListView lvOrders, lvProductLines, lvServiceLines, lvGifts;

    /** Message 1: the report thread has finished. */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // Bound to the main looper, so a message sent from another thread still dismisses the
        // dialog on the UI thread; other codes are consumed and do nothing, and a null dialog is
        // skipped.
        if (msg.what == 1 && progressDialog != null)
            progressDialog.dismiss();
        return true;
    });

    public ReportFragment() {
    }

    /**
     * Mutates and returns the same calendar, setting its time to 00:00:00.000 while keeping the
     * date; the field initializers use the return value and loadOrders uses the side effect.
     */
    public static Calendar dayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Like dayStart but sets 23:59:59.999, the last millisecond of the day, so the period covers
     * the whole end day.
     */
    public static Calendar dayEnd(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    /** Shows the day of calendar on button, and on a tap lets the user pick another day. */
    public static void bindDateButton(final Fragment fragment, final Button button, final int labelRes,
                                      final Calendar calendar, final Runnable onPicked) {
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        button.setText(fragment.getString(labelRes) + ": " + df.format(calendar.getTime()));
        // The dialog opens on the day the calendar already holds.
        button.setOnClickListener(v -> new DatePickerDialog(fragment.requireActivity(), R.style.Theme_AppCompat_DayNight_Dialog_Alert, (picker, year, month, day) -> {
            // Changes only the date and keeps the time of day; the month is zero-based, as
            // DatePickerDialog reports it and Calendar.MONTH expects.
            calendar.set(year, month, day);
            button.setText(fragment.getString(labelRes) + ": " + df.format(calendar.getTime()));
            // The label is refreshed before onPicked runs, so the button shows the new day even if
            // the reload fails.
            onPicked.run();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            orderService = AppData.mainApplication.component.getOrderService();
            giftService = AppData.mainApplication.component.getGiftService();
            reportService = AppData.mainApplication.component.getReportService();
            lvOrders = view.findViewById(R.id.report_order_list);
            lvProductLines = view.findViewById(R.id.report_product_lines);
            lvServiceLines = view.findViewById(R.id.report_service_lines);
            lvGifts = view.findViewById(R.id.report_gift_lines);
            // Both buttons pass this::loadOrders, so picking either day reloads the whole period;
            // nothing checks that begin comes before end.
            bindDateButton(this, view.findViewById(R.id.report_begin_date), R.string.report_begin, beginCalendar, this::loadOrders);
            bindDateButton(this, view.findViewById(R.id.report_end_date), R.string.report_end, endCalendar, this::loadOrders);
            // position indexes orderList directly, which works because the adapter built in
            // loadOrders wraps that same list object.
            lvOrders.setOnItemClickListener((parent, v, position, id) -> showOrder(orderList.get(position)));
            view.findViewById(R.id.report_send).setOnClickListener(v -> {
                // Each tap creates a new dialog and replaces the field, so the handler dismisses
                // the latest one.
                progressDialog = new ProgressDialog(requireActivity(), R.style.MyProgressDialogTheme);
                progressDialog.setMessage(getString(R.string.report_preparing));
                progressDialog.setCancelable(false);
                progressDialog.show();
                new ReportSendThread(this).start();
            });
            // The first load runs only after the services and views above are set, since
            // loadOrders uses both.
            loadOrders();
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /** Reads the orders of the period with their service and product lines. */
    public void loadOrders() {
        try {
            // Re-applied on every load, so each query spans from the start of the begin day to the
            // end of the end day.
            dayStart(beginCalendar);
            dayEnd(endCalendar);
            orderList = orderService.getOrderList(beginCalendar.getTime(), endCalendar.getTime());
            orderServiceList = orderService.getOrderServiceList(beginCalendar.getTime(), endCalendar.getTime());
            orderMealList = orderService.getOrderProductList(beginCalendar.getTime(), endCalendar.getTime());
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Amounts are kept in hundredths: totalAmount 12345 shows as 123.45 and 1250 as 12.5,
            // followed by AppData.symbollocale.
            final DecimalFormat dfPrice = new DecimalFormat("##.##");
            lvOrders.setAdapter(new ArrayAdapter<Order>(requireActivity(), android.R.layout.simple_list_item_1, orderList) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    Order order = getItem(position);
                    // A null orderDate prints as an empty date instead of failing the row.
                    row.setText(getString(R.string.report_order_row, order.id,
                            order.orderDate == null ? "" : df.format(order.orderDate),
                            dfPrice.format(order.totalAmount / 100.0) + " " + AppData.symbollocale));
                    return row;
                }
            });
            // Detail lists are emptied because the order shown before may not be part of the new
            // period.
            lvProductLines.setAdapter(null);
            lvServiceLines.setAdapter(null);
            lvGifts.setAdapter(null);
        } catch (Throwable e) {
            log.error("loadOrders error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /** Shows the picked order's product lines, service lines with their staff, and gifts. */
    public void showOrder(Order order) {
        try {
            // Each list is read fresh from the services by order.id, and product and service lines
            // are paired with their property lists.
            lvProductLines.setAdapter(new CashActiveDisplayOrderAdapter(requireActivity(),
                    orderService.getOrderProductList(order.id), orderService.getOrderProductPropertyList(order.id)));
            lvServiceLines.setAdapter(new CashActiveDisplayServiceOrderAdapter(requireActivity(),
                    orderService.getOrderServiceList(order.id), orderService.getOrderServicePropertyList(order.id)));
            lvGifts.setAdapter(new CashActiveDisplayServiceOrderGiftAdapter(requireActivity(), giftService.getGiftList(order.id)));
        } catch (Throwable e) {
            log.error("showOrder error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
