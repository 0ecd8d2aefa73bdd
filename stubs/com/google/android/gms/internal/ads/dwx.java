package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK's request maker (shrunk name dwx). */
public final class dwx {
    /** The request a rewarded ad's delegate loads; here the inner form itself. */
    public static eaa a(Context context, eaa request) {
        return request;
    }
}
