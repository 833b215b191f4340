package com.belravel.nba.mobile.barcodescanner;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Stand-in for the barcode scanner: the camera is a device this build does not drive, so the
 * screen only says so.
 */
public class BarcodeScannerActivity extends YinzMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Barcode scanning needs the camera, which this build does not drive.");
        setContentView(text);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "LOYALTY_SCANNER";
    }
}
