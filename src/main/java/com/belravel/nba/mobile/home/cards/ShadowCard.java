package com.belravel.nba.mobile.home.cards;

import com.google.gson.JsonObject;

/** One card of the home feed, as the config server sends it. */
public class ShadowCard {

    /** The text colors of a card, as "#RRGGBB" strings; a missing one leaves the layout's color. */
    public static class Style {
        public String primaryTextColor;
        public String secondaryTextColor;
    }

    public String type;
    public Style style;
    /** The message of a message card, with Message's field names. */
    public JsonObject message;
}
