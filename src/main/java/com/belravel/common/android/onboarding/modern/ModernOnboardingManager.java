/*
 * Downloads the list of onboarding pages once, at init, and reports which pages the user has not
 * seen. init stores a new instance and requests the JSON. The request's callback fills the page
 * list, marks the manager loaded and runs the queued whenLoaded actions. getPagesToShow filters
 * the pages against the ids saved in preferences, and markShown adds an id there.
 */
package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.Http;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The onboarding pages from the config server (onboarding/pages.json under the base URL); the pages
 * already shown are remembered in preferences.
 */
public class ModernOnboardingManager implements OnboardingConfig {

    public static class Page {
        public String id;
        public String title;
        public String text;
    }

    private static final String PREFERENCES = "Modern Onboarding";
    private static final String SHOWN_PAGES = "shown pages";

    private static ModernOnboardingManager instance;

    private final SharedPreferences preferences;
    /**
     * Stays empty when the request fails or the body parses to null, so there is then nothing to
     * show.
     */
    private List<Page> pages = new ArrayList<>();
    private boolean loaded;
    private final List<Runnable> whenLoaded = new ArrayList<>();

    private ModernOnboardingManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String baseUrl) {
        ModernOnboardingManager manager = new ModernOnboardingManager(context);
        instance = manager;
        Http.get(baseUrl + "onboarding/pages.json", body -> {
            Page[] served = body == null ? null : new Gson().fromJson(body, Page[].class);
            if (served != null) {
                manager.pages = Arrays.asList(served);
            }
            // Set even after a failed request, so waiting actions still run, against an empty page
            // list.
            manager.loaded = true;
            for (Runnable action : manager.whenLoaded) {
                action.run();
            }
            manager.whenLoaded.clear();
        });
    }

    /** Runs the action once the server has answered for the pages (at once if it has). */
    public void whenLoaded(Runnable action) {
        // The Http callback changes loaded and whenLoaded on the main thread without locking, so
        // calls here belong on that thread too.
        if (loaded) {
            action.run();
        } else {
            whenLoaded.add(action);
        }
    }

    public static ModernOnboardingManager getInstance() {
        return instance;
    }

    /** The served pages not shown yet. */
    public List<Page> getPagesToShow() {
        Set<String> shown = preferences.getStringSet(SHOWN_PAGES, new HashSet<>());
        List<Page> toShow = new ArrayList<>();
        for (Page page : pages) {
            if (!shown.contains(page.id)) {
                toShow.add(page);
            }
        }
        return toShow;
    }

    public void markShown(Page page) {
        // The set returned by getStringSet must not be changed in place, so a copy is edited and
        // written back, and apply saves it asynchronously.
        Set<String> shown = new HashSet<>(preferences.getStringSet(SHOWN_PAGES, new HashSet<>()));
        shown.add(page.id);
        preferences.edit().putStringSet(SHOWN_PAGES, shown).apply();
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return !getPagesToShow().isEmpty();
    }
}
