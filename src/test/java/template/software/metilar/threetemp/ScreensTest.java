/*
 * Each test opens screens with personalized consent already stored, so no consent form interrupts
 * them. The tests read the document Host serves and edit it where a case needs a missing section
 * or image.
 */
package template.software.metilar.threetemp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens besides Main's first start: their content (also without ads or images), how it fits a small screen, and their ways on and back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends Host {

    @Test
    public void screensShowContentAfterConsent() {
        About about = Host.open(About.class, ConsentStatus.PERSONALIZED);
        assertEquals(View.VISIBLE, about.text.getVisibility());
        // One child in the banner slot means the ad was added.
        assertEquals(1, about.layoutAdView.getChildCount());
        WhereFiles whereFiles = Host.open(WhereFiles.class, ConsentStatus.PERSONALIZED);
        assertEquals(View.VISIBLE, whereFiles.image.getVisibility());
        assertNotNull(whereFiles.image.getDrawable());
        Screen screen = Host.open(Screen.class, ConsentStatus.PERSONALIZED);
        assertEquals(View.VISIBLE, screen.layoutSlider.getVisibility());
        // The slider's pages come in document order from the app section's img1 and img2, so
        // moving on once shows img2.
        assertEquals("http://127.0.0.1:8765/img1.png", screen.layoutSlider.getCurrentSlider().getUrl());
        screen.layoutSlider.moveNextPosition(false);
        assertEquals("http://127.0.0.1:8765/img2.png", screen.layoutSlider.getCurrentSlider().getUrl());
    }

    @Test
    public void withoutAnAdSectionContentShowsWithoutAds() throws Exception {
        // Renaming the ad key leaves Dson's Ad null, since Gson ignores the unknown key none. All
        // five screens must still show content, which Host.open waits for, with no banner.
        Host.edit("\"ad\"", "\"none\"");
        for (Class<? extends Activity> type : new Class[] {Main.class, About.class, Screen.class, WhereFiles.class, Bonus.class}) {
            Activity screen = Host.open(type, ConsentStatus.PERSONALIZED);
            assertEquals(type.getName(), 0, ((ViewGroup) screen.findViewById(R.id.layoutAdView)).getChildCount());
        }
    }

    @Test
    public void mainAndBonusShowContentWhenTheirImageFails() throws Exception {
        Host.edit("imgmain.png", "missing.png");
        Host.edit("imgbonus.png", "missing.png");
        // open succeeding proves the content showed; the image stays empty because the file is
        // missing.
        assertNull(Host.open(Main.class, ConsentStatus.PERSONALIZED).image.getDrawable());
        assertNull(Host.open(Bonus.class, ConsentStatus.PERSONALIZED).image.getDrawable());
    }

    @Test
    public void textAndBannerCanBeSeenOnTheDefaultScreen() {
        for (Class<? extends Activity> type : new Class[] {Main.class, WhereFiles.class, Bonus.class}) {
            Activity screen = Host.open(type, ConsentStatus.PERSONALIZED);
            Host.idle();
            assertTrue(type.getName(), screen.findViewById(R.id.text).getHeight() > 0);
            View banner = screen.findViewById(R.id.layoutAdView);
            // Asks the scrolling parent to bring the whole banner into view at once. The visible
            // rectangle must then be as tall as the banner, so no part is cut off.
            banner.requestRectangleOnScreen(new Rect(0, 0, banner.getWidth(), banner.getHeight()), true);
            Host.idle();
            Rect seen = new Rect();
            assertTrue(type.getName(), banner.getGlobalVisibleRect(seen) && seen.height() == banner.getHeight());
        }
    }

    @Test
    public void backShowsInterstitial() {
        for (Class<? extends Activity> type : new Class[] {About.class, Screen.class, WhereFiles.class, Bonus.class}) {
            Activity screen = Host.open(type, ConsentStatus.PERSONALIZED);
            // Clears the dialogs from opening, so the latest one after the click comes from going
            // back.
            ShadowDialog.reset();
            screen.findViewById(R.id.buttonPrev).performClick();
            Host.idle();
            assertTrue(type.getName(), screen.isFinishing());
            assertNotNull(type.getName(), ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void screensLeadOnToInstructionsAndAbout() {
        int[] buttons = {R.id.buttonNext, R.id.buttonInstructions, R.id.buttonInstructions, R.id.buttonAbout};
        Class<?>[] from = {About.class, Screen.class, WhereFiles.class, Bonus.class};
        Class<?>[] to = {Instructions.class, Instructions.class, Instructions.class, About.class};
        for (int i = 0; i < buttons.length; i++) {
            Activity screen = Host.open(from[i].asSubclass(Activity.class), ConsentStatus.PERSONALIZED);
            assertEquals(to[i].getName(), Host.started(screen, buttons[i]));
        }
    }

    @Test
    public void instructionsLeadToWhereFilesAndBonusAndBack() {
        // Built directly rather than with Host.open: Instructions loads no settings, so there is
        // no indicator to wait on.
        Instructions instructions = Robolectric.buildActivity(Instructions.class).setup().get();
        int[] buttons = {R.id.buttonWhereFiles, R.id.buttonBonus};
        Class<?>[] screens = {WhereFiles.class, Bonus.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), Host.started(instructions, buttons[i]));
        }
        // This click is not debounced away because Host.started idled the looper after the last
        // one.
        instructions.findViewById(R.id.buttonPrev).performClick();
        assertTrue(instructions.isFinishing());
    }
}
