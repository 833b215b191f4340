package com.belravel.common.android.analytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records page views and actions in the current analytics session.
 */
public class AnalyticsManager {

    /** Null until the app starts a session. */
    public static Session currentSession;

    public static class PageView {
        public final String major, minor, resourceMajor, resourceMinor;
        public final long start;
        public long end;

        PageView(String major, String minor, String resourceMajor, String resourceMinor) {
            this.major = major;
            this.minor = minor;
            this.resourceMajor = resourceMajor;
            this.resourceMinor = resourceMinor;
            this.start = System.currentTimeMillis();
        }
    }

    public static class Session {
        public final Map<String, PageView> pageViews = new LinkedHashMap<>();
        /** Each action as {typeMajor, typeMinor, resourceMajor, resourceMinor}. */
        public final List<String[]> actions = new ArrayList<>();
    }

    public static synchronized void startSession() {
        currentSession = new Session();
    }

    /**
     * @return the id of the new page view, or null when there is no session.
     */
    public static synchronized String startPageView(String major, String minor, String resourceMajor, String resourceMinor) {
        if (currentSession == null) {
            return null;
        }
        String id = UUID.randomUUID().toString();
        currentSession.pageViews.put(id, new PageView(major, minor, resourceMajor, resourceMinor));
        return id;
    }

    /** Ends the page view with this id; an unknown or null id is ignored. */
    public static synchronized void endPageView(String id) {
        PageView pageView = currentSession == null || id == null ? null : currentSession.pageViews.get(id);
        if (pageView != null && pageView.end == 0) {
            pageView.end = System.currentTimeMillis();
        }
    }

    public static synchronized void registerAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        if (currentSession != null) {
            currentSession.actions.add(new String[]{typeMajor, typeMinor, resourceMajor, resourceMinor});
        }
    }
}
