package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.g.c;

/** Stand-in for the AdMob SDK's carrier of a rewarded ad load callback (shrunk name se). */
public final class se {
    final c a;

    public se(c callback) {
        a = callback;
    }
}
