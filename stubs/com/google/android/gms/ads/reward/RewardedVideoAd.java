package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK (not served here). A load answers on the main thread: loaded for an ad
 * unit id, failed (after a second, as a network round trip would) for an empty one. show() plays
 * the whole ad at once: opened, started, completed, rewarded, closed.
 */
public class RewardedVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest adRequest) {
        if (adUnitId.isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdFailedToLoad(3);
                }
            }, 1000);
            return;
        }
        // Any non-empty id loads here, with no network fetch.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        // The reward has no type or amount here, where the SDK's RewardItem gives getType() and
        // getAmount().
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
