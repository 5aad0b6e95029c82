/*
 * Base class for the Robolectric tests. Before each test it refreshes the served folder, and after
 * each it runs pending main-looper tasks. Its static helpers open screens with a stored consent
 * and wait by alternating looper time with real sleeps. They also edit the served document, read
 * the intents that clicks start, and flatten a view tree into text.
 */
package template.software.metilar.threetemp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.SettingsServer;

/**
 * Runs the app as its host does: the settings server stand-in serves a copy of stubs/server/www
 * (so that a test may change the document), and the main looper is driven while background work
 * (Dson, Picasso, the bonus download) finishes. The host's tests extend it.
 */
abstract class Host {

    static final File WWW = new File("target/www");
    /**
     * Set once SettingsServer.start has been called, so later tests only refresh the files.
     */
    private static boolean serving;

    @Before
    public void serveSettings() throws IOException {
        serve();
    }

    /** ButterKnife's click debouncing is reset by a task on the main looper. */
    @After
    public void resetClicks() {
        idle();
    }

    /** Serves a fresh copy of the stand-in's folder; the server is started once per JVM. */
    static void serve() throws IOException {
        WWW.mkdirs();
        try (Stream<Path> files = Files.list(new File("stubs/server/www").toPath())) {
            // REPLACE_EXISTING undoes an earlier test's edit or deletion. Files added to
            // target/www that are absent from stubs/server/www stay.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, WWW.toPath().resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!serving) {
            SettingsServer.start(WWW);
            serving = true;
        }
    }

    /** Replaces text in the served settings document. */
    static void edit(String from, String to) throws IOException {
        Path settings = new File(WWW, "settings.json").toPath();
        String document = new String(Files.readAllBytes(settings), "UTF-8");
        // An absent from text would leave the document unchanged and the test checking nothing, so
        // it throws here. Every occurrence is replaced, not just the first.
        if (!document.contains(from)) throw new IllegalArgumentException(from);
        Files.write(settings, document.replace(from, to).getBytes("UTF-8"));
    }

    /** Drives the main looper until the condition holds, or for at most 20 s of its clock. */
    static boolean settle(BooleanSupplier done) {
        // Each round advances the looper 100 ms and sleeps 20 ms of real time for background
        // threads, so 200 rounds give 20 s of looper time. The condition is read once more after
        // the loop, letting a caller tell a timeout from success.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
        }
        return done.getAsBoolean();
    }

    static void idle() {
        // Runs every task due within the next 100 ms of looper time; ConsentForm.load's answer,
        // posted with a one-second delay, needs ten calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Launches a screen with the consent already stored and waits until its content shows. */
    static <T extends Activity> T open(Class<T> screen, ConsentStatus stored) {
        // Stored before the activity is built, so this is what the screen reads while starting;
        // setup runs create, start and resume. The screen must contain aviProgress.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(stored);
        T activity = Robolectric.buildActivity(screen).setup().get();
        View progress = activity.findViewById(R.id.aviProgress);
        if (!settle(() -> progress.getVisibility() == View.GONE)) throw new AssertionError("no content");
        return activity;
    }

    /** Clicks the view with that id and returns the class name of the screen it started. */
    static String started(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // getNextStartedActivity takes the intent off the queue, so each call sees the next one;
        // with none started it returns null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the button and returns the intent that the chooser it started offers. */
    static Intent choose(Activity activity, View button) {
        button.performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) throw new AssertionError(chooser);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** What a person sees: the visible texts under root, buttons in brackets. */
    static String screen(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Button is tested first because it is a TextView too. Buttons print in brackets even when
        // empty, other texts only when non-empty, and a view that is not VISIBLE hides its whole
        // subtree. A TextView Hello followed by a Button Next gives Hello, newline, [Next],
        // newline.
        if (view instanceof android.widget.Button) {
            out.append('[').append(((TextView) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
