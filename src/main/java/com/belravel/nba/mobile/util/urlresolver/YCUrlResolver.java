/*
 * Holds one app-wide instance made by init, into which other code registers resolvers in three
 * lists. resolve walks the action, integration and feature lists in that order and delegates to
 * the first resolver whose getFeatures contains the URL's feature. Only when none matches does it
 * build one of its own three Intents. resolveUrl wraps resolve and starts the result.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.ahl.phantoms.R;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.YCWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens yc://&lt;kind&gt;/&lt;FEATURE&gt;?&lt;query&gt; URLs: the first resolver that lists FEATURE, among the
 * action, integration and feature resolvers and then the built-in ones, gives the Intent.
 */
public class YCUrlResolver extends AbstractYcUrlResolver {

    /**
     * get returns null until init runs. Each init call makes a new instance, which drops any
     * resolvers added to the previous one.
     */
    private static YCUrlResolver instance;

    private final List<AbstractYcUrlResolver> actionResolvers = new ArrayList<>();
    private final List<AbstractYcUrlResolver> integrationResolvers = new ArrayList<>();
    private final List<AbstractYcUrlResolver> featureResolvers = new ArrayList<>();
    private final Class<?> homeClass;
    private final Class<?> boxScoreClass;

    private YCUrlResolver(Class<?> homeClass, Class<?> boxScoreClass) {
        this.homeClass = homeClass;
        this.boxScoreClass = boxScoreClass;
    }

    public static void init(Class<?> homeClass, Class<?> boxScoreClass) {
        instance = new YCUrlResolver(homeClass, boxScoreClass);
    }

    public static YCUrlResolver get() {
        return instance;
    }

    public void addActionResolver(AbstractYcUrlResolver resolver) {
        actionResolvers.add(resolver);
    }

    public void addIntegrationResolver(AbstractYcUrlResolver resolver) {
        integrationResolvers.add(resolver);
    }

    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        featureResolvers.add(resolver);
    }

    public Intent resolveUrl(String url, Context context) {
        return resolveUrl(new YCUrl(url), context);
    }

    /**
     * Starts the Intent of the URL's feature with the context and returns it; null, with nothing
     * started, when no resolver has the feature.
     */
    public Intent resolveUrl(YCUrl ycUrl, Context context) {
        Intent intent = resolve(ycUrl, context);
        if (intent == null) {
            DLog.v("YCUrlResolver", "No resolver for " + ycUrl);
            return null;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a context that is not
        // an Activity, such as an Application or a Service, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"HOME", "BOX_SCORE", "LOYALTY_USER_HUB"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        String feature = ycUrl.getFeature();
        // The first matching resolver's result is returned even if it is null, without trying
        // later resolvers or the built-in cases. For example, a VR resolver added with feature
        // "VR" answers every URL whose feature is "VR".
        for (List<AbstractYcUrlResolver> resolvers : Arrays.asList(actionResolvers, integrationResolvers, featureResolvers)) {
            for (AbstractYcUrlResolver resolver : resolvers) {
                if (Arrays.asList(resolver.getFeatures()).contains(feature)) {
                    return resolver.resolve(ycUrl, context);
                }
            }
        }
        // An added resolver that lists "HOME", "BOX_SCORE" or "LOYALTY_USER_HUB" takes precedence
        // over these built-in cases.
        if ("HOME".equals(feature)) {
            return new Intent(context, homeClass);
        }
        if ("BOX_SCORE".equals(feature)) {
            // The gameId query value is passed on as the "gameId" extra of the box score screen.
            return new Intent(context, boxScoreClass).putExtra("gameId", ycUrl.getQueryParameter("gameId"));
        }
        if ("LOYALTY_USER_HUB".equals(feature)) {
            return YCWebViewActivity.createIntent(context, context.getString(R.string.loyalty_hub_url));
        }
        return null;
    }
}
