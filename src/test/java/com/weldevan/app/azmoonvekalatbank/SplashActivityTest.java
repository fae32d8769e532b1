/*
 * Launches through the splash with no kept key and expects the activation screen to start next.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutKeyOpensActivation() {
        Host.launch();
        assertEquals(ActivationActivity.class.getName(), Host.nextStartedName());
    }
}
