package com.google.android.gms.a;

/** Stand-in for the AdMob SDK's object wrapper (shrunk name a). */
public interface a {
}
