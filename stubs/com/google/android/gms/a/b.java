package com.google.android.gms.a;

/** Stand-in for the AdMob SDK's object wrapping (shrunk name b). */
public final class b implements a {
    private final Object object;

    private b(Object object) {
        this.object = object;
    }

    /** Wraps object. */
    public static a a(Object object) {
        return new b(object);
    }
}
