/*
 * Checks the onboarding flow against the stub server: served pages are shown once, after which the
 * home screen opens directly, and a server with no pages leaves nothing to show.
 */
package com.belravel.nba.mobile.onboarding;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.view.*;
import android.widget.*;
import com.belravel.common.android.onboarding.modern.*;
import com.belravel.nba.mobile.*;
import com.belravel.nba.mobile.home.*;
import com.belravel.nba.mobile.onboarding.modern.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class OnboardingTest extends AppTest {

    @Test
    public void servedPagesShowOnceThenHomeOpensDirectly() {
        Robolectric.buildActivity(NBAHomeActivity.class).setup();
        // The onboarding start only happens after the stub server's answer is handled, so the
        // looper runs until a start is recorded.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(ModernOnboardingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        ModernOnboardingActivity onboarding = Robolectric.buildActivity(ModernOnboardingActivity.class).setup().get();
        ViewGroup pages = (ViewGroup) ((ViewGroup) onboarding.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Welcome\nScores, news and rewards of your team.", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals(3, pages.getChildCount());
        // Showing the pages once uses them up.
        assertFalse(ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow());

        Robolectric.buildActivity(NBAHomeActivity.class).setup();
        // A second launch of home starts no other screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void noServedPagesMeansNothingToShow() throws InterruptedException {
        ModernOnboardingManager.init(app(), "http://localhost:8585/none/");
        waitFor(() -> server.gets.contains("/none/onboarding/pages.json"));
        // The request reaching the server does not mean its answer was handled; the pause and the
        // idle let it land before the check.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(app().onboardingNeedsShown());
    }
}
