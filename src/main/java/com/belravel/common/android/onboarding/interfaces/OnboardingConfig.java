/*
 * Lets the app ask whether any onboarding pages are still left to show.
 */
package com.belravel.common.android.onboarding.interfaces;

public interface OnboardingConfig {
    boolean hasOnBoardingPagesToShow();
}
