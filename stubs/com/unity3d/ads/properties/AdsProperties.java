package com.unity3d.ads.properties;

import com.unity3d.ads.IUnityAdsListener;

/** Stand-in for Unity Ads' AdsProperties: holds the listener UnityAds added last. */
public final class AdsProperties {
    private static IUnityAdsListener listener;

    /** The listener UnityAds added last, or null if it was removed. */
    public static IUnityAdsListener getListener() {
        return listener;
    }

    /** Kept up to date by UnityAds.addListener and removeListener. */
    public static void setListener(IUnityAdsListener listener) {
        AdsProperties.listener = listener;
    }
}
