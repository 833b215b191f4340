package com.belravel.nba.mobile.c2dm;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.nba.mobile.messagecentre.Message;
import com.belravel.nba.mobile.messagecentre.MessageCache;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Push state (opt-in, tags, registration key), kept in preferences, and the handler of incoming
 * pushes. The push host (Firebase Cloud Messaging) is not part of this build: its entry points
 * hand the token and the data map to onNewToken and onMessageReceived.
 */
public class BetterC2DMManager {

    public static final String PREFERENCES = "Push Preferences";
    public static final String OPTED_IN = "opted in";
    public static final String TAGS = "tags";
    public static final String KEY = "registration key";

    public static boolean HAS_OPTED_IN;
    public static String REGISTRATION_KEY;
    private static Set<String> tags = new HashSet<>();

    /** Loads the stored push state; the app calls this before reading the fields. */
    public static void load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        HAS_OPTED_IN = preferences.getBoolean(OPTED_IN, false);
        REGISTRATION_KEY = preferences.getString(KEY, null);
        tags = new HashSet<>(preferences.getStringSet(TAGS, new HashSet<>()));
    }

    public static Set<String> getAllTags() {
        return new HashSet<>(tags);
    }

    public static void onNewToken(Context context, String token) {
        REGISTRATION_KEY = token;
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, token).apply();
        RoverIntegration.INSTANCE.setPushToken(token);
    }

    /** Rover payloads go to Rover; any other push becomes a local message. */
    public static void onMessageReceived(Context context, Map<String, String> data) {
        if (RoverIntegration.INSTANCE.processRoverMessage(data)) {
            return;
        }
        Message message = Message.compatMessageFrom(data.get("alert"), data.get("tag"), data.get("action"),
                data.get("ycAttachmentUrl"), data.get("app_id"), data.get("title"));
        List<Message> messages = MessageCache.retrieveMessageList(context);
        messages.add(message);
        MessageCache.sortAndStoreMessageList(context, messages);
    }
}
