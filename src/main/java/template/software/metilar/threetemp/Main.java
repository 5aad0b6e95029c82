/*
 * Runs the app's start screen: after binding views and asking for storage write permission, it
 * gets a Dson.Inform through a Dson callback, loads the main image with Picasso and only then
 * starts the consent lookup. getGDBR asks the consent SDK for the user's status. A settled status
 * builds the shared adRequest and calls setAdMob, while an unsettled status or a failed lookup
 * goes to setGDBR, whose form calls getGDBR again when it closes. mInform, adRequest and
 * mInterstitialAd are set along that path and read by onViewClicked and showInterstitial. Clicks
 * either open in-app screens, followed by an interstitial, or pass a link or share text to a
 * chooser.
 */
package template.software.metilar.threetemp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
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
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Start screen. Loads the main image, then runs the consent check; when consent resolves, setAdMob
 * reveals the text and buttons and loads ads.
 */
public class Main extends AppCompatActivity {

    /**
     * Filled in the Dson callback and read without null checks by the click handler and by every
     * consent and ad method.
     */
    private Dson.Inform mInform;

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.aviProgress)
    AVLoadingIndicatorView aviProgress;

    /**
     * Built in getGDBR once consent is known, either plain or with the non-personalized extra;
     * every banner and interstitial load reuses it.
     */
    private AdRequest adRequest;
    /**
     * Once created it stays set, which is what stops setAdMob from adding a second banner when the
     * consent flow runs again.
     */
    private AdView adView;
    /**
     * Null when the Inform has no interstitial id or consent never settles; showInterstitial then
     * does nothing.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept in a field because the load listener must reach the built form to show it.
     */
    private ConsentForm form;

    /**
     * The seven buttons that onShow reveals together; the same ids route clicks to onViewClicked.
     */
    @BindViews({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonInstructions, R.id.buttonScreen, R.id.buttonPolicy, R.id.buttonNext})
    List<Button> buttonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);

        // Requests storage write permission with request code 1 only when it is not yet granted;
        // onCreate does not wait for the answer.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Everything after this point, the image load, consent and ads, runs from this callback
        // once the Inform is available.
        new Dson(this).getDson(new Dson.Callback() {
            @Override
            public void onComplete(Dson.Inform inform, final Context context) {

                mInform = inform;

                // Consent and ads start only once the main image has loaded or failed to. onShow
                // runs later, inside setAdMob, so the progress indicator stays until then.
                Picasso.with(Main.this)
                        .load(mInform.getApp().getImgmain())
                        .into(image, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                getGDBR(Main.this);
                            }

                            @Override
                            public void onError() {
                                // A failed image load takes the same path, so a bad image address
                                // never holds back the content or the ads.
                                getGDBR(Main.this);
                            }
                        });
            }
        });
    }

    /**
     * Links and sharing go through a chooser; About, Instructions and Screen open first and then
     * call showInterstitial. buttonNext opens Instructions, the same target as buttonInstructions.
     */
    @OnClick({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonInstructions, R.id.buttonScreen, R.id.buttonPolicy, R.id.buttonNext})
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
                // The share text is the app name, a colon and the store details address for this
                // package: an app named Notes in package a.b shares Notes followed by the address
                // ending in id=a.b.
                String shareBody = getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName();
                intentShare.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intentShare.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intentShare, getResources().getString(R.string.buttonShare)));
                break;
            case R.id.buttonAbout:
                Intent intentAbout = new Intent(this, About.class);
                startActivity(intentAbout);
                // Runs after startActivity, and does nothing when no interstitial was created.
                showInterstitial();
                break;
            case R.id.buttonInstructions:
                Intent intentInstructions = new Intent(this, Instructions.class);
                startActivity(intentInstructions);
                showInterstitial();
                break;
            case R.id.buttonScreen:
                Intent intentScreen = new Intent(this, Screen.class);
                startActivity(intentScreen);
                showInterstitial();
                break;
            case R.id.buttonPolicy:
                // The same policy address that setGDBR gives the consent form.
                Uri url = Uri.parse(mInform.getHttp().getPolicyurl());
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.buttonPolicy)));
                break;
            case R.id.buttonNext:
                Intent intentNext = new Intent(this, Instructions.class);
                startActivity(intentNext);
                showInterstitial();
                break;
        }
    }

    /**
     * Reveals the text, image and buttons and hides the progress indicator; it can run several
     * times as the consent flow repeats, and each run leaves the same state.
     */
    private void onShow() {
        text.setVisibility(View.VISIBLE);
        text.setMovementMethod(new ScrollingMovementMethod());
        image.setVisibility(View.VISIBLE);
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setVisibility(View.VISIBLE);
        }
        aviProgress.setVisibility(View.GONE);
    }

    /**
     * Reveals the content, then creates ad objects from the Inform's ad ids. Callers must set
     * adRequest first and call it only when getAd() is non-null, as both are used without checks.
     */
    private void setAdMob(Context context) {
        onShow();
        if (mInform.getAd().getBanner() != null && adView == null) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(mInform.getAd().getBanner());
            adView.loadAd(adRequest);
            layoutAdView.addView(adView);
        }

        // Unlike the banner, each call creates a new interstitial that replaces the earlier one.
        if (mInform.getAd().getInterstetial() != null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(mInform.getAd().getInterstetial());
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the current interstitial and at once starts loading the next with the same request, so
     * a later navigation has a fresh ad to show.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    //GDBR
    private void getGDBR(final Context context) {

        // Entry to the consent flow. It runs again each time the form closes. Without an ad section
        // there are no ads to consent to, so the content shows at once.
        if (mInform.getAd() == null) {
            onShow();
            return;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The lookup is keyed by the single publisher id from the Inform.
        String[] publisherIds = {mInform.getAd().getPubid()};
        // Marks the user as not under the age of consent before the lookup runs.
        ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);

        // The listener runs asynchronously. In the EEA or an unknown location a settled status
        // loads ads with that choice and any other status opens the form; elsewhere ads load
        // personalized without checking the status; a failed lookup opens the form.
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
                        // Any other status, such as UNKNOWN, opens the form. Example: an EEA user
                        // with UNKNOWN lands here, picks non-personalized, the form closes and
                        // calls getGDBR, which now takes the NON_PERSONALIZED branch and loads
                        // ads.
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

            // A failed lookup also opens the form rather than loading ads.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                setGDBR(context);
            }
        });
    }

    /**
     * Builds, loads and shows a consent form offering personalized and non-personalized ads.
     * Closing it re-runs getGDBR; an error shows a toast and the content without ads.
     */
    private void setGDBR(final Context context) {

        // Stays null when the policy address is malformed, and the builder then receives null.
        URL privacyUrl = null;

        try {
            privacyUrl = new URL(mInform.getHttp().getPolicyurl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Only the two ad options are added, so the close callback's userPrefersAdFree is never
        // acted on.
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
                        // Ignores the status passed in and asks the SDK again, so getGDBR stays
                        // the only place that turns a status into ads or a new form.
                        getGDBR(context);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Toast.makeText(Main.this,errorDescription, Toast.LENGTH_LONG).show();
                        // Consent stays unsettled, so no ads are loaded.
                        onShow();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Loading is asynchronous; the form appears only when onConsentFormLoaded fires.
        form.load();
    }

}
