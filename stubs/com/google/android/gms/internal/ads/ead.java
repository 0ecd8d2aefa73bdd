package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.n;

/** Stand-in for the AdMob SDK's shared settings (shrunk name ead). */
public final class ead {
    private static final ead INSTANCE = new ead();

    public static ead a() {
        return INSTANCE;
    }

    /** Sets the request configuration; the stand-in does not use it. */
    public void a(n configuration) {
    }
}
