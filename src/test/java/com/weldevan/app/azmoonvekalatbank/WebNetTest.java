/*
 * Checks webNet.get against the quiz host. A progress dialog shows at once and the fetch runs on
 * another thread. On success, res and resByte hold the body, the callback runs on the main thread,
 * and the dialog then closes. A missing file runs onFailure instead.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebNetTest {

    @Test
    public void fetchesOffTheUiThreadAndCallsBackOnIt() throws Exception {
        Host.start();
        Activity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        webNet net = new webNet();
        // An array because a lambda may only capture effectively final locals; the callback
        // records whether it ran on the main looper.
        boolean[] onUiThread = {false};
        net.get("http://files.quiz-host.example/vekalatbank/db/97.txt", activity,
                () -> onUiThread[0] = Looper.myLooper() == Looper.getMainLooper());
        assertTrue(Host.dialog().isShowing());
        // Polls, since res is set by the fetch on another thread.
        Host.waitFor(() -> net.res != null);

        assertTrue(onUiThread[0]);
        assertEquals(Host.exam("97"), net.res);
        assertEquals(Host.exam("97"), new String(net.resByte, StandardCharsets.UTF_8));
        Host.waitFor(() -> !Host.dialog().isShowing());
    }

    @Test
    public void missingFileCallsOnFailureAndNotOnSuccess() throws Exception {
        Host.start();
        Activity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        webNet net = new webNet();
        boolean[] called = {false, false};
        net.onFailure = () -> called[0] = true;
        // 00.txt is not on the host, so only onFailure may run.
        net.get("http://files.quiz-host.example/vekalatbank/db/00.txt", activity, () -> called[1] = true);
        Host.waitFor(() -> called[0]);
        assertFalse(called[1]);
    }
}
