/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: the members that the app
 * calls, and no ad is ever delivered. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
