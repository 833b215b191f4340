package com.belravel.nba.mobile.home.cards;

import com.belravel.nba.mobile.messagecentre.Message;
import com.google.gson.Gson;

public class Card {

    /** The card's message, or null when the card carries none. */
    public static Message getMessageItem(ShadowCard card) {
        return card.message == null ? null : new Gson().fromJson(card.message, Message.class);
    }
}
