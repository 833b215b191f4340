package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.ahl.phantoms.R;

/** Opens the sign-in flows in the web screen. */
public class SSOManager {

    private final Activity activity;
    private final String title;

    /** @param title the flow screen's title; null keeps the app's */
    public SSOManager(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    /** Opens the flow of a third-party sign-in type; extras, when given, go along to the screen. */
    public void launchSSOWorkflow(String type, Bundle extras) {
        Intent intent = YCWebViewActivity.createIntent(activity,
                activity.getString(R.string.sso_base_url) + "thirdparty.html?type=" + type);
        if (title != null) {
            intent.putExtra(YCWebViewActivity.TITLE, title);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
