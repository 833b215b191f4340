/*
 * Each test opens the web screen on the stub server's hub page and takes the object registered as
 * "YCNative" on its WebView. It then calls bridge methods as the page script would. The bridge
 * answers by loading a javascript: URL that calls a page function, so page() reads the answer as
 * the last loaded URL. signIn stores a ticket and waits until the "Loyalty" preferences hold it;
 * the tests that need a signed-in account call it first.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import com.belravel.common.android.analytics.*;
import com.belravel.nba.mobile.*;
import com.belravel.nba.mobile.home.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The bridge as the page's script calls it on the web screen; the page's answers are read back. */
public class WebBridgeTest extends AppTest {

    private YCWebViewActivity screen;
    private YCNativeWebInterface bridge;

    @Before
    public void openHub() {
        screen = Robolectric.buildActivity(YCWebViewActivity.class,
                YCWebViewActivity.createIntent(app(), "http://localhost:8585/loyalty/hub.html")).setup().get();
        // The bridge is the object registered on the WebView under the name the page script uses.
        bridge = (YCNativeWebInterface) shadowOf(screen.webView).getJavascriptInterface("YCNative");
    }

    /**
     * When the bridge has loaded no answer, this is still the hub page's URL.
     */
    private String page() {
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    private void signIn() {
        bridge.ycSSOStoreTicket("yinz-1", false, "ticket-1", "3600", "loyalty-1", "3600");
        // The store finishes asynchronously, so the test waits for the "ticket" preference before
        // it continues.
        waitFor(() -> app().getSharedPreferences("Loyalty", 0).contains("ticket"));
    }

    @Test
    public void ticketIsEmptyWhenSignedOutAndTheStoredOneAfterSignIn() {
        bridge.getAppValidTicket();
        // When signed out, both arguments of setHubValidTicket are empty strings.
        assertEquals("javascript:setHubValidTicket(\"\",\"\")", page());

        signIn();
        bridge.getAppValidTicket();
        // After sign-in, the answer carries the stored ticket and the account manager's current
        // expiration.
        assertEquals("javascript:setHubValidTicket(\"ticket-1\",\"" + BelravelAccountManager.getAccessTicketExpiration() + "\")", page());
    }

    @Test
    public void profileFieldsAndSegmentationTokenComeFromTheSignInServer() {
        bridge.getAppSegmentationToken();
        // Without a segmentation token the bridge loads nothing, so the page stays on the hub.
        assertEquals("http://localhost:8585/loyalty/hub.html", page());

        signIn();
        // Both the token and the stored profile are fetched from the stub server after sign-in, so
        // both must be present before the bridge is asked.
        waitFor(() -> BelravelAccountManager.getSegmentationToken() != null && !BelravelAccountManager.getStoredUserProfile().isEmpty());
        bridge.getProfileFields("firstName, nickname");
        // The requested names are split on the comma and trimmed. The answer is a JSON object
        // escaped inside a JavaScript string, and a field with no value, nickname here, is an
        // empty string.
        assertEquals("javascript:setProfileFields(\"{\\\"firstName\\\":\\\"Pat\\\",\\\"nickname\\\":\\\"\\\"}\")", page());
        bridge.getAppSegmentationToken();
        assertEquals("javascript:setSegmentationToken(\"segment-token-1\",\"1765983600000\")", page());
    }

    @Test
    public void logoutClearsTheAccountAndPromptsLogin() {
        signIn();
        // Logging out clears authentication and starts the web screen on the login page with the
        // title "Login".
        bridge.logoutUser();
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        Intent prompt = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://localhost:8585/sso/login.html", prompt.getStringExtra(YCWebViewActivity.URL));
        assertEquals("Login", prompt.getStringExtra(YCWebViewActivity.TITLE));
    }

    @Test
    public void launchFeatureOpensTheUrlAndIgnoresAnEmptyOne() {
        // An empty URL starts nothing, while a feature URL is resolved to its screen, here the
        // home activity.
        bridge.launchFeature("");
        assertNull(shadowOf(app()).getNextStartedActivity());
        bridge.launchFeature("yc://feature/HOME");
        assertEquals(NBAHomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alertAndAnalyticsReachTheApp() {
        bridge.nativeAlert("Hello", "From the page");
        // nativeAlert shows a dialog whose message is the second argument.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("From the page", shadowOf(dialog).getMessage().toString());

        bridge.ycAnalyticsTrackCustomWithResource("TAP", "HUB", "LOYALTY", "7");
        // The four arguments are recorded in order as the session's latest action.
        assertArrayEquals(new String[]{"TAP", "HUB", "LOYALTY", "7"},
                AnalyticsManager.currentSession.actions.get(AnalyticsManager.currentSession.actions.size() - 1));
    }

    @Test
    public void thirdPartySignInAnswersThePageOnSuccessAndFailure() {
        bridge.ycSSOThirdParty("facebook");
        // The third-party call opens the web screen on the third-party page with the type as a
        // query parameter, and it remembers the type for the callback.
        assertEquals("http://localhost:8585/sso/thirdparty.html?type=facebook",
                shadowOf(app()).getNextStartedActivity().getStringExtra(YCWebViewActivity.URL));
        signIn();
        bridge.ycSSOAuthFinished(true);
        // The page URL is the assertion message so that a failure shows the actual answer. A
        // successful finish calls ycSSOThirdPartyCallback with the remembered type and the stored
        // ticket data as escaped JSON.
        assertTrue(page(), page().startsWith("javascript:ycSSOThirdPartyCallback(\"facebook\",\"{\\\"ticket\\\":\\\"ticket-1\\\""));
        assertTrue(page().contains("yinzId\\\":\\\"yinz-1"));

        bridge.ycSSOThirdParty("twitter");
        bridge.ycSSOAuthFinished(false);
        // A failed finish passes the string "null" for the most recently requested type.
        assertEquals("javascript:ycSSOThirdPartyCallback(\"twitter\",\"null\")", page());
    }
}
