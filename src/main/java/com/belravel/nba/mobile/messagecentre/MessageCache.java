/*
 * Stores the message list as one Gson JSON string under a single preferences key.
 * retrieveMessageList parses it back into a fresh list, which callers may change and pass to
 * sortAndStoreMessageList.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The local (non-Rover) messages, kept with Gson in preferences, newest first. */
public class MessageCache {

    private static final String PREFERENCES = "Message Cache";
    private static final String MESSAGES = "messages";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A new mutable list of the stored messages. */
    public static List<Message> retrieveMessageList(Context context) {
        String json = preferences(context).getString(MESSAGES, null);
        // When no string is stored, or the parse yields null, the caller still gets an empty
        // ArrayList.
        List<Message> messages = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<Message>>() {}.getType());
        return messages == null ? new ArrayList<>() : messages;
    }

    public static void clearMessageList(Context context) {
        preferences(context).edit().remove(MESSAGES).apply();
    }

    /** Sorts the list newest first and stores its local messages. */
    public static void sortAndStoreMessageList(Context context, List<Message> messages) {
        // The sort uses Message's own ordering and changes the caller's list in place.
        Collections.sort(messages);
        List<Message> local = new ArrayList<>();
        for (Message message : messages) {
            // Rover messages stay in the sorted caller list but are not written out.
            if (!message.isRoverMessage()) {
                local.add(message);
            }
        }
        preferences(context).edit().putString(MESSAGES, new Gson().toJson(local)).apply();
    }
}
