package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's entry point (shrunk name l): initialisation, which does nothing
 * here, and the test hook that makes AdMob's loads fail.
 */
public final class l {
    /** The error code AdMob loads report; 0 lets them succeed. */
    static int loadError;

    public static void a(Context context, String appId) {
    }

    /**
     * Test only, nothing in the game calls it: every AdMob load started after this call (banner,
     * interstitial, rewarded) reports errorCode as a failure; 0 lets loads succeed again.
     */
    public static void setLoadError(int errorCode) {
        loadError = errorCode;
    }
}
