package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.properties.AdsProperties;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Unity Ads' UnityAds. Every placement is ready once the SDK is initialised, unless a
 * test set a load error. Its state is static, so it outlives an activity (and a test in the same
 * JVM).
 */
public final class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { SHOW_ERROR }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static boolean initialized;
    private static String loadError;

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        // placementId is ignored, so all placements share one state; Unity Ads reports each
        // placement's readiness on its own.
        return initialized && loadError == null;
    }

    /**
     * Each listener hears onUnityAdsStart, then onUnityAdsFinish with COMPLETED; if the placement
     * is not ready, onUnityAdsError with the placement as the message instead.
     */
    public static void show(Activity activity, String placementId) {
        boolean ready = isReady(placementId);
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            if (ready) {
                // Start and finish are reported before show returns; Unity Ads reports them as its
                // ad plays and closes.
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            } else {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
            }
        }
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
        AdsProperties.setListener(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
        if (AdsProperties.getListener() == listener) AdsProperties.setListener(null);
    }

    /**
     * Test only, nothing in the game calls it: while message is set, no placement is ready, so
     * banners fail to load and shows report onUnityAdsError; null makes placements ready again.
     */
    public static void setLoadError(String message) {
        loadError = message;
    }
}
