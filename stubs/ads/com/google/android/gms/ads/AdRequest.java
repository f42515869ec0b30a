// Stand-in for Google Mobile Ads, which is not served: only the members the app calls.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * A request for an ad. The stand-in serves the same plain ad whatever the request carries.
 */
public final class AdRequest {

    public static final class Builder {
        /**
         * Discards the extras, which the real builder keeps.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
