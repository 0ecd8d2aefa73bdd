package com.facebook.ads;

/** Stand-in for Audience Network's AdSize. */
public enum AdSize {
    /**
     * Only one size exists, unlike Audience Network's AdSize, which also has BANNER_HEIGHT_90.
     */
    BANNER_HEIGHT_50
}
