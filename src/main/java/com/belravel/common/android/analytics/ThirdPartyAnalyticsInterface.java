package com.belravel.common.android.analytics;

import java.util.ArrayList;

/**
 * Hooks through which the app hands media and custom events to its third-party analytics.
 */
public interface ThirdPartyAnalyticsInterface {

    void startTrackingMediaItem(String title, double duration, String videoId, String program);

    void trackMediaEvent(String action, String videoId, double position);

    void trackEvent(String action);

    void trackEventWithExtras(String trackEdge, ArrayList<String> customDimensions);
}
