package template.software.metilar.threetemp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() throws Exception {
        Host.serve();
    }

    @Test
    public void firstStartAsksConsent() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(shadowOf(dialog).getTitle());
        shadowOf(dialog).clickOnItem(1);
        assertTrue(Host.settle(() -> main.text.getVisibility() == View.VISIBLE));
        System.out.println(Host.screen(main.getWindow().getDecorView()));
    }
}
