/*
 * Drives the home screen's cards, which come from the stub server's card feed. card(position)
 * launches a fresh home activity on each call and waits until that row is bound. In this feed,
 * positions 0 to 3 are the version, message, text-size and auto-refresh cards. The settings
 * preferences file is shared with article text size and auto refresh, so the tests read and seed
 * it directly. The refresh test advances the main looper's clock and counts the stub server's GET
 * requests.
 */
package com.belravel.nba.mobile.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.*;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.*;
import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.loading.autoupdate.*;
import com.belravel.nba.mobile.*;
import com.belravel.nba.mobile.home.cards.*;
import com.belravel.nba.mobile.home.recycler.customviewholders.*;
import com.belravel.nba.mobile.media.news.*;
import com.belravel.nba.mobile.rewards.*;
import com.google.gson.*;
import java.util.concurrent.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class HomeTest extends AppTest {

    /**
     * The path the home screen requests from the stub server; each auto-refresh reload must
     * request exactly this path.
     */
    private static final String FEED = "/config/home/cards.json";

    private SharedPreferences settings() {
        return app().getSharedPreferences("Application Settings Preferences Filename", 0);
    }

    /** The launched home screen's card at position, once the feed has arrived. */
    private View card(int position) {
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        // The card list is the first child of the activity's content view.
        RecyclerView list = (RecyclerView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void versionCardShowsTheInstalledVersion() {
        assertEquals("Version 1.0", ((TextView) card(0).findViewById(R.id.card_app_version_textview)).getText().toString());
    }

    @Test
    public void messageCardShowsTheMessageInItsStyleAndOpensItsAction() {
        View card = card(1);
        TextView title = card.findViewById(R.id.card_message_title);
        TextView alert = card.findViewById(R.id.card_message_message);
        assertEquals("Game day", title.getText().toString());
        assertEquals("Doors open at 6 PM", alert.getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.card_message_date)).getText().length() > 0);
        // The title and message colours come from the message's style in the feed.
        assertEquals(Color.parseColor("#E35205"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#5B5B5B"), alert.getCurrentTextColor());

        card.findViewById(R.id.card_parent_container).performClick();
        // Tapping the card's container follows the message's action, which here opens the loyalty
        // code entry screen.
        assertEquals(LoyaltyCodeEntryActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageWithoutActionOpensNothing() {
        View view = View.inflate(app(), R.layout.card_message_center_g56, null);
        // Gson parses this lenient JSON with single quotes and unquoted names. The payload "{}"
        // carries no action, so a tap must start nothing.
        ShadowCard card = new Gson().fromJson("{type:'G56', message:{title:'Hi', payload:'{}'}}", ShadowCard.class);
        new CardMessageCenterG56ViewHolder(view).bind(card);
        view.findViewById(R.id.card_parent_container).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void textSizeCardMarksAndStoresTheSize() {
        View card = card(2);
        ImageView medium = card.findViewById(R.id.card_button_medium_selected);
        ImageView large = card.findViewById(R.id.card_button_large_selected);
        assertEquals(View.VISIBLE, medium.getVisibility());
        System.gc();
        // The test waits until the large button's marker image has loaded before it clicks.
        waitFor(() -> large.getDrawable() != null);

        // Choosing large stores 18 and applies it to articles. The new fragment's pixel size
        // divided by scaledDensity gives the size in sp, 18, whatever the screen density.
        card.findViewById(R.id.card_button_large).performClick();
        ArticleFragment article = new ArticleFragment();
        ((FragmentActivity) card.getContext()).getSupportFragmentManager().beginTransaction().add(article, null).commitNow();
        assertEquals(18, ((TextView) article.getView()).getTextSize() / app().getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(18, settings().getInt("Application Settings Preference Article Text Size", 0));
        assertEquals(View.VISIBLE, large.getVisibility());
        assertEquals(View.GONE, medium.getVisibility());
    }

    @Test
    public void unknownStoredSizeMarksNoButton() {
        // 13 matches none of the five sizes, so all five selection markers stay hidden.
        settings().edit().putInt("Application Settings Preference Article Text Size", 13).commit();
        View card = card(2);
        for (int id : new int[]{R.id.card_button_extra_small_selected, R.id.card_button_small_selected,
                R.id.card_button_medium_selected, R.id.card_button_large_selected, R.id.card_button_extra_large_selected}) {
            assertEquals(View.GONE, card.findViewById(id).getVisibility());
        }
    }

    @Test
    public void autoRefreshToggleDrivesTheFeedReload() throws InterruptedException {
        View card = card(3);
        SwitchCompat toggle = card.findViewById(R.id.card_refresh_toggle);
        assertEquals(Color.parseColor("#1D1D1B"), ((TextView) card.findViewById(R.id.card_refresh_name)).getCurrentTextColor());
        assertTrue(toggle.isChecked());
        // Snapshot of the request count; advancing the looper 30 seconds triggers a reload, and
        // the next request must be the feed.
        int loads = server.gets.size();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor(() -> server.gets.size() > loads);
        assertEquals(FEED, server.gets.get(loads));

        // Switching off sets the update period to 0 and stores 0. The stored check reads with a
        // default of -1 so that a missing value cannot pass as 0.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals(0, AutoupdateManager.AUTOUPDATE_PERIOD);
        assertEquals(0, settings().getLong("Application Settings Preference Auto Refresh", -1));
        int afterOff = server.gets.size();
        // Advancing 90 seconds and then sleeping gives any background request time to arrive; the
        // count must not change.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(afterOff, server.gets.size());

        // Switching back on resumes reloads within 30 seconds of looper time.
        toggle.performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor(() -> server.gets.size() > afterOff);
    }

    @Test
    public void storedTextSizeReachesArticlesAtStart() {
        // A size stored before launch is copied into the articles' static size when the home
        // screen starts.
        settings().edit().putInt("Application Settings Preference Article Text Size", 20).commit();
        Robolectric.buildActivity(NBAHomeActivity.class).setup();
        assertEquals(20, ArticleFragment.ARTICLE_TEXT_SIZE);
    }
}
