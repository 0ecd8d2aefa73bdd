package com.google.android.gms.ads.g;

import android.content.Context;

import com.google.android.gms.internal.ads.sb;

/** Stand-in for the AdMob SDK's rewarded ad (shrunk name g.a). */
public final class a {
    /** The ad's internals; it is loaded and shown through their delegate. */
    public final sb a;

    public a(Context context, String unitId) {
        a = new sb(context);
    }
}
