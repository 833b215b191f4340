package com.belravel.nba.mobile.home;

import com.belravel.common.android.activity.YinzActivity;

/** A plain screen: nothing in the app shows more on it yet. */
public class HomeActivity extends YinzActivity {

    @Override
    public String getAnalyticsMajorString() {
        return "HOME";
    }
}
