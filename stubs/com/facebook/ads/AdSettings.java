package com.facebook.ads;

/** Stand-in for Audience Network's AdSettings. */
public final class AdSettings {
    /**
     * The hash is ignored; Audience Network's AdSettings records it so that device gets test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
