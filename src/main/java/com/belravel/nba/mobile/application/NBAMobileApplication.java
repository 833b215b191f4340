/*
 * Base Application that runs app-wide startup and answers the feature questions that
 * BaseApplication and ThirdPartyAnalyticsInterface ask. A static block loads generated static
 * config when the class loads, before onCreate runs. onCreate sets up the inline-video map, the
 * status bar colour, Twitter, Firebase and Crashlytics, then initialises YCUrlResolver with the
 * chosen home and box score classes. When the build enables Rover, it also starts Rover and passes
 * it the push tags, location permission and push token. Most flags are derived from Config
 * app-type checks. The analytics hooks are empty, and subclasses such as PhantomsApplication
 * override the message center and onboarding methods.
 */
package com.belravel.nba.mobile.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.belravel.ahl.phantoms.R;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface {

    static
    {
        //call this every time to ensure the generated config data is loaded
        //before other classes potentially use it.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    private static final String TAG = NBAMobileApplication.class.getSimpleName();

    /**
     * Static map that stays null until onCreate and is replaced with an empty map on each
     * onCreate, so entries don't outlive the process.
     */
    public static HashMap<String, String> inlineVideosViewed;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so the map is already non-null while the base class
        // startup runs.
        inlineVideosViewed = new HashMap<>();

        super.onCreate();

        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;

        /*
        Configure Twitter.
         */
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getResources().getString(R.string.twitter_key), getResources().getString(R.string.twitter_secret));
        // The DEBUG logger and debug(true) are set whatever the build type.
        Twitter.initialize(new TwitterConfig.Builder(this).logger(new DefaultLogger(Log.DEBUG)).twitterAuthConfig(authConfig).debug(true).build());

        // Any exception from Firebase setup is only logged, so startup goes on. If initializeApp
        // throws, the Crashlytics flag is never set.
        try {
            FirebaseApp.initializeApp(this);
            // The flag is set explicitly in both branches, so the app-type check alone decides
            // collection on each launch.
            if (shouldEnableCrashlytics()) {

                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }
            else
            {
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception e) {
            DLog.v("Caught Firebase exception " + e);
        }

        // initialize the YCUrlResolver class with the home and box score activity classes
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());

        // Keeps the singleton in the urlResolver field, which is inherited because this class does
        // not declare it.
        urlResolver = YCUrlResolver.get();

        // unitTestGatedInit is empty here. It is a hook that subclasses can fill, and it is
        // skipped under Robolectric.
        if (!isUnitTesting()) {
            unitTestGatedInit();
        }

        if(BuildConfig.ROVER_ENABLED) {
            RoverIntegration.INSTANCE.initRoverIntegration(
                    getString(R.string.ROVER_SDK_TOKEN), this,
                    Arrays.asList(getString(R.string.ROVER_URL_SCHEME)),
                    Arrays.asList(getString(R.string.ROVER_ASSOCIATED_DOMAIN)),
                    R.drawable.app_push, getMessageCenterIntent(), new Function1<Function1<? super String, Unit>, Unit>() {
                        // Rover hands in a callback for the push token. The Firebase instance id
                        // is fetched asynchronously and passed on only on success, so on failure
                        // the callback is never called. Null is returned as the Kotlin Unit
                        // result.
                        @Override
                        public Unit invoke(Function1<? super String, Unit> stringUnitFunction1) {
                            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    stringUnitFunction1.invoke(instanceIdResult.getToken());
                                }
                            });
                            return null;
                        }
                    });

            // Tags are sent only when the user has opted in to push.
            if (BetterC2DMManager.HAS_OPTED_IN) {
                RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
            }

            // initialize Geofence manager
            GeofenceManager.init(this, true);

            // The permission is only checked here and never requested, so a grant made later in
            // the session is not reported from this method.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
            }

            // A token is forwarded only if a registration key is already stored when the app
            // starts.
            if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY)) {
                RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
            }
        }
    }

    /**
     * Crashlytics is on only for NBA, NBADLeague and WNBA app types. Subclasses may override this.
     */
    protected boolean shouldEnableCrashlytics() {
        return Config.isNBAApp()
                || Config.isNBADLeagueApp()
                || Config.isWNBAApp();
    }

    @Override
    public void loadConfig() {

        // Loads static config again, then context config, which needs this Application as a
        // Context.
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    public boolean isUnitTesting(){
        // Robolectric reports "robolectric" as the build fingerprint, which is how test runs are
        // detected.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    protected void unitTestGatedInit(){
    }

    /**
     * Uses the package's launcher activity class as home. Under Robolectric, or if resolving
     * fails, it picks NBAHomeActivity for cards-style apps and HomeActivity otherwise.
     */
    protected Class getHomeActivityClass()
    {
        if (isUnitTesting()){
            return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        }

        //Determine the Home class to load
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        try {
            // getLaunchIntentForPackage returns null when there is no launcher activity. The null
            // dereference then lands in the NullPointerException branch below, which falls back.
            return Class.forName(launchIntent.getComponent().getClassName());
        }
        catch (ClassNotFoundException cce)
        {
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException" );
            return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        }
        catch (NullPointerException npe)
        {
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE" );
            return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        }
        catch (Exception e)
        {
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION" ,e );
            return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        }
    }

    protected Class getBoxScoreActivityClass() {
        // NBA-feature, WNBA and NHL apps get the tabbed game stats screen, and every other app
        // gets the plain box score.
        return Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp() ? GameStatsTabActivity.class : BoxScoreActivity.class;
    }

    @Override
    public void startTrackingMediaItem(String title, double duration, String videoId, String program)
    {
        // Override this in the child class to track the event in the desired third party analytics
    }

    @Override
    public void trackMediaEvent(String action, String videoId, double position)
    {
        // Override this in the child class to track the event in the desired third party analytics
    }

    @Override
    public void trackEvent(String action)
    {
        // Override this in the child class to track the event in the desired third party analytics
    }

    @Override
    public void trackEventWithExtras(String trackEdge, ArrayList<String> customDimensions)
    {
        // Override this in the child class to track the event in the desired third party analytics
    }

    @Override
    public boolean includeScheduleDownloadOnCalendarActivity()
    {
        // Schedule download on the calendar is hidden for NBADLeague, WNBA and NBL apps.
        return !Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp();
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity(){
        // Schedule download on the schedule screen is hidden only for WNBA and NCAA apps.
        return !Config.isWNBAApp() && !Config.isNCAAApp();
    }

    @Override
    public boolean noTabsOnPlayerStatsPage()
    {
        // True only for NHL and AHL apps.
        return Config.isNHLApp() || Config.isAHLApp();
    }

    @Override
    public boolean useStandingsDivider()
    {
        return !Config.isNFLApp() && !Config.isWNBAApp();
    }

    @Override
    public boolean hideHeadlineArea(int widgetPosition)
    {
        // Only the widget at position 0 has its headline area hidden.
        return widgetPosition == 0;
    }

    @Override
    public boolean hideTurnerVideos() {

        return false;
    }

    @Override
    public void overrideTextColor(TextView textView) {

        return;
    }

    @Override
    public void setLocation(Location location)
    {

    }

    @Override
    public boolean showAllGamesInHomeFragment()
    {
        return false;
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // This class does not implement ProvideOnboardingConfig, so the result here is false. It
        // is true only for a subclass that implements it and whose config has onboarding pages
        // left to show.
        return this instanceof ProvideOnboardingConfig && ((ProvideOnboardingConfig)this).provideInstance().hasOnBoardingPagesToShow();
    }

    protected Intent getMessageCenterIntent()
    {
        // Null by default, and this value is passed to Rover in onCreate. Because onCreate calls
        // it through virtual dispatch, a subclass override is what Rover receives.
        return null;
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        // Fixed label, not taken from resources.
        return "NEXT";
    }
}
