/*
 * Holds the legacy onboarding flow's settings as one process-wide instance. init builds a new
 * immutable instance from the values the app passes and replaces any earlier one. getInstance
 * hands back whatever init last stored.
 */
package com.belravel.common.android.onboarding;

import android.app.Application;

import com.belravel.nba.mobile.onboarding.DefaultOnboardingPageActionFactory;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingSettingsChecker;

/** The settings of the legacy onboarding flow, as the app hands them over. */
public class LegacyOnboardingConfig {

    /**
     * Null until init runs, and getInstance returns it as it is, so a caller that comes before
     * init gets null.
     */
    private static LegacyOnboardingConfig instance;

    /**
     * All fields are final, so changing a setting takes another init call.
     */
    public final Application application;
    public final boolean enabled;
    public final String baseUrl;
    public final DefaultOnboardingSettingsChecker settingsChecker;
    public final DefaultOnboardingPageActionFactory pageActionFactory;

    private LegacyOnboardingConfig(Application application, boolean enabled, String baseUrl,
                                   DefaultOnboardingSettingsChecker settingsChecker,
                                   DefaultOnboardingPageActionFactory pageActionFactory) {
        this.application = application;
        this.enabled = enabled;
        this.baseUrl = baseUrl;
        this.settingsChecker = settingsChecker;
        this.pageActionFactory = pageActionFactory;
    }

    /**
     * Each call replaces the previous instance, and code still holding the old object keeps the
     * old values.
     */
    public static void init(Application application, boolean enabled, String baseUrl,
                            DefaultOnboardingSettingsChecker settingsChecker,
                            DefaultOnboardingPageActionFactory pageActionFactory) {
        instance = new LegacyOnboardingConfig(application, enabled, baseUrl, settingsChecker, pageActionFactory);
    }

    public static LegacyOnboardingConfig getInstance() {
        return instance;
    }
}
