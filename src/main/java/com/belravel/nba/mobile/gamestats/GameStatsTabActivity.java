package com.belravel.nba.mobile.gamestats;

import com.belravel.common.android.activity.YinzActivity;

/** A plain screen: nothing in the app shows more on it yet. */
public class GameStatsTabActivity extends YinzActivity {

    @Override
    public String getAnalyticsMajorString() {
        return "GAME_STATS";
    }
}
