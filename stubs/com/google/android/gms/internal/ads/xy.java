package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for the AdMob SDK's logger (shrunk name xy). */
public final class xy {
    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
