/*
 * Hosts a content page that first fetches its configuration through Dson, then runs an ad-consent
 * check, and only after that reveals its views and loads banner and interstitial ads. Control
 * passes from the Dson callback to getGDBR. That method may open a consent form through setGDBR,
 * and closing the form calls getGDBR again. The path ends in setAdMob or onShow. The fields
 * mInform and adRequest are written along that path and read by every later step, including clicks
 * and back presses that show the interstitial. Clicks read mInform, which is set before any path
 * reaches onShow.
 */
package template.software.metilar.threetemp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The content stays behind a progress indicator until Dson data has arrived and ad consent has
 * resolved or failed. Only then are the views revealed and, with consent, the ads loaded.
 */
public class WhereFiles extends AppCompatActivity {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.aviProgress)
    AVLoadingIndicatorView aviProgress;
    /**
     * All five ids must exist as Buttons in where_files, or binding throws inside onCreate.
     */
    @BindViews({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout,R.id.buttonInstructions,R.id.buttonPrev})
    List<Button> buttonList;

    private ConsentForm form;
    /**
     * Filled by the Dson callback, and every later method dereferences it without a null check.
     */
    private Dson.Inform mInform;
    /**
     * Created at most once per activity, so repeated consent passes do not stack banners in
     * layoutAdView.
     */
    private AdView adView;
    /**
     * Built by whichever consent branch matched, with npa=1 for non-personalized consent. It is
     * reused for every later interstitial reload.
     */
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.where_files);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        Dson dson = new Dson(this);
        // The callback's context argument is unused, and the activity itself is passed on as the
        // context for consent and ads.
        dson.getDson(new Dson.Callback() {
            @Override
            public void onComplete(Dson.Inform inform, Context context) {
                mInform = inform;
                getGDBR(WhereFiles.this);
            }
        });

    }

    @OnClick({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonInstructions, R.id.buttonPrev})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.buttonPageDeveloper:
                // Opens the developer link from the config through a chooser.
                Uri uri = Uri.parse(mInform.getDev().getUrl());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(Intent.createChooser(goToMarket, "Google Play"));
                break;
            case R.id.buttonShare:
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is the app name followed by a store details link that ends in
                // this app's package name.
                String shareBody = getResources().getString(R.string.app_name)+": https://play.google.com/store/apps/details?id="+ getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent,getResources().getString(R.string.buttonShare)));
                break;
            case R.id.buttonAbout:
                // The next screen starts first, and then the interstitial, if one exists, is
                // shown.
                startActivity(new Intent(this, About.class));
                showInterstitial();
                break;
            case R.id.buttonInstructions:
                startActivity(new Intent(this, Instructions.class));
                showInterstitial();
                break;
           case R.id.buttonPrev:
               // Goes through the override below, so this button, like the system back key, also
               // triggers the interstitial.
               onBackPressed();
                break;
        }
    }

    /**
     * Only changes visibility, so later consent passes can call it again with no further effect.
     * Hiding the progress indicator ends the loading state.
     */
    private void onShow() {
        image.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        for (int i = 0; i < buttonList.size(); i++)
            buttonList.get(i).setVisibility(View.VISIBLE);
        aviProgress.setVisibility(View.GONE);
    }

    /**
     * Apart from a missing ad section or a form error, onShow is reached only through here, so the
     * buttons stay hidden until a consent path builds adRequest. Every caller assigns adRequest
     * before calling.
     */
    private void setAdMob(Context mContext) {
        onShow();
        // getAd() is non-null here because getGDBR returns early without it. The banner id and the
        // interstitial id are each optional.
        if (mInform.getAd().getBanner() != null) {
            if (adView == null) {
                adView = new AdView(mContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(mInform.getAd().getBanner());
                adView.loadAd(adRequest);
                layoutAdView.addView(adView);
            }
        }
        if (mInform.getAd().getInterstetial()!=null){
            // Unlike the banner, the interstitial is recreated on each call and replaces any
            // earlier one.
            mInterstitialAd=new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(mInform.getAd().getInterstetial());
            mInterstitialAd.loadAd(adRequest);
        }

    }

    private void showInterstitial(){
        // Null until setAdMob found an interstitial id, so taps before that, or without such an
        // id, show nothing.
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
            // Starts loading the next ad at once so that a later call has one ready.
            mInterstitialAd.loadAd(adRequest);
        }

    }

    /**
     * In the EEA or an unknown region, NON_PERSONALIZED gets a request with npa=1 and PERSONALIZED
     * a plain request. Any other status opens the consent form. Outside the EEA a plain request is
     * always used. Without an ad section there are no ads to consent to, so the content shows at
     * once.
     */
    private void getGDBR(final Context mContext) {
        if (mInform.getAd() == null) {
            onShow();
            return;
        }
        // The publisher id comes from the config's ad section, and the result arrives
        // asynchronously through the listener.
        ConsentInformation mConsentInformation = ConsentInformation.getInstance(mContext);
        String[] publisherIds = {mInform.getAd().getPubid()};
        ConsentInformation.getInstance(mContext).setTagForUnderAgeOfConsent(false);
        mConsentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Records the fetched status in the shared consent state before branching on it.
                ConsentInformation.getInstance(mContext).setConsentStatus(consentStatus);
                if (ConsentInformation.getInstance(mContext).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        if (mInform.getAd() != null) {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                            setAdMob(mContext);
                        }
                    } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                        if (mInform.getAd() != null) {
                            adRequest = new AdRequest.Builder()
                                    .build();
                            setAdMob(mContext);
                        }
                    } else {
                        // Covers UNKNOWN: the user has not chosen yet, so the form is shown.
                        setGDBR(mContext);
                    }
                } else {
                    if (mInform.getAd() != null) {
                        adRequest = new AdRequest.Builder()
                                .build();
                        setAdMob(mContext);
                    }
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed lookup also falls back to the form rather than showing content or ads.
                setGDBR(mContext);
            }
        });

    }

    private void setGDBR(final Context mContext) {
        URL privacyUrl = null;
        try {
            // If parsing fails, privacyUrl remains null.
            privacyUrl = new URL(mInform.getHttp().getPolicyurl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Kept in a field because the loaded callback must call show on this same instance.
        form = new ConsentForm.Builder(mContext, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Rechecks consent after the form closes, so the status then stored goes
                        // through getGDBR's branches. If the status is still UNKNOWN, the form is
                        // loaded again.
                        getGDBR(mContext);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Toast.makeText(WhereFiles.this, errorDescription, Toast.LENGTH_LONG).show();
                        // On error consent stays unsettled, so the content shows without ads.
                        onShow();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading is asynchronous, and the form appears only once onConsentFormLoaded fires.
        form.load();
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, and then the interstitial is shown if one exists.
        super.onBackPressed();
        showInterstitial();
    }
}
