package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.UnityAds;

/** Stand-in for Unity Ads' BannerView: a blank banner view. */
public final class BannerView extends View {
    private final String placementId;
    private Listener listener;
    private boolean destroyed;

    /**
     * The size argument is ignored; the height always comes from onMeasure's fixed 50 dp.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Posted to the main looper: loaded if UnityAds has the placement ready by then, else failed;
     * dropped once destroyed.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            // Readiness of the placement stands in for Unity Ads' banner request, and
            // onBannerClick and onBannerLeftApplication are never fired.
            if (UnityAds.isReady(placementId)) listener.onBannerLoaded(this);
            else listener.onBannerFailedToLoad(this, new BannerErrorInfo(placementId + " is not ready"));
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /** Banner events; every method does nothing unless overridden. */
    public static class Listener {
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }

        public void onBannerClick(BannerView bannerAdView) {
        }

        public void onBannerLeftApplication(BannerView bannerAdView) {
        }
    }

    /** Blank, 50 dp tall: it doesn't take the height left in its container. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
