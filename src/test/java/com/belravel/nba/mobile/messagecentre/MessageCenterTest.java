/*
 * Checks that the message center lists local pushes, kept in MessageCache, together with Rover
 * notifications from the repository, newest first. Pushes enter through
 * BetterC2DMManager.onMessageReceived: an "alert" key makes a local message and a "rover" key a
 * Rover one, and only the local kind lands in the cache. open(count) waits until the adapter
 * reports count rows and the last of them is bound. mTextView is the empty-list text, shown only
 * when there are no rows.
 */
package com.belravel.nba.mobile.messagecentre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.belravel.ahl.phantoms.R;
import com.belravel.nba.mobile.*;
import com.belravel.nba.mobile.c2dm.*;
import com.belravel.nba.mobile.gamestats.boxscore.*;
import com.google.firebase.messaging.*;
import io.rover.campaigns.core.*;
import io.rover.campaigns.core.events.*;
import io.rover.campaigns.notifications.*;
import io.rover.campaigns.notifications.ui.concerns.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.fakes.*;

public class MessageCenterTest extends AppTest {

    /**
     * Pairs consecutive arguments as key and value, so push("alert", "Local") gives {alert=Local}.
     * An odd number of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    private static NotificationsRepository rover() {
        return (NotificationsRepository) RoverCampaigns.getShared().resolve(NotificationsRepositoryInterface.class);
    }

    /** The message center, once its list shows count rows. */
    private MessageCenterActivity open(int count) {
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, MessageCenterActivity.buildIntent(app())).setup().get();
        // With count 0 the view-holder check is skipped, since there is no row to wait for.
        waitFor(() -> activity.mRecyclerView.getAdapter().getItemCount() == count
                && (count == 0 || activity.mRecyclerView.findViewHolderForAdapterPosition(count - 1) != null));
        return activity;
    }

    private static String alertAt(MessageCenterActivity activity, int position) {
        View row = activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.alert)).getText().toString();
    }

    @Test
    public void listsLocalAndRoverMessagesNewestFirstAndOpensThem() {
        BetterC2DMManager.onMessageReceived(app(), push("alert", "Puck drop", "action", "yc://feature/BOX_SCORE"));
        BetterC2DMManager.onMessageReceived(app(), push("rover", "{\"id\":\"r1\",\"title\":\"Rover news\",\"body\":\"Read on\"}"));
        // Only the alert push is stored in the cache; the Rover one is held by Rover.
        assertEquals(1, MessageCache.retrieveMessageList(app()).size());

        MessageCenterActivity activity = open(2);
        // The Rover message arrived second, so it is listed first.
        assertEquals("Rover news", alertAt(activity, 0));
        assertEquals("Puck drop", alertAt(activity, 1));
        assertEquals(View.GONE, activity.mTextView.getVisibility());

        activity.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the local row follows its action URL to the box score screen.
        assertEquals(BoxScoreActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roverMessageArrivingWhileOpenShows() {
        MessageCenterActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.mTextView.getVisibility());
        // A Rover push that arrives while the screen is open is added without reopening it, and
        // the empty text then hides.
        BetterC2DMManager.onMessageReceived(app(), push("rover", "{\"id\":\"r2\",\"title\":\"Late news\",\"body\":\"b\"}"));
        waitFor(() -> activity.mRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.mTextView.getVisibility());
    }

    @Test
    public void swipeDeletesLocalAndRoverRows() {
        BetterC2DMManager.onMessageReceived(app(), push("alert", "Local"));
        BetterC2DMManager.onMessageReceived(app(), push("rover", "{\"id\":\"r3\",\"title\":\"Rover\",\"body\":\"b\"}"));
        MessageCenterActivity activity = open(2);
        // The swipe callback is taken from the activity and its onSwiped is called directly,
        // without a touch gesture.
        ItemTouchHelper.Callback swipe = activity.helperCallBack();

        ((ItemTouchHelper.SimpleCallback) swipe).onSwiped(activity.mRecyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // Swiping the Rover row marks it deleted in the repository rather than removing it; the
        // list drops it once the update arrives.
        assertTrue(rover().getCurrent().get(0).isDeleted());
        waitFor(() -> activity.mRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals("Local", alertAt(activity, 0));

        ((ItemTouchHelper.SimpleCallback) swipe).onSwiped(activity.mRecyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertTrue(MessageCache.retrieveMessageList(app()).isEmpty());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.mTextView.getVisibility());
    }

    @Test
    public void clearAllEmptiesBothKinds() {
        BetterC2DMManager.onMessageReceived(app(), push("alert", "Local"));
        BetterC2DMManager.onMessageReceived(app(), push("rover", "{\"id\":\"r4\",\"title\":\"Rover\",\"body\":\"b\"}"));
        MessageCenterActivity activity = open(2);

        // Clear all empties the cache and marks the Rover notification deleted; a Rover push that
        // arrives later still shows.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.clear_all));
        assertTrue(MessageCache.retrieveMessageList(app()).isEmpty());
        assertTrue(rover().getCurrent().get(0).isDeleted());
        BetterC2DMManager.onMessageReceived(app(), push("rover", "{\"id\":\"r5\",\"title\":\"After\",\"body\":\"b\"}"));
        waitFor(() -> activity.mRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals("After", alertAt(activity, 0));
    }

    @Test
    public void localPushThroughTheServiceIsNotifiedAndItsTapListsItWithoutAction() {
        Bundle data = new Bundle();
        data.putString("alert", "No action");
        // Through the Firebase service, a local push posts a notification titled "Phantoms" with
        // the alert as its text.
        Robolectric.buildService(FirebasePushService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Phantoms", shadowOf(shown).getContentTitle());
        assertEquals("No action", shadowOf(shown).getContentText());
        assertEquals(R.drawable.app_push, shown.getSmallIcon().getResId());

        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        waitFor(() -> activity.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("No action", alertAt(activity, 0));
        activity.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row for a push without an action starts nothing when tapped.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void storedPushStateReachesRoverAtStart() {
        // Opt-in, tags and key are stored before onCreate runs again. Start-up passes both tags
        // and the stored key, as the push token, on to Rover.
        app().getSharedPreferences(BetterC2DMManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(BetterC2DMManager.OPTED_IN, true)
                .putStringSet(BetterC2DMManager.TAGS, new java.util.HashSet<>(Arrays.asList("news", "games")))
                .putString(BetterC2DMManager.KEY, "stored-key").commit();
        app().onCreate();

        Object[] tags = (Object[]) RoverCampaigns.getShared().resolve(UserInfoInterface.class).getCurrentUserInfo().get("tags");
        assertEquals(2, tags.length);
        assertEquals("stored-key", ((PushReceiver) RoverCampaigns.getShared().resolve(PushReceiverInterface.class)).getToken());
    }
}
