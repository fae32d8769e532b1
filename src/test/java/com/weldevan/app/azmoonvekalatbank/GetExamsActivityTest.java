/*
 * Checks the download screen against the host, which lists exams 97 and 98. A 90.bank written
 * beforehand must be deleted, and each listed exam must be saved to <id>.bank with exactly the
 * host's text. The back button stays hidden until the update ends.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetExamsActivityTest {

    @Test
    public void savesEachListedExamAndDeletesOldBanks() throws Exception {
        Host.start();
        Context app = RuntimeEnvironment.getApplication();
        internalFile files = new internalFile();
        // A bank that is not on the host's list, to prove that old banks are removed.
        files.writeToFile("90.bank", "[]", app);

        GetExamsActivity activity = Robolectric.buildActivity(GetExamsActivity.class).setup().get();
        View backToHome = activity.findViewById(R.id.act_backToHome);
        assertEquals(View.GONE, backToHome.getVisibility());
        // Downloads finish off the main thread; the back button turning visible marks the end.
        Host.waitFor(() -> backToHome.getVisibility() == View.VISIBLE);

        // With two exams listed, the counter is expected to read "2/2".
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.act_lableC)).getText().toString());
        assertEquals("بروز رسانی انجام شد.", ((TextView) activity.findViewById(R.id.act_lable2)).getText().toString());
        assertFalse(new File(app.getFilesDir(), "90.bank").exists());
        assertEquals(Host.exam("97"), files.readFromFile("97.bank", app));
        assertEquals(Host.exam("98"), files.readFromFile("98.bank", app));

        backToHome.performClick();
        assertEquals(MainActivity.class.getName(), Host.nextStartedName());
    }
}
