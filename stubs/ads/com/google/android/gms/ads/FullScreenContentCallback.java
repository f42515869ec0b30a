// Stand-in for Google Mobile Ads, which is not served: only the members the app calls.
package com.google.android.gms.ads;

/**
 * Told what a full-screen ad does; only its dismissal is reported.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
