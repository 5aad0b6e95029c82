package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK (not served here): the network whose extras an AdRequest carries.
 */
public final class AdMobAdapter {
}
