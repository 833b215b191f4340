/*
 * Builds the home screen as a single RecyclerView driven by HomeCardsAdapter, then fetches the
 * card feed JSON from the config server and hands the parsed cards to the adapter. On creation it
 * also initializes the integrations, queues the onboarding check until ModernOnboardingManager has
 * loaded its pages, and restores the auto-refresh period and article text size from the settings
 * preferences. The AutoupdateManager calls loadFeed again on its own schedule, but only between
 * onResume and onPause.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.util.Http;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.recycler.HomeCardsAdapter;
import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.google.gson.Gson;

import java.util.Arrays;

/**
 * The launcher: sets up the integrations, starts onboarding when it is due, and shows the home
 * cards feed from the config server, reloaded every AutoupdateManager.AUTOUPDATE_PERIOD.
 */
public class NBAHomeActivity extends HomeActivity {

    private final HomeCardsAdapter adapter = new HomeCardsAdapter();
    /**
     * The method reference is bound to this activity, so each auto-update tick refetches into the
     * same adapter.
     */
    private final AutoupdateManager autoupdateManager = new AutoupdateManager(this::loadFeed);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the first loadFeed call, so cards that arrive later only
        // need setCards to appear.
        setContentView(recyclerView);

        new IntegrationInitializer().init(this);

        // The application decides once the onboarding pages have arrived from the config server.
        BaseApplication application = (BaseApplication) getApplication();
        ModernOnboardingManager.getInstance().whenLoaded(() -> {
            if (application.onboardingNeedsShown()) {
                startActivity(application.getOnboardingIntent(this));
            }
        });

        // The period the auto refresh card and the article text size the text size card stored last.
        SharedPreferences settings = getSharedPreferences("Application Settings Preferences Filename", Context.MODE_PRIVATE);
        // Both values are written to statics before loadFeed and before onResume starts the
        // auto-update; when nothing is stored, the fallback keeps each current default.
        AutoupdateManager.AUTOUPDATE_PERIOD = settings.getLong("Application Settings Preference Auto Refresh", AutoupdateManager.DEFAULT_PERIOD);
        ArticleFragment.ARTICLE_TEXT_SIZE = settings.getInt("Application Settings Preference Article Text Size", ArticleFragment.ARTICLE_TEXT_SIZE);
        loadFeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stop in onPause, so the feed is not refetched while the screen is hidden.
        autoupdateManager.start();
    }

    @Override
    protected void onPause() {
        autoupdateManager.stop();
        super.onPause();
    }

    private void loadFeed() {
        Http.get(getString(R.string.config_base_url) + "home/cards.json", body -> {
            // A null body leaves the cards already shown in place instead of clearing them.
            if (body != null) {
                adapter.setCards(Arrays.asList(new Gson().fromJson(body, ShadowCard[].class)));
            }
        });
    }
}
