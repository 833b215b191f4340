/*
 * Sets up app-wide integrations that need an Activity. It first configures legacy onboarding with
 * the base URL from resources, a settings checker bound to the activity and a page-action factory.
 * It then configures the VR player and adds two integration resolvers to the shared YCUrlResolver
 * singleton. Each resolver claims one feature name and turns a matching YCUrl into an Intent.
 * Every call to init adds both resolvers again.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.barcodescanner.BarcodeScannerActivity;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingPageActionFactory;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingSettingsChecker;
import com.belravel.nba.mobile.rewards.LoyaltyCodeEntryActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class IntegrationInitializer {
    public void init(Activity activity){
        Application application = activity.getApplication();
        LegacyOnboardingConfig.init(application,
                YinzMenuActivity.ONBOARDING_ENABLED,
                activity.getString(R.string.config_base_url),
                new DefaultOnboardingSettingsChecker(activity),
                new DefaultOnboardingPageActionFactory());

        // The title comes from application resources, and "YINZ_VR" is the string the VR
        // initializer passes to the player's resolver factory.
        YinzVRInitializer.initialize(application.getResources().getString(R.string.cardboard_activity_title), "YINZ_VR");

        // Handles LOYALTY_CODE_ENTRY. The YCUrl is not read, so any query parameters on the link
        // are dropped.
        YCUrlResolver.get().addIntegrationResolver(new IntegrationYCUrlResolver() {

            @Override
            public String[] getFeatures() {
                return new String[]{"LOYALTY_CODE_ENTRY"};
            }

            @Override
            public Intent resolve(YCUrl ycUrl, Context context) {

                Intent loyaltyIntent = new Intent(context, LoyaltyCodeEntryActivity.class);
                // The scanner resolver below sets the same boolean extra, so a key change has to
                // be made in both places.
                loyaltyIntent.putExtra("Yinz Menu Activity is low level feature", true);

                return loyaltyIntent;
            }
        });

        YCUrlResolver.get().addIntegrationResolver(new IntegrationYCUrlResolver() {

            @Override
            public String[] getFeatures() {
                return new String[]{"LOYALTY_SCANNER"};
            }

            @Override
            public Intent resolve(YCUrl ycUrl, Context context) {

                // Like the code-entry intent, plus two more boolean extras that are always true.
                Intent loyaltyIntent = new Intent(context, BarcodeScannerActivity.class);
                loyaltyIntent.putExtra("Yinz Menu Activity is low level feature", true);
                loyaltyIntent.putExtra("Auto Select", true);
                loyaltyIntent.putExtra("AutoFocus", true);


                return loyaltyIntent;
            }
        });
    }

}
