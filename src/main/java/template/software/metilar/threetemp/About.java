/*
 * Shows a text page with four navigation buttons once remote settings arrive, then obtains ad
 * consent and loads banner and interstitial ads to match it. onCreate asks Dson for an Inform and,
 * in its callback, stores it and starts getGDBR. getGDBR reads the consent status and either
 * builds an AdRequest and calls setAdMob, or opens the consent form through setGDBR, whose close
 * handler calls getGDBR again. onShow, which setAdMob also calls, swaps the progress indicator for
 * the content. Both button handling and back navigation display the interstitial, whose request is
 * then loaded again.
 */
package template.software.metilar.threetemp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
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

public class About extends AppCompatActivity {

    /**
     * onShow makes these four buttons visible; buttonAbout still reaches onViewClicked but is not
     * among them.
     */
    @BindViews({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonPrev, R.id.buttonNext})
    List<Button> buttonList;

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.aviProgress)
    AVLoadingIndicatorView aviProgress;

    /**
     * Created once by setAdMob and kept, so a repeated setAdMob call adds no second banner to
     * layoutAdView.
     */
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Built in getGDBR's listener just before setAdMob and reused by every loadAd call, so all ad
     * loads share one consent setting.
     */
    private AdRequest adRequest;

    /**
     * Stays null until Dson's callback sets it; the click handlers and the consent and ad methods
     * all read it.
     */
    private Dson.Inform mInform;

    /**
     * Kept in a field so that the form's own listener can call show() once loading finishes.
     */
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ButterKnife.bind(this);

        // The content remains hidden behind the progress indicator until this callback leads to
        // onShow.
        Dson dson = new Dson(this);
        dson.getDson(new Dson.Callback() {
            @Override
            public void onComplete(Dson.Inform inform, Context context) {
                mInform = inform;
                getGDBR(About.this);
            }
        });
    }

    @OnClick({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonPrev, R.id.buttonNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buttonPageDeveloper:
                // Opens the developer page URL from the remote settings, letting the user pick an
                // app from a chooser.
                Uri uri = Uri.parse(mInform.getDev().getUrl());
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Google Play"));

                break;
            case R.id.buttonShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sendString = getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + this.getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sendString);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.buttonShare)));
                break;
            case R.id.buttonPrev:
                onBackPressed();
                break;
            case R.id.buttonNext:
                Intent i = new Intent(this, Instructions.class);
                startActivity(i);
                // The interstitial is shown after Instructions has been started, so the ad appears
                // over the incoming screen.
                showInterstitial();
                break;

            default:
                break;
        }
    }

    private void onShow() {
        text.setVisibility(View.VISIBLE);
        text.setMovementMethod(new ScrollingMovementMethod());
        // Reveals each bound button in turn; the progress indicator is hidden only after the text
        // and the buttons are visible.
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setVisibility(View.VISIBLE);
        }
        aviProgress.setVisibility(View.GONE);
    }

    /**
     * Runs only after getGDBR has built adRequest, which each load call here relies on.
     */
    private void setAdMob(final Context context) {
        onShow();
        //BANNER
        if (mInform.getAd().getBanner() != null && adView == null) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(mInform.getAd().getBanner());
            adView.loadAd(adRequest);
            layoutAdView.addView(adView);
        }

        //INTERSTITIAL
        if (mInform.getAd().getInterstetial() != null) {
            mInterstitialAd = new InterstitialAd(About.this);
            mInterstitialAd.setAdUnitId(mInform.getAd().getInterstetial());
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
            // The request is loaded again straight after show(), so a fresh ad is ready for the
            // next call.
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Decides the ad request from the consent status: inside the EEA or an unknown location,
     * NON_PERSONALIZED or PERSONALIZED builds a request, and any other status opens the form;
     * elsewhere a personalized request is built.
     */
    private void getGDBR(final Context context) {
        // Without an ad section there are no ads to consent to, so the content shows at once.
        if (mInform.getAd() == null) {
            onShow();
            return;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // Consent is requested for the single publisher id taken from the ad section.
        String[] publisherIds = {mInform.getAd().getPubid()};
        ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    // A status such as UNKNOWN falls through to the final else and opens the
                    // consent form.
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        //NON PERSONALIZED
                        if (mInform.getAd() != null) {
                            Bundle extras = new Bundle();
                            // The extra "npa" set to "1" makes AdMob serve non-personalized ads
                            // for every request built from this bundle.
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                            setAdMob(context);
                        }
                    } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                        //PERSONALIZED
                        if (mInform.getAd() != null) {
                            adRequest = new AdRequest.Builder().build();
                            setAdMob(context);

                        }
                    } else {
                        //GDBR FORM
                        setGDBR(context);
                    }
                } else {
                    //NO isRequestLocationInEeaOrUnknown
                    if (mInform.getAd() != null) {
                        adRequest = new AdRequest.Builder().build();
                        setAdMob(context);

                    }
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed status update is handled by showing the form instead of loading any
                // ads.
                setGDBR(context);

            }
        });
    }

    private void setGDBR(final Context context) {
        // A malformed policy URL is only logged, and privacyUrl stays null when passed to the
        // builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(mInform.getHttp().getPolicyurl());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown as soon as it finishes loading, so calling load() is
                        // enough to display it.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Rechecks the status the user just chose; if it is still not settled the
                        // form opens again, repeating until a choice is made.
                        getGDBR(context);

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // After an error message, the content shows without ads, as consent stays
                        // unsettled.
                        Toast.makeText(About.this, errorDescription, Toast.LENGTH_LONG).show();
                        onShow();

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading is asynchronous; the listener's onConsentFormLoaded or onConsentFormError
        // continues the flow.
        form.load();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is shown after the back navigation has already begun.
        showInterstitial();

    }
}
