package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Audience Network's RewardedVideoAd. */
public final class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoLoadConfig buildLoadAdConfig() {
        return new RewardedVideoLoadConfig();
    }

    /** Loads; the outcome is posted to the main looper, and dropped once destroyed. */
    public void loadAd(RewardedVideoLoadConfig config) {
        listener = config.listener;
        String error = AudienceNetworkAds.loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (error != null) {
                listener.onError(this, new AdError(error));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A stand-in ad never expires. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Shows a loaded ad once: the video is completed, then closed. */
    public void show() {
        // Completion and closing are reported before show returns, with no video played; Audience
        // Network's reports them as the user watches and then closes the video.
        if (!loaded) return;
        loaded = false;
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** How a rewarded video loads; it is also its own builder. */
    public static final class RewardedVideoLoadConfig {
        RewardedVideoAdListener listener;

        public RewardedVideoLoadConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadConfig build() {
            return this;
        }
    }
}
