// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), written
// from this app's callers. No ad ever loads: every load fails and banners stay empty.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {}

    /**
     * Does nothing in this stub, unlike the SDK, which starts its initialization.
     */
    public static void initialize(Context context) {
    }
}
