/*
 * Drives the Bonus screen through Host: the Get button's download and unzip, the case where the
 * reward ad fails, and an archive that is missing or holds an entry leading outside the target
 * folder. It also checks where the two Rate answers lead. Each test starts from a fresh copy of
 * the served files, so deleting or editing them stays within that test.
 */
package template.software.metilar.threetemp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Bonus: the rewarded download of the archive into the unzip folder, and the Rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest extends Host {

    /**
     * Deleted before each test, so finding it afterwards proves that this test's download was
     * unpacked.
     */
    private static final File UNZIPPED = new File("target/bonus/bonus/readme.txt");

    @Before
    public void removeUnzipped() throws Exception {
        Files.deleteIfExists(UNZIPPED.toPath());
    }

    /**
     * Waits for the dialog that holds buttonRate, the one shown after the download. settle's
     * result is not checked, so on timeout another dialog or null is returned and the caller's
     * assertions fail instead.
     */
    private static Dialog bonusDialog(Bonus bonus) {
        bonus.findViewById(R.id.buttonGet).performClick();
        Host.settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonRate) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void getBonusDownloadsAndUnzipsThenOffersRate() {
        Bonus bonus = Host.open(Bonus.class, ConsentStatus.PERSONALIZED);
        assertNotNull(bonus.image.getDrawable());
        Dialog dialog = bonusDialog(bonus);
        assertTrue(UNZIPPED.isFile());
        dialog.findViewById(R.id.buttonRate).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonRateYes));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedRewardShowsInterstitialAndDownloadsAllTheSame() throws Exception {
        // Blanking the reward unit in the served document makes the rewarded ad fail; the archive
        // must still arrive.
        Host.edit("\"reward-unit\"", "\"\"");
        Bonus bonus = Host.open(Bonus.class, ConsentStatus.PERSONALIZED);
        bonusDialog(bonus);
        assertTrue(UNZIPPED.isFile());
        // The first dialog shown in this test is taken to be the interstitial, and its message
        // must name the interstitial unit.
        AlertDialog interstitial = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(shadowOf(interstitial).getMessage().toString().contains("interstitial-unit"));
    }

    @Test
    public void archiveIsUnzippedWhileTheMainThreadIsFree() throws Exception {
        Bonus bonus = Host.open(Bonus.class, ConsentStatus.PERSONALIZED);
        bonus.findViewById(R.id.buttonGet).performClick();
        // Polls with real sleeps only, up to 250 × 20 ms = 5 s, without driving the main looper.
        // The file can appear only if unzipping runs off the main thread. The progress dialog is
        // still the latest, because nothing queued on the looper has run.
        for (int i = 0; i < 250 && !UNZIPPED.isFile(); i++) Thread.sleep(20);
        assertTrue(UNZIPPED.isFile());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void failedDownloadOrRefusedEntryClosesProgressAndSaysWhy() throws Exception {
        File archive = new File(Host.WWW, "bonus.zip");
        // Without the archive the download fails: exactly one toast, and the progress dialog
        // closed.
        assertTrue(archive.delete());
        Bonus bonus = Host.open(Bonus.class, ConsentStatus.PERSONALIZED);
        bonus.findViewById(R.id.buttonGet).performClick();
        assertTrue(Host.settle(() -> ShadowToast.shownToastCount() == 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File escaped = new File("target/escaped.txt");
        Files.deleteIfExists(escaped.toPath());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // An entry named ../escaped.txt would resolve one level above the unzip folder. The
            // second toast must start with Entry is outside, the progress must close, and escaped
            // must not exist.
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write("outside".getBytes("UTF-8"));
        }
        bonus = Host.open(Bonus.class, ConsentStatus.PERSONALIZED);
        bonus.findViewById(R.id.buttonGet).performClick();
        assertTrue(Host.settle(() -> ShadowToast.shownToastCount() == 2));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Entry is outside"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(escaped.exists());
    }

    @Test
    public void rateAnswersOpenStorePageOrMailToDeveloper() {
        Bonus bonus = Host.open(Bonus.class, ConsentStatus.PERSONALIZED);
        bonus.findViewById(R.id.buttonRate).performClick();
        Intent store = Host.choose(bonus, ShadowDialog.getLatestDialog().findViewById(R.id.buttonRateYes));
        assertEquals("https://play.google.com/store/apps/details?id=template.software.metilar.threetemp", store.getDataString());
        // This second click passes the debouncer because Host.choose idled the looper after the
        // first.
        bonus.findViewById(R.id.buttonRate).performClick();
        Intent mail = Host.choose(bonus, ShadowDialog.getLatestDialog().findViewById(R.id.buttonRateNot));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:developer%40example.com?subject=Suggestions%20for%20improvement"), mail.getData());
    }
}
