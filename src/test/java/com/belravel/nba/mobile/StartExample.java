/*
 * Walks the launch path and the push path end to end and prints row text instead of asserting. The
 * launcher intent opens the home screen, and its first four rows are printed. The Firebase service
 * then receives a local alert push, whose notification is captured before a Rover payload is added
 * to the same bundle and delivered again. That notification's content intent opens the message
 * center, and two rows are printed. open, print, find and collect are shared by both halves.
 */
package com.belravel.nba.mobile;

import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.belravel.nba.mobile.c2dm.*;
import com.google.firebase.messaging.*;
import org.junit.*;
import org.robolectric.*;

/**
 * The start: Robolectric, the app's host here, has started the application from the manifest; this
 * opens the launcher activity as Android does, then the message center from a push notification,
 * and prints what each shows.
 */
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        // The package manager resolves the manifest's launcher activity, so the home screen opens
        // exactly as a device would start it.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity home = open(launch);
        System.out.println("== Home (" + home.getClass().getSimpleName() + ")");
        print(home, 4);

        FirebasePushService service = Robolectric.buildService(FirebasePushService.class).create().get();
        Bundle push = new Bundle();
        push.putString("alert", "Puck drop at 7:05");
        service.onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 0 comes from the alert-only push and is captured before the bundle changes.
        Notification local = shadowOf(notifications).getAllNotifications().get(0);
        // The bundle still holds the alert, so the second message carries both the alert and the
        // Rover payload.
        push.putString("rover", "{\"id\":\"1\",\"title\":\"Rewards\",\"body\":\"Double points tonight\"}");
        service.onMessageReceived(new RemoteMessage(push));
        Activity messages = open(shadowOf(local.contentIntent).getSavedIntent());
        System.out.println("== Message center (" + messages.getClass().getSimpleName() + ")");
        print(messages, 2);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's explicit component; an intent without a component
        // would make getComponent return null and throw here. setup then takes the activity
        // through create, start and resume until it is visible.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity screen, int rows) {
        // Takes the first RecyclerView found depth-first in the window's views. If there is none,
        // the null list fails at the next call.
        RecyclerView list = find(screen.getWindow().getDecorView());
        // Waits until the last wanted row is bound; for rows 4 that is adapter position 3.
        waitFor(() -> list.findViewHolderForAdapterPosition(rows - 1) != null);
        for (int i = 0; i < rows; i++) {
            StringBuilder texts = new StringBuilder();
            // Each row's visible texts are joined with " | " and then trimmed, so texts A and B
            // print as "A | B |": trim removes only the final space.
            collect(list.findViewHolderForAdapterPosition(i).itemView, texts);
            System.out.println("  " + texts.toString().trim());
        }
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // Children are searched in index order and the first match is returned. A leaf view skips
        // the loop because the instanceof test sits in the loop condition.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder texts) {
        // Only the TextView's own visibility is checked, so the text of a visible TextView inside
        // a hidden container is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
