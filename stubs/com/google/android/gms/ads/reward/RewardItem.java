package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK (not served here): what a watched rewarded ad grants.
 */
public interface RewardItem {
}
