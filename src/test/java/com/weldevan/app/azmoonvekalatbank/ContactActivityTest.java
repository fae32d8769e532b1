/*
 * Checks the contact form. Empty text gives a dialog titled "خطا". A real message must reach
 * QuizHost.feedback and be confirmed by a dialog whose positive button returns to MainActivity.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quizhost.QuizHost;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void emptyMessageIsRefusedAndAMessageReachesTheHost() throws Exception {
        Host.start();
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        activity.findViewById(R.id.cntct_submit).performClick();
        assertEquals("خطا", Host.dialogTitle());

        String message = "سوال ۱۲ آزمون ۹۷ دو پاسخ دارد";
        ((EditText) activity.findViewById(R.id.contact_editText)).setText(message);
        activity.findViewById(R.id.cntct_submit).performClick();
        // Sending is asynchronous, so the test polls until the confirmation title appears before
        // it looks at the feedback.
        Host.waitFor(() -> "پیغام".equals(Host.dialogTitle()));
        assertTrue(QuizHost.feedback.contains(message));

        // button1 is the positive button's id.
        Host.press(Host.dialog(), android.R.id.button1);
        assertEquals(MainActivity.class.getName(), Host.nextStartedName());
    }
}
