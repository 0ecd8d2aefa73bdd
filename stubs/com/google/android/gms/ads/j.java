package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the AdMob SDK's interstitial ad (shrunk name j). */
public final class j {
    /** The ad's inner part, with a() "is loaded" and c() show; here the ad is its own. */
    public final j a = this;
    private b_2 listener;
    private boolean loaded;

    public j(Context context) {
    }

    /** Sets the unit id. */
    public void a(String unitId) {
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads; the outcome goes to the listener set by then, posted to the main looper. */
    public void a(d_2 request) {
        int error = l.loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                listener.a(error);
            } else {
                loaded = true;
                listener.a();
            }
        });
    }

    /** Is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows a loaded ad once: it is opened, then closed. */
    public void c() {
        if (!loaded) return;
        loaded = false;
        listener.c();
        listener.b();
    }
}
