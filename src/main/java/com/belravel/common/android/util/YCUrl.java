package com.belravel.common.android.util;

import android.net.Uri;

/** A yc://&lt;kind&gt;/&lt;FEATURE&gt;?&lt;query&gt; URL. */
public class YCUrl {

    private final String url;
    private final Uri uri;

    public YCUrl(String url) {
        this.url = url;
        this.uri = Uri.parse(url);
    }

    /** The feature name: the last path segment, or the host when there is no path. */
    public String getFeature() {
        String segment = uri.getLastPathSegment();
        return segment != null ? segment : uri.getHost();
    }

    public String getQueryParameter(String name) {
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }

    @Override
    public String toString() {
        return url;
    }
}
