/*
 * Tests Main against the served settings. A first start asks for permissions and then consent,
 * content appears only after the answer, and the answer fixes which banner shows. Edits to the
 * served document check failures of the consent update, the form, the settings download and the ad
 * ids. The tests also cover the links taken from the document, sharing, and the interstitial on
 * navigation.
 */
package template.software.metilar.threetemp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The launcher: settings, consent, content, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends Host {

    /**
     * The address the served document's URLs start with; expected links are built from it.
     */
    private static final String SERVER = "http://127.0.0.1:8765/";

    private Main firstStart(int option) {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main's first started intent is the runtime-permission request, made before any consent
        // form shows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(View.GONE, main.text.getVisibility());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Two options, since both ad choices are on the form. clickOnItem is zero-based: 0 chooses
        // personalized and 1 non-personalized.
        assertEquals(2, form.getListView().getAdapter().getCount());
        shadowOf(form).clickOnItem(option);
        assertTrue(Host.settle(() -> main.text.getVisibility() == View.VISIBLE));
        return main;
    }

    private static String banner(Main main) {
        assertEquals(1, main.layoutAdView.getChildCount());
        // Exactly one AdView must sit in the banner slot; its text tells the unit and whether it
        // is non-personalized.
        return ((AdView) main.layoutAdView.getChildAt(0)).getText().toString();
    }

    @Test
    public void firstStartAsksConsentAndPersonalizedShowsContent() {
        Main main = firstStart(0);
        assertEquals(View.VISIBLE, main.buttonList.get(6).getVisibility());
        assertEquals(View.GONE, main.aviProgress.getVisibility());
        assertEquals("Ad banner-unit", banner(main));
    }

    @Test
    public void nonPersonalizedChoiceIsKeptForTheNextStart() {
        assertEquals("Ad banner-unit (non-personalized)", banner(firstStart(1)));
        Main next = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(Host.settle(() -> next.text.getVisibility() == View.VISIBLE));
        // Shown dialogs accumulate within a test, so a count of 1 means only the first start's
        // form: the stored non-personalized answer skips the form.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Ad banner-unit (non-personalized)", banner(next));
        assertNotNull(next.image.getDrawable());
    }

    @Test
    public void failedConsentUpdateOpensForm() throws Exception {
        // Removing the publisher id from the document makes the consent status update fail; Main
        // must still open the form.
        Host.edit("pub-0000000000000000", "");
        Robolectric.buildActivity(Main.class).setup();
        assertTrue(Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    }

    @Test
    public void formErrorShowsToastOnceThenContentWithoutAds() throws Exception {
        // The policy value is no URL, and the form reports No privacy policy URL only for a null
        // URL, so this checks that it reaches the form as none. Each screen must add exactly one
        // toast (count i + 1 after screen i) and no banner.
        Host.edit(SERVER + "policy.html", "no policy");
        Class<?>[] types = {Main.class, About.class, Screen.class, WhereFiles.class, Bonus.class};
        for (int i = 0; i < types.length; i++) {
            Activity screen = Host.open(types[i].asSubclass(Activity.class), ConsentStatus.UNKNOWN);
            // Twenty idles are 2 s of looper time, past the form's one-second load delay.
            for (int j = 0; j < 20; j++) Host.idle();
            assertEquals(types[i].getName(), i + 1, ShadowToast.shownToastCount());
            assertEquals("No privacy policy URL", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.layoutAdView)).getChildCount());
        }
    }

    @Test
    public void settingsAreTheServedDocument() throws Exception {
        Host.edit("developer.html", "changed.html");
        Main main = Host.open(Main.class, ConsentStatus.PERSONALIZED);
        assertEquals(SERVER + "changed.html", Host.choose(main, main.findViewById(R.id.buttonPageDeveloper)).getDataString());
        assertEquals(SERVER + "policy.html", Host.choose(main, main.findViewById(R.id.buttonPolicy)).getDataString());
    }

    @Test
    public void withoutSettingsTheIndicatorStays() {
        // With settings.json gone the download fails and Dson never calls back, so after 30 idles
        // the screen still waits.
        assertTrue(new File(Host.WWW, "settings.json").delete());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        for (int i = 0; i < 30; i++) Host.idle();
        assertEquals(View.VISIBLE, main.aviProgress.getVisibility());
        assertEquals(View.GONE, main.text.getVisibility());
    }

    @Test
    public void absentAdIdsShowContentWithoutAds() throws Exception {
        // JSON null leaves the unit ids null: no banner, and About opens without an interstitial
        // dialog.
        Host.edit("\"banner-unit\"", "null");
        Host.edit("\"interstitial-unit\"", "null");
        Main main = Host.open(Main.class, ConsentStatus.PERSONALIZED);
        assertEquals(View.VISIBLE, main.text.getVisibility());
        assertEquals(0, main.layoutAdView.getChildCount());
        main.findViewById(R.id.buttonAbout).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsStoreLink() {
        Main main = Host.open(Main.class, ConsentStatus.PERSONALIZED);
        Intent share = Host.choose(main, main.findViewById(R.id.buttonShare));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Three Temp: https://play.google.com/store/apps/details?id=template.software.metilar.threetemp",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void navigationOpensScreensWithInterstitial() {
        Main main = Host.open(Main.class, ConsentStatus.PERSONALIZED);
        int[] buttons = {R.id.buttonAbout, R.id.buttonInstructions, R.id.buttonScreen, R.id.buttonNext};
        Class<?>[] screens = {About.class, Instructions.class, Screen.class, Instructions.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), Host.started(main, buttons[i]));
            // Every navigation click adds one dialog, the interstitial, so after click i + 1 there
            // are i + 1.
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
        }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("interstitial-unit"));
    }
}
