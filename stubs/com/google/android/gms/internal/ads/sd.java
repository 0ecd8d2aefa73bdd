package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.g.b;

/** Stand-in for the AdMob SDK's carrier of a rewarded ad callback (shrunk name sd). */
public final class sd {
    final b a;

    public sd(b callback) {
        a = callback;
    }
}
