/*
 * Runs a screen that shows three app images in an auto-cycling slider, with the same consent and
 * ad flow as Main. In the Dson callback it stores the Inform, fills the slider and starts the
 * consent lookup at once. getGDBR turns a settled status into adRequest and setAdMob, and
 * otherwise setGDBR shows a form that calls getGDBR again when it closes. onShow reveals the
 * slider and buttons from setAdMob, from a form error, or directly when the Inform has no ad
 * section. Leaving by back or buttonPrev calls showInterstitial.
 */
package template.software.metilar.threetemp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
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

public class Screen extends AppCompatActivity {

    /**
     * Filled in the Dson callback; onSlide, the click handler and the consent and ad code read it
     * without null checks.
     */
    private Dson.Inform mInform;

    @BindView(R.id.layoutSlider)
    SliderLayout layoutSlider;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.aviProgress)
    AVLoadingIndicatorView aviProgress;

    /**
     * Built in getGDBR once consent is known and reused for every ad load.
     */
    private AdRequest adRequest;
    /**
     * Once created it stays set, so repeated consent passes add only one banner.
     */
    private AdView adView;
    /**
     * Null when there is no interstitial id or consent never settles; showInterstitial then does
     * nothing.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept in a field so the load listener can show the built form.
     */
    private ConsentForm form;

    @BindViews({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonPrev, R.id.buttonInstructions})
    List<Button> buttonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        ButterKnife.bind(this);

        // Unlike Main, nothing waits for an image to load: the slider is filled and the consent
        // lookup starts in the same callback, so image loading does not wait for the consent
        // result.
        new Dson(this).getDson(new Dson.Callback() {
            @Override
            public void onComplete(Dson.Inform inform, final Context context) {

                mInform = inform;

                onSlide();

                getGDBR(Screen.this);
            }
        });
    }

    /**
     * About and Instructions open their screens and then call showInterstitial; buttonPrev goes
     * through onBackPressed, so it gets the same interstitial as the back button.
     */
    @OnClick({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonPrev, R.id.buttonInstructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buttonPageDeveloper:
                Uri urlDev = Uri.parse(mInform.getDev().getUrl());
                Intent intentDev = new Intent(Intent.ACTION_VIEW, urlDev);
                startActivity(Intent.createChooser(intentDev, "Google Play"));
                break;
            case R.id.buttonShare:
                Intent intentShare = new Intent(android.content.Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                // Same share text as Main: the app name, a colon and the store details address
                // ending in this package's id.
                String shareBody = getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName();
                intentShare.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intentShare.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intentShare, getResources().getString(R.string.buttonShare)));
                break;
            case R.id.buttonAbout:
                Intent intentAbout = new Intent(this, About.class);
                startActivity(intentAbout);
                showInterstitial();
                break;
            case R.id.buttonInstructions:
                Intent intentInstructions = new Intent(this, Instructions.class);
                startActivity(intentInstructions);
                showInterstitial();
                break;
            case R.id.buttonPrev:
                // Routed through the override below so the on-screen and system back both lead to
                // showInterstitial.
                onBackPressed();
                break;
        }
    }

    /**
     * Default back handling finishes this screen first, then an interstitial shows if one exists.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
    }

    /**
     * Reveals the slider and buttons and hides the progress indicator; repeated calls leave the
     * same state.
     */
    private void onShow() {
        layoutSlider.setVisibility(View.VISIBLE);
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setVisibility(View.VISIBLE);
        }
        aviProgress.setVisibility(View.GONE);
    }

    /**
     * Adds one slide per image address from the Inform, img1 to img3 in that order, each scaled to
     * fit, then starts automatic cycling; each call appends three more slides.
     */
    private void onSlide() {
        for (String url : new String[] {mInform.getApp().getImg1(), mInform.getApp().getImg2(), mInform.getApp().getImg3()}) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .image(url)
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            layoutSlider.addSlider(textSliderView);
        }
        layoutSlider.startAutoCycle();
    }

    /**
     * Reveals the content, then creates ad objects; callers must set adRequest first and call it
     * only when getAd() is non-null.
     */
    private void setAdMob(Context context) {
        onShow();
        // A null banner id skips the banner; the adView check keeps a second consent pass from
        // adding another.
        if (mInform.getAd().getBanner() != null && adView == null) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(mInform.getAd().getBanner());
            adView.loadAd(adRequest);
            layoutAdView.addView(adView);
        }

        // Each call creates a new interstitial in place of the earlier one.
        if (mInform.getAd().getInterstetial() != null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(mInform.getAd().getInterstetial());
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the current interstitial, then starts loading the next with the same request for the
     * following navigation.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    //GDBR
    private void getGDBR(final Context context) {

        // Without an ad section there are no ads to consent to, so the content shows at once.
        if (mInform.getAd() == null) {
            onShow();
            return;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The lookup is keyed by the single publisher id from the Inform, with the user marked as
        // not under the age of consent.
        String[] publisherIds = {mInform.getAd().getPubid()};
        ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);

        // In the EEA or an unknown location a settled status loads ads with that choice and any
        // other status opens the form; elsewhere ads load personalized; a failed lookup opens the
        // form.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
                // User's consent status successfully updated.
                // Update the flow of your app to enable/disable ads.

                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    // Request location in EEA
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        // If the Consent Status is NON_PERSONALIZED
                        if (mInform.getAd() != null) {
                            Bundle extras = new Bundle();
                            // The npa extra set to 1 asks AdMob for non-personalized ads.
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                            setAdMob(context);
                        }
                    } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                        // User chooses to see all ads.
                        if (mInform.getAd() != null) {
                            adRequest = new AdRequest.Builder().build();
                            setAdMob(context);
                        }
                    } else {
                        // For example, an EEA user with status UNKNOWN lands here; after choosing
                        // personalized in the form, the close callback re-runs getGDBR, which
                        // takes the PERSONALIZED branch.
                        setGDBR(context);
                    }
                } else {
                    // If the user's geography does not require consent to see personalized ads, users will see personalized ads.
                    if (mInform.getAd() != null) {
                        adRequest = new AdRequest.Builder().build();
                        setAdMob(context);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                setGDBR(context);
            }
        });
    }

    /**
     * Same form cycle as Main: closing it re-runs getGDBR, and an error shows a toast and the
     * content without ads.
     */
    private void setGDBR(final Context context) {

        // Null when the policy address is malformed; the builder then receives null.
        URL privacyUrl = null;

        try {
            privacyUrl = new URL(mInform.getHttp().getPolicyurl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Only the two ad options are offered, so userPrefersAdFree in the close callback is never
        // used.
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Asks the SDK again instead of using the status passed in, so getGDBR
                        // alone turns a status into ads.
                        getGDBR(context);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Toast.makeText(Screen.this,errorDescription, Toast.LENGTH_LONG).show();
                        // Consent stays unsettled, so no ads are loaded.
                        onShow();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Loading is asynchronous; the form is shown only from onConsentFormLoaded.
        form.load();
    }

}
