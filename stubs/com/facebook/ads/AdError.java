package com.facebook.ads;

/** Stand-in for Audience Network's AdError. */
public final class AdError {
    private final String message;

    /**
     * Only a message is kept and there is no error code, unlike Audience Network's AdError.
     */
    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
