package com.belravel.nba.mobile.onboarding;

/** Makes the actions of the legacy onboarding pages. */
public class DefaultOnboardingPageActionFactory {
}
