package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's request configuration (shrunk name n). */
public final class n {
    /** Builder. */
    public static final class a {
        public n a() {
            return new n();
        }
    }
}
