/*
 * Two static helpers. One sets the system UI flags of a window's decor view so the app fills the
 * screen. The other shows a one-button message dialog that can also close the calling activity.
 */
package com.galnerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.servicepos.R;

/**
 * Small screen helpers.
 */
public class GuiUtil {

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe from the edge.
     */
    public static void enableImmerseMode(View decorView) {
        // The LAYOUT_ flags size the layout as if the bars were hidden, so content does not shift
        // when they reappear after a swipe.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * A message with an OK button. With finishActivity the OK also closes the activity.
     */
    public static void showAlert(Context context, String message, boolean finishActivity) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    // The instanceof test lets a plain context be passed; finishActivity then has
                    // no effect.
                    if (finishActivity && context instanceof Activity)
                        ((Activity) context).finish();
                })
                .show();
    }
}
