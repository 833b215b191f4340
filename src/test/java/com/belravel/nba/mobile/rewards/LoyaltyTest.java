package com.belravel.nba.mobile.rewards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.os.*;
import android.widget.*;
import androidx.appcompat.app.*;
import androidx.core.content.*;
import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.bus.events.*;
import com.belravel.common.android.util.*;
import com.belravel.nba.mobile.*;
import com.belravel.nba.mobile.accounts.*;
import com.belravel.nba.mobile.accounts.data.*;
import com.belravel.nba.mobile.barcodescanner.*;
import com.belravel.nba.mobile.home.*;
import com.belravel.nba.mobile.util.urlresolver.*;
import com.belravel.vrplayer.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class LoyaltyTest extends AppTest {

    /**
     * Its campaign value 7 reappears as "campaign":"7" in the posted beacon action and,
     * percent-encoded within the whole URL, in the signed-out landing URL.
     */
    private static final String BEACON = "yc://feature/LOYALTY_BEACON?campaign=7";

    /** Resolves the URL from the launched home screen, which registers the integrations. */
    private Intent resolveFromHome(String url) {
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();
        // resolveUrl both returns the intent and starts it, so the started activity must be that
        // same intent.
        Intent intent = YCUrlResolver.get().resolveUrl(url, home);
        assertEquals(intent, shadowOf(app()).getNextStartedActivity());
        return intent;
    }

    @Test
    public void beaconWhenSignedInPostsTheActionAndOpensTheHub() {
        BelravelAccountManager.setYCAccountFromWebBridge("ticket-1", "3600", "yinz-1", false);
        // With relative and seconds set, "3600" makes the loyalty ticket expire 3600 × 1000 ms
        // after now, so it stays valid through the test.
        LoyaltyManager.setAuthInfo(app(), new AuthTicketInfo("loyalty-1", "3600", true, true, false));
        // The SSO config arrives asynchronously; the beacon is resolved only once LOYALTY is a
        // login feature with its terms accepted.
        waitFor(() -> BelravelAccountManager.isSSOFeature("LOYALTY")
                && BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.LOYALTY));

        Intent hub = YCUrlResolver.get().resolveUrl(BEACON, app());
        assertEquals(app().getString(R.string.loyalty_hub_url), hub.getStringExtra(YCWebViewActivity.URL));
        assertEquals(hub, shadowOf(app()).getNextStartedActivity());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The posted action carries the loyalty ticket, not the account ticket.
        waitFor(() -> server.posts.contains("/loyalty/actions {\"type\":\"BEACON\",\"campaign\":\"7\",\"ticket\":\"loyalty-1\"}"));
    }

    @Test
    public void beaconWhenSignedOutOpensTheLandingPageWithoutPosting() throws InterruptedException {
        // Nobody signs in here, so once the config has loaded the beacon finds a signed-out user.
        waitFor(() -> BelravelAccountManager.isSSOFeature("LOYALTY"));
        Intent landing = YCUrlResolver.get().resolveUrl(BEACON, app());
        assertEquals("http://localhost:8585/sso/landing.html?feature=LOYALTY&url=yc%3A%2F%2Ffeature%2FLOYALTY_BEACON%3Fcampaign%3D7",
                landing.getStringExtra(YCWebViewActivity.URL));
        // The pause gives any stray post time to reach the stub server before asserting that none
        // mentions the beacon.
        Thread.sleep(300);
        assertTrue(server.posts.stream().noneMatch(post -> post.contains("BEACON")));
    }

    @Test
    public void radioListeningIsReported() {
        // Posting this event on the app bus alone must lead to a LISTEN_RADIO action on the
        // server.
        RxBus.getInstance().post(new RadioListenStartedEvent());
        waitFor(() -> server.posts.stream().anyMatch(post -> post.startsWith("/loyalty/actions {\"type\":\"LISTEN_RADIO\"")));
    }

    @Test
    public void codeEntryOpensAsLowLevelScreenWithUpAndPostsTypedCodesOnly() throws InterruptedException {
        Intent intent = resolveFromHome("yc://feature/LOYALTY_CODE_ENTRY");
        LoyaltyCodeEntryActivity screen = Robolectric.buildActivity(LoyaltyCodeEntryActivity.class, intent).setup().get();
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // With the field empty the submit only shows a toast and posts nothing, as the single post
        // counted below confirms.
        screen.submit.performClick();
        assertEquals("Enter a code first", ShadowToast.getTextOfLatestToast());
        screen.code.setText(" PH-2026 ");
        screen.submit.performClick();
        assertEquals("Code sent", ShadowToast.getTextOfLatestToast());
        // The typed code is trimmed of its spaces, and the ticket is empty because no loyalty
        // sign-in happened in this test.
        waitFor(() -> server.posts.contains("/loyalty/actions {\"type\":\"CODE_ENTRY\",\"code\":\"PH-2026\",\"ticket\":\"\"}"));
        Thread.sleep(300);
        assertEquals(1, server.posts.size());
    }

    @Test
    public void scannerOpensWithItsFlags() {
        Intent intent = resolveFromHome("yc://feature/LOYALTY_SCANNER");
        assertEquals(BarcodeScannerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("Yinz Menu Activity is low level feature", false));
        assertTrue(intent.getBooleanExtra("Auto Select", false));
        assertTrue(intent.getBooleanExtra("AutoFocus", false));
    }

    @Test
    public void vrPlayerShowsTheConfiguredTitleDisclaimerAndColors() {
        Intent intent = resolveFromHome("yc://feature/YINZ_VR?url=http://localhost:8585/vr.mp4");
        VRPlayerActivity player = Robolectric.buildActivity(VRPlayerActivity.class, intent).setup().get();
        assertEquals("Phantoms VR", player.getTitle().toString());
        android.view.ViewGroup content = player.findViewById(android.R.id.content);
        // The content's first child is the vertical layout, whose first child is the disclaimer,
        // in the order VRPlayerActivity adds them.
        TextView disclaimer = (TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(app().getString(R.string.cardboard_disclaimer), disclaimer.getText().toString());
        assertEquals(ContextCompat.getColor(app(), R.color.primary_text), disclaimer.getCurrentTextColor());
    }
}
