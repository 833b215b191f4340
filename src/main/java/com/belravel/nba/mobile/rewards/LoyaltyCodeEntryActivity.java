package com.belravel.nba.mobile.rewards;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/** The loyalty code entry screen. */
public class LoyaltyCodeEntryActivity extends YinzMenuActivity {

    @Override
    public String getAnalyticsMajorString() {
        return "LOYALTY_CODE_ENTRY";
    }
}
