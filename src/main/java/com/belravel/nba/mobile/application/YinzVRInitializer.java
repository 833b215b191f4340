/*
 * Sets the VR player's static Config with the given title and colour and disclaimer resource ids,
 * then adds the player's feature resolver for the given resolver string to the shared
 * YCUrlResolver.
 */
package com.belravel.nba.mobile.application;

import com.belravel.ahl.phantoms.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.vrplayer.config.Config;

public class YinzVRInitializer {
    public static void initialize(String cardboardActivityTitle, String resolverUrl) {

        Config.setActivityTitle(cardboardActivityTitle);
        Config.setPrimaryColor(R.color.primary_text);
        Config.setSecondaryColor(R.color.secondary_text);
        Config.setDisclaimerString(R.string.cardboard_disclaimer);
        YCUrlResolver.get().addFeatureResolver(Config.getURLResolver(resolverUrl));
    }
}
