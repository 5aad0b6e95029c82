package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for the ad SDK (not served here): a plain view in the banner's place, labelled once a
 * request has loaded it, and marked when that request asks for non-personalized ads.
 */
public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Shows only a label with the unit id and fetches nothing; an "npa" of "1" in the AdMob extras
     * marks it non-personalized.
     */
    public void loadAd(AdRequest adRequest) {
        Bundle extras = adRequest.networkExtras.get(AdMobAdapter.class);
        boolean nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        setText("Ad " + adUnitId + (nonPersonalized ? " (non-personalized)" : ""));
    }
}
