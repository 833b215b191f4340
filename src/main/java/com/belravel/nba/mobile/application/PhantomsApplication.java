/*
 * Team application that extends the shared startup with modern onboarding, the Facebook SDK, a
 * LOYALTY_BEACON action resolver and loyalty reporting of radio listens. super.onCreate runs
 * first, so YCUrlResolver is initialised before the resolver is added, and Rover has already
 * received the message-center intent from this class's override. ModernOnboardingManager is
 * initialised in onCreate with the configured base URL. Its singleton backs provideInstance, the
 * onboarding intent and the needs-shown check.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.bus.events.RadioListenStartedEvent;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import rx.functions.Action1;

public class PhantomsApplication extends NBAMobileApplication implements ProvideOnboardingConfig {

    @Override
    public void onCreate() {
        super.onCreate();

        ModernOnboardingManager.init(this, getString(R.string.config_base_url));

        // Initialises the SDK only if something has not already done so.
        if (!FacebookSdk.isInitialized())
        {
            FacebookSdk.sdkInitialize(this);
        }

        DLog.v("PengiunsApplication on create");
        // Action resolver for loyalty beacon links, which read the campaign from the "campaign"
        // query parameter.
        YCUrlResolver.get().addActionResolver(new AbstractYcUrlResolver() {

            @Override
            public String[] getFeatures() {
                return new String[]{"LOYALTY_BEACON"};
            }

            @Override
            public Intent resolve(YCUrl ycUrl, Context context) {

                parseYCUrl(ycUrl);
                String campaignIdString = ycUrl.getQueryParameter("campaign");

                Intent loyaltyIntent;

                // All three checks apply to the LOYALTY SSO feature type.
                boolean userHasAcceptedLatestTnCs = BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.LOYALTY);
                boolean isLoginFeature = BelravelAccountManager.isSSOFeature(SSOConfigData.SSOFeatureType.LOYALTY.toString());
                boolean isFeatureAuthenticated = BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.LOYALTY.toString());

                DLog.v("LoyaltyUserHub","Launching Loyalty: logged in: " + isFeatureAuthenticated+ " accepted terms: " + userHasAcceptedLatestTnCs);

                // The beacon is submitted and the hub opened only when loyalty needs no login, or
                // when the user is authenticated and has accepted the latest terms. Otherwise no
                // beacon is submitted and the landing page gets the original URL. The intent is
                // only resolved here: the caller's resolveUrl starts it.
                if (!isLoginFeature || (isFeatureAuthenticated && userHasAcceptedLatestTnCs)) {
                    LoyaltyManager.submitLoyaltyBeaconAction(context, campaignIdString);
                    // Re-enters the shared resolver with a feature URL, so the result depends on
                    // whatever resolver handles LOYALTY_USER_HUB.
                    loyaltyIntent = YCUrlResolver.get().resolve(new YCUrl("yc://feature/LOYALTY_USER_HUB"), context);
                }
                else {
                    loyaltyIntent = BelravelAccountManager.initLandingPage(context,SSOConfigData.SSOFeatureType.LOYALTY.toString(),ycUrl, false);
                }
                return loyaltyIntent;
            }
        });

        // Each radio-listen event on the bus is reported as a LISTEN_RADIO loyalty action. The
        // application context is used so the report is not tied to any activity.
        RxBus.getInstance().register(RadioListenStartedEvent.class, new Action1<RadioListenStartedEvent>() {
            @Override
            public void call(RadioListenStartedEvent radioListenStartedEvent) {
                LoyaltyManager.reportAction(getApplicationContext(), new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.LISTEN_RADIO));
            }
        });
    }

    @Override
    protected Intent getMessageCenterIntent() {
        return new Intent(this, MessageCenterActivity.class);
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return ModernOnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // Asks the modern manager directly instead of relying on the parent's
        // ProvideOnboardingConfig check.
        return ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow();
    }

    @Override
    public OnboardingConfig provideInstance() {
        return ModernOnboardingManager.getInstance();
    }
}
