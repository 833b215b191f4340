/*
 * loadStaticConfig copies the league and the cards style from BuildConfig into statics that the
 * is...App checks read. loadContextConfig loads the stored push state and initializes accounts,
 * since both need a Context.
 */
package com.belravel.nba.mobile.util.config;

import android.content.Context;

import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobileapp.BuildConfig;

/**
 * The app's league and style, from its generated config, and the stored state that needs a
 * context.
 */
public class Config {

    private static String league;
    private static boolean cardsStyle;

    /**
     * Until this runs, league is null and every league check returns false.
     */
    public static void loadStaticConfig() {
        league = BuildConfig.LEAGUE;
        cardsStyle = BuildConfig.CARDS_STYLE;
    }

    public static void loadContextConfig(Context context) {
        BetterC2DMManager.load(context);
        BelravelAccountManager.init(context);
    }

    public static boolean isNBAApp() {
        return "NBA".equals(league);
    }

    public static boolean isNBADLeagueApp() {
        return "NBADL".equals(league);
    }

    public static boolean isWNBAApp() {
        return "WNBA".equals(league);
    }

    /** The NBA and its development league share the NBA's features. */
    public static boolean isNBAFeature() {
        // This is therefore true for "NBA" and "NBADL" and false for every other league.
        return isNBAApp() || isNBADLeagueApp();
    }

    public static boolean isNHLApp() {
        return "NHL".equals(league);
    }

    public static boolean isAHLApp() {
        return "AHL".equals(league);
    }

    public static boolean isNBLApp() {
        return "NBL".equals(league);
    }

    public static boolean isNCAAApp() {
        return "NCAA".equals(league);
    }

    public static boolean isNFLApp() {
        return "NFL".equals(league);
    }

    public static boolean isCardsStyleApp() {
        return cardsStyle;
    }
}
