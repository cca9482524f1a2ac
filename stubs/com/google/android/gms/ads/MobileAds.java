// Stand-in for Google Mobile Ads: no ad service is reached and no ad is served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
