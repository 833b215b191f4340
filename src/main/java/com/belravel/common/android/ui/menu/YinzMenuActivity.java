/*
 * Base for screens with the shared menu. Subclasses call setContentView with a layout id after
 * super.onCreate, by which point the spinner already exists.
 */
package com.belravel.common.android.ui.menu;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belravel.common.android.activity.YinzActivity;

/**
 * A top-level screen with the app menu. Opened as a low-level feature (the extra below), it shows
 * Up navigation instead. A loading spinner shows until postHideSpinner().
 */
public abstract class YinzMenuActivity extends YinzActivity {

    public static final String LOW_LEVEL_FEATURE = "Yinz Menu Activity is low level feature";

    public static boolean ONBOARDING_ENABLED = true;

    protected ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean lowLevel = getIntent().getBooleanExtra(LOW_LEVEL_FEATURE, false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(lowLevel);
        }
        // Created here so it exists before any subclass calls setContentView. Only the layout-id
        // overload below adds the spinner.
        spinner = new ProgressBar(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        addContentView(spinner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void postHideSpinner() {
        // Posting through the view lets this be called from any thread, and the hide then runs on
        // the UI thread.
        spinner.post(() -> spinner.setVisibility(ProgressBar.GONE));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow, shown only for low-level launches, closes this screen instead of
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
