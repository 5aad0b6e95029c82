/*
 * Shows a bonus screen that loads app settings through Dson, displays a bonus image, and then runs
 * an ad consent flow before revealing the buttons and loading ads. The consent result decides the
 * AdRequest, either non-personalized through the npa extra or plain, and setAdMob and the ad
 * listeners reuse that request for every load. Pressing Get plays a rewarded video, or sets
 * showReward so the ad plays once it has loaded. Earning the reward downloads a zip archive,
 * extracts it in a background task and then offers a rate dialog. mInform is set in the Dson
 * callback, and the click, consent and ad handlers read it afterwards.
 */
package template.software.metilar.threetemp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements RewardedVideoAdListener so the rewarded ad reports its load, close, failure and
 * reward events back to this activity.
 */
public class Bonus extends AppCompatActivity implements RewardedVideoAdListener {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.aviProgress)
    AVLoadingIndicatorView aviProgress;
    /**
     * Bound to the same six buttons that onViewClicked serves; onShow walks this list to make each
     * of them visible.
     */
    @BindViews({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonPrev, R.id.buttonGet, R.id.buttonRate})
    List<Button> buttonList;

    /**
     * Set in the Dson callback in onCreate; later steps read its app, dev, ad and http sections.
     */
    private Dson.Inform mInform;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Records a Get press made before the rewarded ad had loaded. The load callback and the
     * load-failure callback act on it and then set it back to false.
     */
    private Boolean showReward = false;
    private ConsentForm form;
    /**
     * Built in the consent callback from the consent result before setAdMob runs, then reused for
     * the banner, interstitial and rewarded loads and their reloads.
     */
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus);
        // bind must follow setContentView, because it looks up the views inside the layout that
        // was just set.
        ButterKnife.bind(this);
        Dson dson = new Dson(this);
        // The rest of the setup runs in this callback, once the Dson settings arrive as inform.
        dson.getDson(new Dson.Callback() {
            @Override
            public void onComplete(final Dson.Inform inform, final Context context) {
                mInform = inform;
                // The consent flow starts only once the bonus image has loaded or failed to.
                Picasso.with(Bonus.this).load(mInform.getApp().getImgbonus()).into(image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        getGDBR(Bonus.this);
                    }

                    @Override
                    public void onError() {
                        getGDBR(Bonus.this);
                    }
                });
            }
        });
    }

    @OnClick({R.id.buttonPageDeveloper, R.id.buttonShare, R.id.buttonAbout, R.id.buttonPrev, R.id.buttonGet, R.id.buttonRate})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.buttonPageDeveloper:
                // Opens the developer URL from the settings in a chooser titled Google Play.
                Uri uri = Uri.parse(mInform.getDev().getUrl());
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Google Play"));
                break;

            case R.id.buttonShare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is the app name followed by the store page URL, which is built
                // from this package name.
                String webAd = getResources().getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, webAd);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.buttonShare)));
                break;

            case R.id.buttonAbout:
                startActivity(new Intent(this, About.class));
                // showInterstitial shows the current interstitial and also starts loading the next
                // one.
                showInterstitial();
                break;

            case R.id.buttonPrev:
                // Goes through onBackPressed so the Prev button also shows the interstitial.
                this.onBackPressed();
                break;

            case R.id.buttonGet:
                // mRewardedVideoAd stays null when the settings have no reward unit; in that case
                // the press only sets showReward.
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    showReward = true;
                }
                break;

            case R.id.buttonRate:
                // In the rate dialog, Yes opens the store page for this package and No starts an
                // email to the developer address with a fixed subject. Each choice closes the
                // dialog.
                final Dialog dialogstart = new Dialog(this);
                dialogstart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogstart.setContentView(R.layout.dialog_rate);
                final Button buttonYes = dialogstart.findViewById(R.id.buttonRateYes);
                final Button buttonNo = dialogstart.findViewById(R.id.buttonRateNot);
                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {

                            case R.id.buttonRateYes:
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(Intent.createChooser(intent, "Google Play"));
                                dialogstart.dismiss();
                                break;

                            case R.id.buttonRateNot:
                                Intent intent2 = new
                                        Intent(Intent.ACTION_SENDTO);
                                // The address and subject are URI-encoded so that characters such
                                // as spaces or ? don't break the mailto URI.
                                intent2.setData(Uri.parse("mailto:" +
                                        Uri.encode(mInform.getDev().getEmail()) +
                                        "?subject=" +
                                        Uri.encode("Suggestions for improvement")));
                                startActivity(Intent.createChooser(intent2, "Send Email"));
                                dialogstart.dismiss();
                                break;
                        }
                    }
                };

                buttonYes.setOnClickListener(onClickListener);
                buttonNo.setOnClickListener(onClickListener);
                dialogstart.show();
                break;
        }
    }

    /**
     * Reveals the content and hides the spinner. It is reached through setAdMob, so the screen
     * appears once consent is settled, or at once without an ad section or on a form error.
     */
    private void onShow() {
        image.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setVisibility(View.VISIBLE);
        }
        aviProgress.setVisibility(View.GONE);
    }

    /**
     * Reveals the content, then creates an ad object for each unit id present in the ad section; a
     * null id skips that ad type.
     */
    private void setAdMob(Context context) {
        onShow();
        if (mInform.getAd().getBanner() != null) {
            // The banner is created and added only once, so a later call keeps the existing banner
            // instead of adding a second view.
            if (adView == null) {
                adView = new AdView(context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(mInform.getAd().getBanner());
                adView.loadAd(adRequest);
                layoutAdView.addView(adView);
            }
        }
        if (mInform.getAd().getInterstetial() != null) {
            // Unlike the banner, the interstitial and the rewarded ad are created again on every
            // call.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(mInform.getAd().getInterstetial());
            mInterstitialAd.loadAd(adRequest);
        }
        if (mInform.getAd().getReward() != null) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            mRewardedVideoAd.loadAd(mInform.getAd().getReward(), adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the normal back action still happens when no interstitial is set.
        super.onBackPressed();
        showInterstitial();
    }

    //InterstitialAd
    private void showInterstitial() {
        // Does nothing when the settings had no interstitial unit. After showing, a new load
        // starts with the same adRequest, so the next call has an ad ready.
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
        // Asks the consent SDK for the status of the publisher id from the settings; the listener
        // then chooses the AdRequest.
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {mInform.getAd().getPubid()};
        // Marks the user as not under the age of consent before the update is requested.
        ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Stores the status from the update in the shared ConsentInformation, which later
                // runs read back.
                ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
                // In the EEA or an unknown location, NON_PERSONALIZED builds a request with npa
                // set to 1, PERSONALIZED builds a plain request, and any other status, such as
                // UNKNOWN, opens the consent form. Outside that region a plain request is used.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        if (mInform.getAd() != null) {
                            Bundle adRequestBundle = new Bundle();
                            // The npa extra set to 1 asks AdMob for non-personalized ads.
                            adRequestBundle.putString("npa", "1");
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adRequestBundle).build();
                            setAdMob(context);
                        }
                    } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                        if (mInform.getAd() != null) {
                            adRequest = new AdRequest.Builder().build();
                            setAdMob(context);
                        }
                    } else {
                        setGDBR(context);
                    }
                } else {
                    if (mInform.getAd() != null) {
                        adRequest = new AdRequest.Builder().build();
                        setAdMob(context);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed update also falls back to showing the consent form.
                setGDBR(context);
            }
        });
    }

    /**
     * Builds a consent form that offers both personalized and non-personalized ads and loads it.
     * The listener shows the form once it has loaded and runs getGDBR again when the form closes,
     * so the new status goes through the same branches.
     */
    private void setGDBR(final Context context) {
        // If the policy URL is malformed, the exception is printed and privacyUrl stays null when
        // it is handed to the builder.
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
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // getGDBR runs again instead of using consentStatus directly, so a fresh
                        // consent update picks the ad request.
                        getGDBR(context);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Toast.makeText(Bonus.this, errorDescription, Toast.LENGTH_LONG).show();
                        // Consent stays unsettled, so the content shows without ads.
                        onShow();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    /**
     * Downloads the archive at url on a background thread with a horizontal progress dialog, then
     * extracts it into the unzip directory from the settings. It is called after a reward, and
     * also as the fallback when a rewarded ad fails to load.
     */
    @SuppressLint("StaticFieldLeak")
    private void downloadFile(String url) {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.styleProgressDialog);
        final AsyncTask<String, Integer, File> downloadFileTask = new AsyncTask<String, Integer, File>() {
            // Holds the download or extraction failure for onPostExecute; null means nothing
            // failed.
            private Exception m_error = null;
            @Override
            protected void onPreExecute() {
                // Not cancelable, so the dialog stays until extraction finishes or fails.
                progressDialog.setCancelable(false);
                progressDialog.setMax(100); // Progress Dialog Max Value
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // Progress Dialog Style Horizontal
                progressDialog.show(); // Display Progress Dialog
            }
            @Override
            protected File doInBackground(String... params) {
                try {
                    URL url = new URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // getContentLength below may be -1 when the server sends no length.
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    // The download goes to a temp file first and is removed here once unzip has had
                    // its turn.
                    File temp = File.createTempFile("temp", "download");
                    FileOutputStream fos = new FileOutputStream(temp);
                    int total = connection.getContentLength();
                    int byteSoFar = 0;
                    int nRead = 0;
                    byte[] buf = new byte[1024];
                    try {
                        // read returns -1 at the end of the stream; the > 0 test also ends the
                        // loop on a zero-byte read.
                        while ((nRead = is.read(buf)) > 0) {
                            fos.write(buf, 0, nRead);
                            byteSoFar += nRead;
                            // Without a content length (-1) there is no share to show.
                            if (total > 0) publishProgress(byteSoFar, total);
                        }
                    } finally {
                        // The finally block closes the streams and disconnects even when a write
                        // fails, before the exception reaches the catch blocks below.
                        fos.close();
                        is.close();
                        connection.disconnect();
                    }
                    // Extraction needs mInform for the target directory, and runs here so that a
                    // large archive does not hold up the UI thread.
                    try {
                        if (mInform != null) {
                            unzip(temp, new File(mInform.getHttp().getUnzipurl()));
                        }
                    } finally {
                        temp.delete();
                    }
                    return temp;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    m_error = e;
                } catch (IOException e) {
                    e.printStackTrace();
                    m_error = e;
                }
                // Reached only after a caught exception, in which case onPostExecute reports
                // m_error.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // The float cast avoids integer division, which would stay 0 until the last chunk.
                // For example, 512 of 2048 bytes gives 0.25, which sets the progress to 25 of the
                // max 100.
                float per = (float) values[0] / values[1];
                progressDialog.setProgress((int) (per * 100));
            }

            @Override
            protected void onPostExecute(File result) {
                // m_error is written in doInBackground and read here. AsyncTask runs onPostExecute
                // after doInBackground returns, so the value is visible. A failed download or
                // extraction closes the progress dialog and says why.
                if (m_error != null) {
                    m_error.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(Bonus.this, m_error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Called from doInBackground, so extraction runs off the UI thread. The progress dialog
            // is dismissed and the bonus dialog shown back on the UI thread.
            void unzip(File zipfile, File directory) throws IOException {
                // Reads the entries in order, rejects any entry that resolves outside directory,
                // creates directories as needed, and writes each file entry in 8 KB chunks.
                ZipInputStream zfile = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
                try {
                    ZipEntry ze = null;
                    int size;
                    byte[] buffer = new byte[8192];
                    // Canonical paths resolve .. segments, so the prefix test compares real
                    // locations. For example, with the directory /data/x, an entry ../y resolves
                    // to /data/y. That path neither equals /data/x nor starts with /data/x/, so an
                    // IOException stops the extraction.
                    String directoryPath = directory.getCanonicalPath();
                    while ((ze = zfile.getNextEntry()) != null) {
                        File file = new File(directory, ze.getName());
                        String filePath = file.getCanonicalPath();
                        // Appending the separator keeps a sibling such as /data/xy from passing as
                        // inside /data/x.
                        if (!filePath.equals(directoryPath)
                                && !filePath.startsWith(directoryPath + File.separator))
                            throw new IOException("Entry is outside of the target directory: " +
                                    ze.getName());
                        // A directory entry needs itself to exist, while a file entry needs its
                        // parent directory.
                        File dir = ze.isDirectory() ? file : file.getParentFile();
                        // If mkdirs returns false and the directory still doesn't exist, a
                        // FileNotFoundException is thrown. It is an IOException, so it ends up in
                        // m_error and onPostExecute.
                        if (!dir.isDirectory() && !dir.mkdirs())
                            throw new FileNotFoundException("Failed to ensure directory: " +
                                    dir.getAbsolutePath());
                        if (ze.isDirectory())
                            continue;
                        FileOutputStream fout = new FileOutputStream(file);
                        try {
                            // zfile.read returns -1 at the end of the current entry, not the whole
                            // archive, so each file receives only its own bytes.
                            while ((size = zfile.read(buffer)) != -1) {
                                fout.write(buffer, 0, size);
                            }
                        } finally {
                            fout.close();
                        }
                    }
                    // The progress dialog is closed and the bonus dialog shown only after every
                    // entry has been written. An exception skips both and reaches onPostExecute.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // The bonus dialog has one rate button, which opens the same rate
                            // dialog as the main screen.
                            final Dialog dialogBonus = new Dialog(Bonus.this);
                            dialogBonus.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogBonus.setContentView(R.layout.dialog_bonus);
                            Button buttonRate = dialogBonus.findViewById(R.id.buttonRate);
                            buttonRate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {

                                        case R.id.buttonRate:
                                            final Dialog dialogstart = new Dialog(Bonus.this);
                                            dialogstart.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogstart.setContentView(R.layout.dialog_rate);
                                            final Button buttonYes = dialogstart.findViewById(R.id.buttonRateYes);
                                            final Button buttonNo = dialogstart.findViewById(R.id.buttonRateNot);
                                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    switch (view.getId()) {

                                                        case R.id.buttonRateYes:
                                                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            startActivity(Intent.createChooser(intent, "Google Play"));
                                                            dialogstart.dismiss();
                                                            break;

                                                        case R.id.buttonRateNot:
                                                            Intent intent2 = new
                                                                    Intent(Intent.ACTION_SENDTO);
                                                            intent2.setData(Uri.parse("mailto:" +
                                                                    Uri.encode(mInform.getDev().getEmail()) +
                                                                    "?subject=" +
                                                                    Uri.encode("Suggestions for improvement")));
                                                            startActivity(Intent.createChooser(intent2, "Send Email"));
                                                            dialogstart.dismiss();
                                                            break;
                                                    }
                                                }
                                            };

                                            buttonYes.setOnClickListener(onClickListener);
                                            buttonNo.setOnClickListener(onClickListener);
                                            dialogstart.show();
                                            // The bonus dialog is closed once the rate dialog is
                                            // shown.
                                            dialogBonus.dismiss();
                                            break;
                                    }
                                }
                            });
                            dialogBonus.show();
                        }
                    });
                } finally {
                    // Closing zfile also closes the buffered stream and file stream it wraps.
                    zfile.close();
                }
            }
        };
        // execute passes url to doInBackground as params[0].
        downloadFileTask.execute(url);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Plays the ad only if Get was pressed while it was loading, then clears the flag so later
        // loads don't start playing on their own.
        if (showReward && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
            showReward = false;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts loading the next rewarded ad as soon as one closes, so a later Get press can play
        // it at once.
        mRewardedVideoAd.loadAd(mInform.getAd().getReward(), adRequest);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Earning the reward starts the bonus archive download.
        downloadFile(mInform.getHttp().getBonuxzipurl());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries the rewarded load at once. If a Get press is pending and an interstitial exists,
        // it shows the interstitial, starts the download without a reward, reloads the
        // interstitial and clears the flag.
        mRewardedVideoAd.loadAd(mInform.getAd().getReward(), adRequest);
        if (showReward && mInterstitialAd != null) {
            mInterstitialAd.show();
            downloadFile(mInform.getHttp().getBonuxzipurl());
            mInterstitialAd.loadAd(adRequest);
            showReward = false;
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
