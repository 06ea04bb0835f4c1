/*
 * Static helpers plus one AsyncTask. The error helpers build on getStackTrace: getErrorMsg returns
 * it for logging, getErrorAndShowMsg also toasts the exception, and
 * showMessageForServiceLayerException shows its message in a GuiUtil dialog. The time helpers read
 * the package's classes.dex entry or its first install time and format them with DATE_FORMAT.
 * cleanDirectory deletes files by name suffix.
 */
package com.galnerex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnerex.model.AppData;
import com.galnerex.service.SettingsService;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Error messages, toasts, build and install times and file clean-up used all over the app.
 */
public class Util {

    public static final Logger log = LoggerFactory.getLogger(Util.class);
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        // printStackTrace writes the exception, its frames and any causes into the StringWriter,
        // which comes back as one multi-line string.
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * The error with its stack trace, for the log.
     */
    public static String getErrorMsg(Throwable e) {
        return getStackTrace(e);
    }

    /**
     * Shows the error to the user as a toast (on the UI thread, so any thread may call it) and
     * returns the text for the log. With a null activity nothing is shown.
     */
    public static String getErrorAndShowMsg(Throwable e, Activity activity) {
        if (activity != null) {
            // The toast text is built on the calling thread, so the posted lambda only shows a
            // ready string.
            final String shown = String.valueOf(e);
            activity.runOnUiThread(() -> Toast.makeText(activity, shown, Toast.LENGTH_LONG).show());
        }
        return getErrorMsg(e);
    }

    /**
     * The services throw with a message meant for the user (e.g. a name already in use); it is
     * shown in a dialog.
     */
    public static void showMessageForServiceLayerException(Throwable e, Activity activity) {
        if (activity != null) {
            // A null message falls back to the exception's toString, so the dialog always gets
            // some text.
            String message = e.getMessage() != null ? e.getMessage() : String.valueOf(e);
            activity.runOnUiThread(() -> GuiUtil.showAlert(activity, message, false));
        }
    }

    public static void ShowToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * When the app was built: the time stamp of the code in its package, or "" when unknown.
     */
    public static String getCompileTime() {
        try {
            ApplicationInfo ai = AppData.mainApplication.getApplicationInfo();
            try (ZipFile zf = new ZipFile(ai.sourceDir)) {
                // Locale.US keeps the digits ASCII whatever the device locale. If the entry is
                // missing, getEntry returns null and getTime throws; the outer catch turns that,
                // and any I/O failure, into the empty result.
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(zf.getEntry("classes.dex").getTime()));
            }
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * When the app was first installed on this device, or "" when unknown.
     */
    public static String getInstallTime(Context context) {
        try {
            long time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // firstInstallTime is milliseconds since the epoch, which Date takes as it is.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(time));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Deletes the files of the directory whose names end with extension. The two last arguments
     * are always null in this app and are not used.
     */
    public static void cleanDirectory(String dirPath, String extension, Object unused1, Object unused2) {
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path is not a readable directory, and nothing is done
        // then.
        if (files == null)
            return;
        for (File file : files) {
            // Subdirectories are skipped, not entered. A failed delete is only logged, so the
            // remaining files are still tried.
            if (file.isFile() && file.getName().endsWith(extension) && !file.delete())
                log.warn("cleanDirectory could not delete " + file);
        }
    }

    /**
     * Stores the device's country (SIM, else network, else locale: as SmsUtil.getUserCountry
     * finds it) as the countryCode setting and in AppData. No outside server is asked, so the
     * city stays unknown.
     */
    public static class AsyncTaskGetLang extends AsyncTask<Void, Void, Void> {
        public final Context context;
        public final SettingsService settingsService;

        public AsyncTaskGetLang(Context context, SettingsService settingsService) {
            // Only the application context is kept, so the background task does not hold on to an
            // activity.
            this.context = context.getApplicationContext();
            this.settingsService = settingsService;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String country = SmsUtil.getUserCountry(context);
                // A null or empty country leaves both the stored setting and AppData.countryCode
                // as they were.
                if (country != null && country.length() > 0) {
                    settingsService.insertOrUpdate("countryCode", country);
                    AppData.countryCode = country;
                }
            } catch (Throwable e) {
                log.error("AsyncTaskGetLang error. " + getErrorMsg(e));
            }
            return null;
        }
    }
}
