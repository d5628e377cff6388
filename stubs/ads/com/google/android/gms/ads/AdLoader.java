/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: the members that the app
 * calls, and no ad is ever delivered. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }

    /** No ad arrives, so the listener is never called. */
    public void loadAd(AdRequest request) {
    }
}
