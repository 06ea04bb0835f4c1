/*
 * Runs on its own thread to build an Excel report from the ReportFragment's loaded order, service
 * and meal lists and its begin and end dates. It then offers that file through a send chooser,
 * sharing it as a FileProvider content Uri. After the chooser is started, the fragment's handler
 * receives message 1.
 */
package com.galnerex.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.servicepos.R;

import java.io.File;
import java.text.SimpleDateFormat;

public class ReportSendThread extends Thread {

	public final ReportFragment reportFragment;

	public ReportSendThread(ReportFragment reportFragment) {
		super();
		this.reportFragment = reportFragment;
    }

	@Override
	public void run() {
		// The trailing space in the pattern becomes part of each formatted date in the subject
		// line.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		File file = reportFragment.reportService.createExcelReportFile(reportFragment.orderList, reportFragment.orderServiceList, reportFragment.orderMealList, reportFragment.beginCalendar.getTime(), reportFragment.endCalendar.getTime());
		// The authority string must match a provider declared by the app, otherwise getUriForFile
		// throws.
		Uri uri = FileProvider.getUriForFile(reportFragment.requireActivity(), "com.servicepos.provider", file);
		Intent emailIntent = new Intent();
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, LoginActivity.getStringResources().getString(R.string.report10)+" "+df.format(reportFragment.beginCalendar.getTime()) + " - "+ df.format(reportFragment.endCalendar.getTime()) + ")");
		emailIntent.putExtra(Intent.EXTRA_TEXT, LoginActivity.getStringResources().getString(R.string.report12)); 
		emailIntent.putExtra(Intent.EXTRA_STREAM,uri);
		emailIntent.setAction(android.content.Intent.ACTION_SEND);
		emailIntent.setType("*/*");
		reportFragment.startActivity(Intent.createChooser(emailIntent, LoginActivity.getStringResources().getString(R.string.report14)));
		// Tells the fragment's handler, with what = 1, that the chooser has been started.
		reportFragment.handler.sendEmptyMessage(1);
	}
}
