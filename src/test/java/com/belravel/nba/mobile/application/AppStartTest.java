/*
 * Checks what PhantomsApplication sets up when it starts, the league switches it answers, how
 * feature URLs resolve to screens, and what every activity does through its base class: status bar
 * colour and page-view recording.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import androidx.core.content.*;
import com.belravel.ahl.phantoms.R;
import com.belravel.android.integrations.rover.*;
import com.belravel.common.android.activity.*;
import com.belravel.common.android.analytics.*;
import com.belravel.common.android.util.*;
import com.belravel.nba.mobile.*;
import com.belravel.nba.mobile.gamestats.boxscore.*;
import com.belravel.nba.mobile.home.*;
import com.belravel.nba.mobile.util.urlresolver.*;
import com.google.firebase.*;
import com.twitter.sdk.android.core.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

public class AppStartTest extends AppTest {

    @Test
    public void startRunsTheSharedAndPhantomsParts() {
        PhantomsApplication app = app();
        // Start-up sets the shared status-bar colour to the team's primary colour resource.
        assertEquals(R.color.team_primary, YinzActivity.STATUS_BAR_COLOR);
        assertEquals("placeholder-twitter-key", Twitter.getConfig().getTwitterAuthConfig().getConsumerKey());
        assertNotNull(FirebaseApp.getInstance());
        // The application holds the same resolver instance that YCUrlResolver.get returns; the
        // check is identity, not equality.
        assertTrue(app.urlResolver == YCUrlResolver.get());
        assertTrue(RoverIntegration.INSTANCE.getInitialized());
        assertNotNull(AnalyticsManager.currentSession);
        // The loyalty beacon feature resolves to a non-null result.
        assertNotNull(YCUrlResolver.get().resolve(new YCUrl("yc://feature/LOYALTY_BEACON?campaign=7"), app));
    }

    @Test
    public void leagueSwitchesFollowTheAhlCardsConfig() {
        PhantomsApplication app = app();
        assertEquals(NBAHomeActivity.class, app.getHomeActivityClass());
        assertEquals(BoxScoreActivity.class, app.getBoxScoreActivityClass());
        assertFalse(app.shouldEnableCrashlytics());
        assertTrue(app.includeScheduleDownloadOnCalendarActivity());
        assertTrue(app.includeScheduelDownloadOnScheduleActivity());
        assertTrue(app.noTabsOnPlayerStatsPage());
        assertTrue(app.useStandingsDivider());
        // Only headline area 0 is hidden; area 1 is shown.
        assertTrue(app.hideHeadlineArea(0));
        assertFalse(app.hideHeadlineArea(1));
    }

    @Test
    public void ycUrlStartsTheFeatureScreen() {
        // resolveUrl both returns the intent, with query parameters copied as extras (gameId
        // "42"), and starts that screen.
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/BOX_SCORE?gameId=42", app());
        assertEquals("42", intent.getStringExtra("gameId"));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(BoxScoreActivity.class.getName(), started.getComponent().getClassName());

        YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/HOME"), app());
        assertEquals(NBAHomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownFeatureStartsNothing() {
        // An unknown feature yields null and starts no activity.
        assertNull(YCUrlResolver.get().resolveUrl("yc://feature/NO_SUCH_FEATURE", app()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void screensColorTheStatusBarAndRecordPageViews() {
        // setup runs the activity to resumed, which colours the status bar and opens a page view
        // whose major is "BOX_SCORE".
        ActivityController<BoxScoreActivity> controller = Robolectric.buildActivity(BoxScoreActivity.class).setup();
        assertEquals(ContextCompat.getColor(app(), R.color.team_primary), controller.get().getWindow().getStatusBarColor());
        AnalyticsManager.PageView view = AnalyticsManager.currentSession.pageViews.values().iterator().next();
        assertEquals("BOX_SCORE", view.major);
        assertEquals(0, view.end);
        // Pausing closes the page view, so end becomes positive.
        controller.pause();
        assertTrue(view.end > 0);
    }
}
