package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;

/** Resolves the yc:// URLs of its features to the Intent that opens them. */
public abstract class AbstractYcUrlResolver {

    public abstract String[] getFeatures();

    public abstract Intent resolve(YCUrl ycUrl, Context context);

    public void parseYCUrl(YCUrl ycUrl) {
        DLog.v("YCUrl", "Resolving " + ycUrl + " for feature " + ycUrl.getFeature());
    }
}
