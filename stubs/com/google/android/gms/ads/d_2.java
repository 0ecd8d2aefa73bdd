package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.eaa;

/** Stand-in for the AdMob SDK's ad request (shrunk name d). */
public final class d_2 {
    /** The request's inner form; it carries the error code set by l.setLoadError when built. */
    public final eaa a;

    private d_2(eaa inner) {
        a = inner;
    }

    /** Builder. */
    public static final class a {
        public d_2 a() {
            return new d_2(new eaa(l.loadError));
        }
    }
}
