package com.belravel.nba.mobile.gamestats.boxscore;

import com.belravel.common.android.activity.YinzActivity;

/** A plain screen: nothing in the app shows more on it yet. */
public class BoxScoreActivity extends YinzActivity {

    @Override
    public String getAnalyticsMajorString() {
        return "BOX_SCORE";
    }
}
