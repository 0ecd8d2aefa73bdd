package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Stand-in for Audience Network's AdView: a blank banner view. */
public final class AdView extends View implements Ad {
    private AdListener listener;
    private boolean destroyed;

    /**
     * placementId and size are ignored and no network is used; clicks and impressions are never
     * reported, unlike Audience Network's banner.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    /** Loads; the outcome is posted to the main looper, and dropped once destroyed. */
    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        String error = AudienceNetworkAds.loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (error != null) listener.onError(this, new AdError(error));
            else listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /** How a banner loads; it is also its own builder. */
    public static final class AdViewLoadConfig {
        AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }

    /** Blank, 50 dp tall: it doesn't take the height left in its container. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
