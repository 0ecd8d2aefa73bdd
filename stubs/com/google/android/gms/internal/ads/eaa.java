package com.google.android.gms.internal.ads;

/** Stand-in for the AdMob SDK's inner form of an ad request (shrunk name eaa). */
public final class eaa {
    /** The error code a load of this request reports; 0 for success. */
    final int error;

    public eaa(int error) {
        this.error = error;
    }
}
