// Stand-in for Google Mobile Ads, which is not served: only the members the app calls.
package com.google.ads.mediation.admob;

/**
 * Names the ad network whose extras a request carries; the stand-in serves no network.
 */
public final class AdMobAdapter {
}
