/*
 * Keeps the signed-in session in private preferences and fetches account data from the SSO server,
 * whose base URL is a string resource. init must run first: it stores the application context,
 * loads the per-feature SSO settings and, when a valid ticket is stored, calls fetchUserData.
 * setYCAccountFromWebBridge saves a new ticket with its expiration and fetches again. The getters
 * read back what was saved.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.util.Http;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.ProfileValue;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account, kept in preferences, and what the sign-in (SSO) server says of it: the
 * SSO settings at start, the profile and segmentation token once signed in.
 */
public class BelravelAccountManager {

    /** The profile as the SSO server sends it. */
    public static class Profile {
        public Map<String, String> termsAccepted = new HashMap<>();
        public Map<String, String> fields = new HashMap<>();
    }

    public static class SegmentationToken {
        public String token;
        public long issueTime;
        public long refreshInterval;
    }

    private static final String PREFERENCES = "Belravel Account";
    private static final String TICKET = "ticket", EXPIRATION = "expiration", YINZ_ID = "yinz id",
            ACCOUNT_CREATED = "account created", PROFILE = "profile", SEGMENTATION = "segmentation token";

    /**
     * Every method that reads preferences or builds an SSO URL uses this, so init has to run
     * first.
     */
    private static Context context;
    /**
     * Holds empty defaults until config.json arrives or if that request fails. Meanwhile
     * isSSOFeature is false and userHasAcceptedTnCs is true for every feature.
     */
    private static SSOConfigData ssoConfig = new SSOConfigData();

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        Http.get(ssoUrl("config.json"), body -> {
            if (body != null) {
                ssoConfig = new Gson().fromJson(body, SSOConfigData.class);
            }
        });
        // A still-valid stored ticket refreshes the profile and segmentation data at each start.
        if (isUserAuthenticated()) {
            fetchUserData();
        }
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String ssoUrl(String path) {
        return context.getString(R.string.sso_base_url) + path;
    }

    /** Loads the profile and segmentation token of the signed-in user into preferences. */
    private static void fetchUserData() {
        // Uri.encode keeps characters such as & or = in the ticket from breaking the query string.
        String query = "?ticket=" + Uri.encode(getCachedAccessTicket());
        // The two requests run independently. Each one stores its raw JSON only on success and
        // otherwise leaves any earlier copy.
        Http.get(ssoUrl("profile.json" + query), body -> {
            if (body != null) {
                preferences().edit().putString(PROFILE, body).apply();
            }
        });
        Http.get(ssoUrl("segmentation.json" + query), body -> {
            if (body != null) {
                preferences().edit().putString(SEGMENTATION, body).apply();
            }
        });
    }

    public static void setYCAccountFromWebBridge(String ticket, String validSpan, String yinzId, boolean accountCreated) {
        // validSpan is read as seconds counted from now, so "3600" gives an expiration one hour
        // ahead. A non-numeric span makes parseLong throw before anything is saved.
        AuthTicketInfo info = new AuthTicketInfo(ticket, validSpan, true, true, false);
        preferences().edit().putString(TICKET, ticket).putLong(EXPIRATION, info.expiration_abs_millis)
                .putString(YINZ_ID, yinzId).putBoolean(ACCOUNT_CREATED, accountCreated).commit();
        fetchUserData();
    }

    public static boolean isUserAuthenticated() {
        // Both a non-empty ticket and a future expiration are required. A missing expiration reads
        // as 0, which gives false.
        return !TextUtils.isEmpty(getCachedAccessTicket()) && preferences().getLong(EXPIRATION, 0) > System.currentTimeMillis();
    }

    public static String getCachedAccessTicket() {
        return preferences().getString(TICKET, "");
    }

    public static String getAccessTicketExpiration() {
        return String.valueOf(preferences().getLong(EXPIRATION, 0));
    }

    public static String getYinzId() {
        return preferences().getString(YINZ_ID, "");
    }

    public static void logoutSync(Activity activity) {
        // Removes every stored value at once, including the ticket, expiration, ids, profile and
        // token, and writes synchronously.
        preferences().edit().clear().commit();
    }

    /** Opens the sign-in page, titled with the prompt. */
    public static void promptUserLogin(String title, String message) {
        // FLAG_ACTIVITY_NEW_TASK is required because the stored context is the application
        // context, not an activity.
        Intent intent = YCWebViewActivity.createIntent(context, ssoUrl("login.html"))
                .putExtra(YCWebViewActivity.TITLE, title).putExtra(YCWebViewActivity.SUBTITLE, message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Map<String, ProfileValue> getStoredUserProfile() {
        Map<String, ProfileValue> values = new HashMap<>();
        // A missing profile falls back to "{}", which parses to empty maps, so the result is then
        // an empty map.
        for (Map.Entry<String, String> field : storedProfile().fields.entrySet()) {
            values.put(field.getKey(), new ProfileValue(field.getKey(), field.getValue()));
        }
        return values;
    }

    private static Profile storedProfile() {
        return new Gson().fromJson(preferences().getString(PROFILE, "{}"), Profile.class);
    }

    public static SegmentationToken getSegmentationToken() {
        String json = preferences().getString(SEGMENTATION, null);
        return json == null ? null : new Gson().fromJson(json, SegmentationToken.class);
    }

    /** True when the feature has no terms or the user accepted its latest ones. */
    public static boolean userHasAcceptedTnCs(SSOConfigData.SSOFeatureType type) {
        // The enum's toString, such as LOYALTY, is the key in both the server settings and the
        // accepted-terms map.
        SSOConfigData.Feature feature = ssoConfig.features.get(type.toString());
        // Only an exact match with the server's latest version counts, so an older or missing
        // accepted version gives false.
        return feature == null || feature.termsVersion == null
                || feature.termsVersion.equals(storedProfile().termsAccepted.get(type.toString()));
    }

    /** True when the SSO settings say the feature needs a login. */
    public static boolean isSSOFeature(String featureName) {
        SSOConfigData.Feature feature = ssoConfig.features.get(featureName);
        return feature != null && feature.loginRequired;
    }

    public static boolean isFeatureAuthenticated(String featureName) {
        // featureName plays no part here: every feature counts as authenticated exactly when the
        // user is.
        return isUserAuthenticated();
    }

    /** The intent of the sign-in landing page for a feature, which goes on to the original URL. */
    public static Intent initLandingPage(Context context, String featureName, YCUrl originalUrl, boolean clearTop) {
        // featureName goes in as given, while the original URL is encoded so its own query stays
        // one parameter.
        Intent intent = YCWebViewActivity.createIntent(context, ssoUrl("landing.html?feature=" + featureName
                + "&url=" + Uri.encode(originalUrl.toString())));
        // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing instance of the web
        // screen.
        return clearTop ? intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) : intent;
    }
}
