// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, play-services-ads), whose
// ads only load through Google Play services on a device.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /** Test devices matter only to the ad server, which the stand-in has none of. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
