/*
 * Shows a fixed list of third-party library links as plain text, choosing screen orientation and
 * layout from AppData.screenSize.
 */
package com.galnerex.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.model.AppData;
import com.galnerex.util.Util;
import com.servicepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibraryActivity extends Activity {

    public final Logger log = LoggerFactory.getLogger(LibraryActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screenSize below 9 locks the screen to portrait; 9 or more locks it to landscape.
        if (AppData.screenSize < 9)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        try {
            // The same threshold of 9 picks the layout, so portrait always pairs with the _tablet
            // layout and landscape with the other.
            if (AppData.screenSize < 9)
                setContentView(R.layout.development_libraries_tablet);
            else
                setContentView(R.layout.development_libraries);

            TextView tv = this.findViewById(R.id.tvlibrary);
            // Each entry sits on its own line, followed by a blank line, when shown in the
            // TextView.
            String libraries = "https://github.com/alamkanak/Android-Week-View \n\n"
                    + "https://github.com/sjwall/MaterialTapTargetPrompt\n\n"
                    + "https://github.com/Yalantis/uCrop\n\n"
                    + "https://github.com/daimajia/AndroidViewAnimations\n\n"
                    + "https://github.com/daimajia/AndroidSwipeLayout\n\n"
                    + "https://github.com/anjlab/android-inapp-billing-v3\n\n"
                    + "https://github.com/intuit/ssp\n\n"
                    + "https://github.com/intuit/sdp\n\n"
                    + "https://github.com/PhilJay/MPAndroidChart\n\n"
                    + "https://github.com/umano/AndroidSlidingUpPanel\n\n"
                    + "https://github.com/barteksc/PdfiumAndroid\n\n"
                    + "https://github.com/zcweng/SwitchButton\n\n"
                    + "https://github.com/dm77/barcodescanner\n\n"
                    + "https://mvnrepository.com/artifact/pl.droidsonroids.gif/android-gif-drawable/1.2.8\n\n"
                    + "https://github.com/bumptech/glide\n";

            tv.setText(libraries);

        } catch (Throwable e) {
            // A failure while setting the layout or filling the TextView is logged and shown to
            // the user, and the activity stays open.
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, LibraryActivity.this));
        }

    }
}
