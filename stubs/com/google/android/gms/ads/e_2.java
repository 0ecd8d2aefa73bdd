package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK's ad size (shrunk name e). */
public final class e_2 {
    /** The adaptive banner size for a width in dp. */
    public static e_2 a(Context context, int widthDp) {
        return new e_2();
    }
}
