package com.belravel.nba.mobile.onboarding;

import android.app.Activity;

/** Checks onboarding settings for the screen it was made for. */
public class DefaultOnboardingSettingsChecker {

    private final Activity activity;

    public DefaultOnboardingSettingsChecker(Activity activity) {
        this.activity = activity;
    }
}
