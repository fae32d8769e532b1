package com.weldevan.app.azmoonvekalatbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quizhost.QuizHost;

/** What the tests share: the quiz host stand-in, the main loop, and the screens the app opens. */
final class Host {

    static void start() throws Exception {
        QuizHost.start();
    }

    static String exam(String id) throws Exception {
        // Exam files are read from stubs/quizhost/db relative to the working directory, so tests
        // must run from the project root.
        return new String(Files.readAllBytes(Paths.get("stubs/quizhost/db", id + ".txt")), StandardCharsets.UTF_8);
    }

    /** Runs the main loop until done holds, while answers come back on other threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms sleep, about ten seconds; sleeping gives other threads time
        // to answer, idling runs what they post to the main loop.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last check, so a condition met in the final round still passes.
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Launches the app as Android does and runs the main loop through the splash. */
    static void launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Six seconds of loop time for the splash to start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // and null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextStartedName() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens the screen that the app started last, as Android would. */
    static <T extends Activity> T open(Class<T> type) {
        Intent next = nextStarted();
        // Stops a test from opening a screen other than the one the app started.
        if (!type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("opened " + next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static Dialog dialog() {
        // The latest dialog, even after it was dismissed; WebNetTest relies on this to see
        // isShowing turn false.
        return ShadowDialog.getLatestDialog();
    }

    static String dialogTitle() {
        Dialog dialog = dialog();
        // null when no dialog exists or it has no android.R.id.title view.
        View title = dialog == null ? null : dialog.findViewById(android.R.id.title);
        return title instanceof TextView ? ((TextView) title).getText().toString() : null;
    }

    static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Runs what the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
