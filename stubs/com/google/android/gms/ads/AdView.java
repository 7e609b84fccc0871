// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads banner, play-services-ads),
// whose ads only load through Google Play services on a device.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner's place in a layout; no ad server answers here, so it stays empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, unlike the real banner, which needs a size and a unit id and then loads an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
