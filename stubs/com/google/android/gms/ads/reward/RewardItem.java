// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads rewarded video,
// play-services-ads), whose ads only load through Google Play services on a device.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}
