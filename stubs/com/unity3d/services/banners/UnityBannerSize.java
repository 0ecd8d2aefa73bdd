package com.unity3d.services.banners;

import android.content.Context;

/** Stand-in for Unity Ads' UnityBannerSize. */
public final class UnityBannerSize {
    public static UnityBannerSize getDynamicSize(Context context) {
        // Unlike Unity Ads, this size has no width or height.
        return new UnityBannerSize();
    }
}
