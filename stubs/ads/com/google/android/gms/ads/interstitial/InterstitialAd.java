// Stand-in for Google Mobile Ads, which is not served: only the members the app calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen ad. A load hands a new ad to onAdLoaded after DELAY_MS on the main thread; show
 * is followed after DELAY_MS by onAdDismissedFullScreenContent of the callback set by then, as a
 * user closing the ad would cause.
 */
public final class InterstitialAd {
    public static final long DELAY_MS = 1000;
    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Ignores context, unit id and request, and never calls onAdFailedToLoad; the real load can
     * fail.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        }, DELAY_MS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Shows nothing and ignores activity, unlike the real ad.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        }, DELAY_MS);
    }
}
