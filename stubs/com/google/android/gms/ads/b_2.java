package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad listener (shrunk name b). */
public abstract class b_2 {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load. */
    public void a(int errorCode) {
    }

    /** Closed. */
    public void b() {
    }

    /** Opened. */
    public void c() {
    }
}
