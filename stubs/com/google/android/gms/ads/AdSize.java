package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK (not served here): a banner's height in dp; SMART_BANNER spans the width.
 */
public final class AdSize {

    /**
     * Fixed at 50 dp here; the SDK's smart banner height varies with the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
