// Stand-in for Google Mobile Ads, which is not served: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner's size. The stand-in's banner shows nothing, so no size is kept.
 */
public final class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores width, from which the real size comes.
        return new AdSize();
    }
}
