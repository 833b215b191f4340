package com.belravel.common.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * Base screen: colors the status bar with STATUS_BAR_COLOR and records a page view named by
 * getAnalyticsMajorString() while the screen is shown.
 */
public abstract class YinzActivity extends AppCompatActivity {

    /** A color resource id; 0 leaves the theme's status bar color. */
    public static int STATUS_BAR_COLOR = 0;

    private String pageViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (STATUS_BAR_COLOR != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageViewId = AnalyticsManager.startPageView(getAnalyticsMajorString(), null, null, null);
    }

    @Override
    protected void onPause() {
        AnalyticsManager.endPageView(pageViewId);
        super.onPause();
    }

    public abstract String getAnalyticsMajorString();
}
