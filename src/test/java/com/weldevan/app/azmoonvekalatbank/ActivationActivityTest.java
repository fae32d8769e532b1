/*
 * Drives the registration screen by filling in the name and mobile and clicking submit. Results
 * are checked through the key file the app keeps and the next activity it starts.
 * Activation2ActivityTest reuses register, newMobile and keptKey to set up an activated number.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    @Before
    public void startHost() throws Exception {
        Host.start();
    }

    static void register(String name, String mobile) throws Exception {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.act_name)).setText(name);
        ((EditText) activity.findViewById(R.id.act_mobile)).setText(mobile);
        activity.findViewById(R.id.act_submit).performClick();
    }

    static String newMobile() {
        // 0912 followed by a seven-digit value from 1000000 to 9999999, so each run most likely
        // registers a number the host has not seen.
        return "0912" + (1000000 + new Random().nextInt(9000000));
    }

    static String keptKey() {
        // Same file that App.setNetActivationKey writes; "" means no key was kept.
        return new internalFile().readFromFile("activationKeyFile.txt", RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyNameShowsErrorDialog() throws Exception {
        register("", "09120000000");
        Host.waitFor(() -> Host.dialog() != null);
        assertEquals("اشکال در اطلاعات", Host.dialogTitle());
        // An empty name must be refused before any key is kept.
        assertEquals("", keptKey());
    }

    @Test
    public void newMobileIsActivatedBySmsAndKnownMobileGoesToDownloads() throws Exception {
        String mobile = newMobile();
        register("علی رضایی", mobile);
        Host.waitFor(() -> !keptKey().isEmpty());
        // The first registration of a number keeps a numeric key and starts the SMS screen.
        assertTrue(keptKey().matches("\\d+"));
        assertEquals(Activation2Activity.class.getName(), Host.nextStartedName());

        register("علی رضایی", mobile);
        // Registering the same number again is expected to replace the kept value with a
        // non-numeric one and open downloads. A later launch then skips activation and goes to
        // MainActivity.
        Host.waitFor(() -> !keptKey().matches("\\d+"));
        assertEquals(GetExamsActivity.class.getName(), Host.nextStartedName());

        Host.launch();
        assertEquals(MainActivity.class.getName(), Host.nextStartedName());
    }
}
