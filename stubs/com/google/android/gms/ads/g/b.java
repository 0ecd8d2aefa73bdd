package com.google.android.gms.ads.g;

/** Stand-in for the AdMob SDK's rewarded ad callback (shrunk name g.b). */
public abstract class b {
    /** Closed. */
    public void a() {
    }

    /** Reward earned. */
    public void b() {
    }

    /** Failed to show. */
    public void c() {
    }
}
