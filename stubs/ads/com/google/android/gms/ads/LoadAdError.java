// Stand-in for Google Mobile Ads, which is not served: only the members the app calls.
package com.google.android.gms.ads;

/**
 * Why an ad did not load. The stand-in's loads never fail, so it never makes one.
 */
public final class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
