/*
 * Prints the consent form's title and numbered options to standard output, then answers the form.
 * It waits for Main's progress indicator to leave and prints Main's visible texts and buttons as
 * Host.screen renders them.
 */
package template.software.metilar.threetemp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host as README says: Main launched with the settings server stand-in up,
 * printing what the screen shows, then answering the consent form with the option numbered by
 * -Dconsent (1 by default). Not a test: Surefire runs it only when named with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends Host {

    @Test
    public void start() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The wait's result is ignored: with no form after 20 s of looper time, form is null and
        // only Main's screen is printed.
        Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        if (form != null) {
            System.out.println("=== Consent form ===\n" + shadowOf(form).getTitle());
            ListAdapter options = form.getListView().getAdapter();
            for (int i = 0; i < options.getCount(); i++) {
                System.out.println("  " + (i + 1) + ". " + options.getItem(i));
            }
            // Options are numbered from 1, so -Dconsent=2 clicks item index 1; a value that is not
            // an integer makes parseInt throw.
            int option = Integer.parseInt(System.getProperty("consent", "1"));
            System.out.println("(answered: " + option + ")");
            shadowOf(form).clickOnItem(option - 1);
        }
        Host.settle(() -> main.aviProgress.getVisibility() != android.view.View.VISIBLE);
        System.out.println("=== Main ===\n" + Host.screen(main.findViewById(android.R.id.content)));
    }
}
