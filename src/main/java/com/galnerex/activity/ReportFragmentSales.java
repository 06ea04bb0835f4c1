/*
 * Uses ReportFragment's day helpers and its date-button binding: two calendars hold the period,
 * each picked day reruns load, and load queries the orders in that span and writes their count and
 * summed amount into two text views.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * General report: the number of orders of a period and their total amount.
 */
public class ReportFragmentSales extends Fragment {

    public static final Logger log = LoggerFactory.getLogger(ReportFragmentSales.class);

    /**
     * Starts as today, from midnight to the last millisecond of the day.
     */
    public Calendar beginCalendar = ReportFragment.dayStart(Calendar.getInstance());
    public Calendar endCalendar = ReportFragment.dayEnd(Calendar.getInstance());
    public TextView txtCount, txtTotal;

    public ReportFragmentSales() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_sales, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtCount = view.findViewById(R.id.report_order_count);
        txtTotal = view.findViewById(R.id.report_order_total);
        ReportFragment.bindDateButton(this, view.findViewById(R.id.report_begin_date), R.string.report_begin, beginCalendar, this::load);
        ReportFragment.bindDateButton(this, view.findViewById(R.id.report_end_date), R.string.report_end, endCalendar, this::load);
        // Shows today's figures as soon as the views are found.
        load();
    }

    public void load() {
        try {
            ReportFragment.dayStart(beginCalendar);
            ReportFragment.dayEnd(endCalendar);
            List<Order> orders = AppData.mainApplication.component.getOrderService().getOrderList(beginCalendar.getTime(), endCalendar.getTime());
            // Summed in a long; amounts are in hundredths, so orders of 1250 and 3400 give 4650,
            // shown as 46.5 with the currency symbol.
            long total = 0;
            for (Order order : orders)
                total += order.totalAmount;
            // An empty period shows a count of 0.
            txtCount.setText(getString(R.string.report_order_count) + " " + orders.size());
            txtTotal.setText(getString(R.string.report_order_total) + " " + new DecimalFormat("##.##").format(total / 100.0) + " " + AppData.symbollocale);
        } catch (Throwable e) {
            // A failed query leaves the previous count and total on screen, because neither
            // setText is reached.
            log.error("load error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
