package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's AudienceNetworkAds: initialisation, which does nothing here, and
 * the test hook that makes Audience Network's loads fail.
 */
public final class AudienceNetworkAds {
    /** The message Audience Network loads fail with; null lets them succeed. */
    static String loadError;

    public static void initialize(Context context) {
    }

    /**
     * Test only, nothing in the game calls it: every Audience Network load started after this call
     * (banner, interstitial, rewarded video) reports onError with an AdError whose message is
     * message; null lets loads succeed again.
     */
    public static void setLoadError(String message) {
        loadError = message;
    }
}
