/*
 * Exercises the Rover integration singleton by driving it and then reading the resulting state
 * back from the services registered in the shared Rover campaigns container. The helpers service,
 * repository and push resolve those services and feed a minimal Rover payload into
 * processRoverMessage. Tests run inside the app started by AppTest, so the integration is already
 * initialized when each method begins. One test switches that flag off to check that calls then do
 * nothing. Repository updates reach listeners asynchronously, so the subscription test waits on
 * the main looper before it checks counts.
 */
package com.belravel.android.integrations.rover;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.Manifest;
import android.app.*;
import android.content.*;
import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.analytics.*;
import com.belravel.common.android.bus.events.*;
import com.belravel.common.android.util.*;
import com.belravel.nba.mobile.*;
import com.belravel.nba.mobile.messagecentre.*;
import io.rover.campaigns.core.*;
import io.rover.campaigns.core.events.*;
import io.rover.campaigns.core.permissions.*;
import io.rover.campaigns.notifications.*;
import io.rover.campaigns.notifications.ui.concerns.*;
import io.rover.campaigns.ticketmaster.*;
import io.rover.sdk.*;
import io.rover.sdk.data.events.*;
import java.util.*;
import org.junit.*;

public class RoverTest extends AppTest {

    /**
     * One shared instance, the same object the app's start-up initialized, so every test drives
     * the live integration.
     */
    private static final RoverIntegration ROVER = RoverIntegration.INSTANCE;

    /**
     * Resolves a service by its interface type from the shared campaigns container; callers cast
     * the result to the concrete class to reach getters such as getToken, getGranted or
     * getCurrent.
     */
    private static <T> T service(Class<T> type) {
        return RoverCampaigns.getShared().resolve(type);
    }

    private static NotificationsRepository repository() {
        return (NotificationsRepository) service(NotificationsRepositoryInterface.class);
    }

    /**
     * Builds a payload under the "rover" key whose title and url both end in the id, so push("n2")
     * gives title "T n2" and a url ending in "/n2", the value the resolve check expects later.
     * Returns whether the integration accepted the message.
     */
    private static boolean push(String id) {
        return ROVER.processRoverMessage(Collections.singletonMap("rover",
                "{\"id\":\"" + id + "\",\"title\":\"T " + id + "\",\"body\":\"B\",\"url\":\"https://phantoms.example.com/" + id + "\"}"));
    }

    @Test
    public void startJoinsRoverWithTheAppsIconIntentAndPermission() {
        assertTrue(ROVER.getInitialized());
        // Before any permission is granted, the notifier's granted set is empty.
        assertTrue(((PermissionsNotifier) service(PermissionsNotifierInterface.class)).getGranted().isEmpty());
        assertTrue(push("n1"));
        // The first posted notification is the one for n1; its small icon and the target of its
        // content intent are what the start-up configured.
        Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(R.drawable.app_push, shown.getSmallIcon().getResId());
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // After fine location is granted, running onCreate again makes start-up report permissions
        // anew, so the granted set becomes exactly that one permission.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app().onCreate();
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION)),
                ((PermissionsNotifier) service(PermissionsNotifierInterface.class)).getGranted());
    }

    @Test
    public void pushTokenAndMessagesReachRover() {
        PushReceiver receiver = (PushReceiver) service(PushReceiverInterface.class);
        // An empty token is not forwarded, so the receiver's token stays null until a real one is
        // set.
        ROVER.setPushToken("");
        assertNull(receiver.getToken());
        ROVER.setPushToken("token-1");
        assertEquals("token-1", receiver.getToken());
        // A map without the "rover" key is refused and adds nothing to the repository.
        assertFalse(ROVER.processRoverMessage(Collections.singletonMap("alert", "not for Rover")));
        assertTrue(repository().getCurrent().isEmpty());
    }

    @Test
    public void notificationsAreSubscribedDeletedReadAndResolved() {
        // Collects every list delivered to the listener, in order, so the number of deliveries can
        // be counted.
        List<List<io.rover.campaigns.notifications.domain.Notification>> updates = new ArrayList<>();
        RoverIntegration.NotificationListener listener = updates::add;
        ROVER.subscribeForNotifications(listener);
        push("n2");
        // The pushed notification is read from the second delivery, so two deliveries must have
        // arrived first.
        waitFor(() -> updates.size() == 2);
        io.rover.campaigns.notifications.domain.Notification notification = updates.get(1).get(0);

        ROVER.markReadRoverMessage(notification);
        ROVER.deleteRoverMessage(notification);
        // Marking read and deleting leave the notification in the repository with both flags set.
        assertTrue(repository().getCurrent().get(0).isRead());
        assertTrue(repository().getCurrent().get(0).isDeleted());
        Intent open = ROVER.resolveNotification(notification);
        assertEquals("https://phantoms.example.com/n2", open.getDataString());

        // Waiting for the fourth delivery lets the updates from read and delete land before
        // unsubscribing, so they cannot inflate the final count.
        waitFor(() -> updates.size() == 4);
        ROVER.unsubscribeFromRoverNotifications(listener);
        // After unsubscribing, n3 still reaches the repository (two entries: the deleted n2 and
        // n3), but the listener's count stays at four.
        push("n3");
        waitFor(() -> repository().getCurrent().size() == 2);
        assertEquals(4, updates.size());
    }

    @Test
    public void tagsEmailAndTicketmasterCredentialsReachRover() {
        ROVER.setPushTags(new HashSet<>(Arrays.asList("news")));
        ROVER.setUserEmail("pat@example.com");
        UserInfoInterface userInfo = service(UserInfoInterface.class);
        // Tags reach the Rover user info as an array under "tags", and the email as a string under
        // "email".
        assertArrayEquals(new String[]{"news"}, (Object[]) userInfo.getCurrentUserInfo().get("tags"));
        assertEquals("pat@example.com", userInfo.getCurrentUserInfo().get("email"));

        TicketmasterManager ticketmaster = (TicketmasterManager) service(TicketmasterAuthorizer.class);
        // A log-in event whose first field is null leaves the credentials null. With all three
        // fields set, the credentials are those values in order, and a log-out event clears them
        // again.
        RxBus.getInstance().post(new TicketMasterLogInEvent(null, "pat@example.com", "Pat"));
        assertNull(ticketmaster.getCredentials());
        RxBus.getInstance().post(new TicketMasterLogInEvent("m-1", "pat@example.com", "Pat"));
        assertEquals(Arrays.asList("m-1", "pat@example.com", "Pat"), ticketmaster.getCredentials());
        RxBus.getInstance().post(new TicketMasterLogOutEvent());
        assertNull(ticketmaster.getCredentials());
    }

    @Test
    public void callsBeforeInitializationDoNothing() {
        PushReceiver receiver = (PushReceiver) service(PushReceiverInterface.class);
        // With the initialized flag off, setting a token and processing a message both do nothing:
        // the token stays null, push returns false and the repository stays empty.
        ROVER.setInitialized(false);
        ROVER.setPushToken("token-2");
        assertNull(receiver.getToken());
        assertFalse(push("n4"));
        assertTrue(repository().getCurrent().isEmpty());
    }

    @Test
    public void roverScreenIsOnePageView() {
        RoverEvent.Screen screen = new RoverEvent.Screen("screen-1");
        // Presenting a Rover screen opens one analytics page view with major "ROVER_SCREEN", minor
        // the screen id, and an end of 0 while it is open. Dismissing the screen sets end to a
        // positive value.
        Rover.getShared().getEventEmitter().trackEvent(new RoverEvent.ScreenPresented("exp-1", screen));
        AnalyticsManager.PageView view = AnalyticsManager.currentSession.pageViews.values().iterator().next();
        assertEquals("ROVER_SCREEN", view.major);
        assertEquals("screen-1", view.minor);
        assertEquals(0, view.end);
        Rover.getShared().getEventEmitter().trackEvent(new RoverEvent.ScreenDismissed("exp-1", screen));
        assertTrue(view.end > 0);
    }
}
