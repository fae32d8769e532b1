/*
 * Checks the SMS activation screen under Robolectric. Before each test, a fresh mobile is
 * registered through ActivationActivity, the test waits until a key is kept in
 * activationKeyFile.txt, and then it opens the Activation2Activity that the app started. Tests
 * send a built SMS broadcast and move the main looper's clock forward to check which sender is
 * accepted and how the countdown ends.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Activation2ActivityTest {

    Activation2Activity activity;

    @Before
    public void registerNewMobile() throws Exception {
        Host.start();
        ActivationActivityTest.register("مریم احمدی", ActivationActivityTest.newMobile());
        // The key file is written after an asynchronous answer, so the test polls the main loop
        // until it is non-empty; Host.open then fails if any other activity was started.
        Host.waitFor(() -> !ActivationActivityTest.keptKey().isEmpty());
        activity = Host.open(Activation2Activity.class);
    }

    /** Delivers an SMS as Android does: a GSM SMS-DELIVER PDU in the SMS_RECEIVED broadcast. */
    static void receiveSms(String from, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes, so "30003200" gives 8, packed below into 4
        // bytes.
        pdu.write(from.length());
        // Type-of-address 0x81 marks an unknown-type number in the telephone numbering plan.
        pdu.write(0x81);
        // Packs two digits per byte, low nibble first, and pads an odd count with 0xF; "30003200"
        // becomes 0x03, 0x00, 0x23, 0x00.
        for (int i = 0; i < from.length(); i += 2)
            pdu.write((from.charAt(i) - '0') | (i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4);
        pdu.writeBytes(new byte[] {0x00, 0x00, 0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00});
        // The packed text begins with its septet count, which serves as the PDU's user-data
        // length.
        pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(text));
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Android carries the PDUs as an Object array under "pdus", one byte[] per part; a short
        // text needs one part.
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    @Test
    public void smsFromTheHostFillsTheCodeAndOpensDownloads() throws Exception {
        String code = ActivationActivityTest.keptKey();
        receiveSms("30003200", "Activation:" + code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(code, ((TextView) activity.findViewById(R.id.act_key)).getText().toString());
        assertEquals(GetExamsActivity.class.getName(), Host.nextStartedName());
    }

    @Test
    public void smsFromAnotherNumberIsIgnored() throws Exception {
        // Same text from another sender: after 4 simulated seconds the code field must still be
        // empty and the screen must not be finishing.
        receiveSms("30001111", "Activation:" + ActivationActivityTest.keptKey());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("", ((TextView) activity.findViewById(R.id.act_key)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void countDownGivesUpAfterAMinute() {
        TextView label = (TextView) activity.findViewById(R.id.act_countlable);
        // One simulated second leaves 59, so the countdown starts at 60; 60 more seconds run past
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("لطفا منتظر بمانید: 59", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("متاسفانه پیامک فعالسازی دریافت نشد. لطفا بعدا تلاش کنید.", label.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
