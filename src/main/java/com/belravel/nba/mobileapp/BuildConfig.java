package com.belravel.nba.mobileapp;

/** The app's generated build settings (written by hand: this build generates none). */
public final class BuildConfig {
    public static final boolean ROVER_ENABLED = true;
    public static final String LEAGUE = "AHL";
    public static final boolean CARDS_STYLE = true;
}
