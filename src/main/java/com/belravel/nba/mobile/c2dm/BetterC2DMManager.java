package com.belravel.nba.mobile.c2dm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belravel.ahl.phantoms.R;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.nba.mobile.messagecentre.Message;
import com.belravel.nba.mobile.messagecentre.MessageCache;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Push state (opt-in, tags, registration key), kept in preferences, and the handler of incoming
 * pushes. The push host (Firebase Cloud Messaging) hands the token and the data map to onNewToken
 * and onMessageReceived through FirebasePushService.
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

    /** Rover payloads go to Rover; any other push becomes a local message, with a notification. */
    public static void onMessageReceived(Context context, Map<String, String> data) {
        if (RoverIntegration.INSTANCE.processRoverMessage(data)) {
            return;
        }
        Message message = Message.compatMessageFrom(data.get("alert"), data.get("tag"), data.get("action"),
                data.get("ycAttachmentUrl"), data.get("app_id"), data.get("title"));
        List<Message> messages = MessageCache.retrieveMessageList(context);
        messages.add(message);
        MessageCache.sortAndStoreMessageList(context, messages);
        notify(context, message);
    }

    /** A system notification of the message, whose tap opens the message center. */
    private static void notify(Context context, Message message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (int) message.getReceiveTime();
        PendingIntent open = PendingIntent.getActivity(context, id, MessageCenterActivity.buildIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, "messages")
                .setSmallIcon(R.drawable.app_push)
                .setContentTitle(message.getTitle() != null ? message.getTitle() : context.getString(R.string.app_name))
                .setContentText(message.getAlert())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
