package com.google.android.gms.ads.g;

/** Stand-in for the AdMob SDK's rewarded ad load callback (shrunk name g.c). */
public abstract class c {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load. */
    public void a(int errorCode) {
    }
}
