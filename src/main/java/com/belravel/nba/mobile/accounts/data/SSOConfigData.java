package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;
import java.util.Map;

/** The sign-in server's settings: per feature, whether it needs a login and its latest terms. */
public class SSOConfigData {

    public enum SSOFeatureType { LOYALTY }

    public static class Feature {
        public boolean loginRequired;
        public String termsVersion;
    }

    public Map<String, Feature> features = new HashMap<>();
}
