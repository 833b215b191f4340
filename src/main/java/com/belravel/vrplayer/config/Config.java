/*
 * The setters store the VR player's title, color resource ids and disclaimer string id in statics.
 * getURLResolver returns a resolver that copies them into the VRPlayerActivity Intent.
 */
package com.belravel.vrplayer.config;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.vrplayer.VRPlayerActivity;

/** The VR player's settings: its screen title, colors (resource ids) and disclaimer (string id). */
public class Config {

    /**
     * These are read when a resolver's resolve runs, not when getURLResolver is called, so setters
     * called later still reach every resolver made earlier.
     */
    static String activityTitle;
    static int primaryColor;
    static int secondaryColor;
    static int disclaimerString;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    public static void setPrimaryColor(int colorRes) {
        primaryColor = colorRes;
    }

    public static void setSecondaryColor(int colorRes) {
        secondaryColor = colorRes;
    }

    public static void setDisclaimerString(int stringRes) {
        disclaimerString = stringRes;
    }

    /** A resolver that opens the VR player for the feature, with the URL's "url" as the video. */
    public static AbstractYcUrlResolver getURLResolver(String feature) {
        return new AbstractYcUrlResolver() {
            @Override
            public String[] getFeatures() {
                return new String[]{feature};
            }

            @Override
            public Intent resolve(YCUrl ycUrl, Context context) {
                // For example, a URL with the given feature and the query url=x opens
                // VRPlayerActivity with x as the video URL. Any color or disclaimer setter that
                // was never called sends 0.
                return new Intent(context, VRPlayerActivity.class)
                        .putExtra(VRPlayerActivity.VIDEO_URL, ycUrl.getQueryParameter("url"))
                        .putExtra(VRPlayerActivity.TITLE, activityTitle)
                        .putExtra(VRPlayerActivity.PRIMARY_COLOR, primaryColor)
                        .putExtra(VRPlayerActivity.SECONDARY_COLOR, secondaryColor)
                        .putExtra(VRPlayerActivity.DISCLAIMER, disclaimerString);
            }
        };
    }
}
