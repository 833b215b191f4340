/*
 * A screen with only its analytics name; createIntent gives the explicit Intent that opens it.
 */
package com.belravel.nba.mobile.onboarding;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.activity.YinzActivity;

/** The legacy onboarding screen. */
public class OnboardingActivity extends YinzActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "ONBOARDING";
    }
}
