/*
 * Builds its view in code: the help_text string goes into a padded TextView inside a ScrollView,
 * so text longer than the screen can scroll.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.servicepos.R;

/**
 * Shows the app's help text.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Padding is given in pixels, not dp.
        text.setPadding(24, 24, 24, 24);
        text.setText(R.string.help_text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}
