package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/** Stand-in for the AdMob SDK's rewarded ad internals (shrunk name sb). */
public final class sb {
    /** The delegate the ad is loaded and shown through; here the internals are their own. */
    public final sb a = this;
    public final Context b;
    private sd callback;
    private boolean loaded;

    public sb(Context context) {
        b = context;
    }

    /** Is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Sets the callback of the next show. */
    public void a(sd callback) throws RemoteException {
        this.callback = callback;
    }

    /** Shows a loaded ad once: the reward is earned, then it is closed; else it fails to show. */
    public void a(com.google.android.gms.a.a activity) throws RemoteException {
        if (!loaded) {
            callback.a.c();
            return;
        }
        loaded = false;
        callback.a.b();
        callback.a.a();
    }

    /** Loads; the outcome is posted to the main looper. */
    public void a(eaa request, se callback) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.error != 0) {
                callback.a.a(request.error);
            } else {
                loaded = true;
                callback.a.a();
            }
        });
    }
}
