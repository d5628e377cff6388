/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: the members that the app
 * calls, and no ad is ever delivered. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
