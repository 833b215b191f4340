package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;

/**
 * The shared app library's application: loads the app's config and starts the analytics session,
 * then declares the hooks
 * that each app answers for the shared screens.
 */
public abstract class BaseApplication extends Application {

    /** The app's yc:// URL resolver, set by the app once it is configured. */
    public AbstractYcUrlResolver urlResolver;

    @Override
    public void onCreate() {
        super.onCreate();
        loadConfig();
        AnalyticsManager.startSession();
    }

    public abstract void loadConfig();

    public abstract boolean includeScheduleDownloadOnCalendarActivity();

    public abstract boolean includeScheduelDownloadOnScheduleActivity();

    public abstract boolean noTabsOnPlayerStatsPage();

    public abstract boolean useStandingsDivider();

    public abstract boolean hideHeadlineArea(int widgetPosition);

    public abstract boolean hideTurnerVideos();

    public abstract void overrideTextColor(TextView textView);

    public abstract void setLocation(Location location);

    public abstract boolean showAllGamesInHomeFragment();

    public abstract Intent getOnboardingIntent(Context context);

    public abstract boolean onboardingNeedsShown();

    public abstract String getSSOPasswordNextButtonText();
}
