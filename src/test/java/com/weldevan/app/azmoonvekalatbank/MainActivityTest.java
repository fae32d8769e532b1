/*
 * Checks the home screen. With .bank files present, it lists one grid button per bank and opens
 * the chosen exam after an order dialog. With none, it starts downloads at once. Its sync, about
 * and ad views each start the expected screen or intent.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Two empty JSON arrays serve as banks 97 and 98. Three simulated seconds let the screen's
     * delayed work run.
     */
    MainActivity openWithBanks() {
        internalFile files = new internalFile();
        files.writeToFile("97.bank", "[]", app);
        files.writeToFile("98.bank", "[]", app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void listsEachBankLastFoundFirstAndOpensTheChosenExam() {
        MainActivity activity = openWithBanks();
        List<String> found = new ArrayList<>();
        // Rebuilds the expected order instead of fixing it, since listFiles gives no set order.
        // Each name is inserted at the front, so files listed as 97, 98 give a grid of 98 then 97.
        for (File f : app.getFilesDir().listFiles())
            if (f.getName().endsWith(".bank"))
                found.add(0, f.getName().replace(".bank", ""));
        GridView grid = (GridView) activity.findViewById(R.id.btnsGrid);
        assertEquals(2, grid.getChildCount());
        // Labels use Persian digits, so bank 97 reads "۹۷".
        for (int i = 0; i < 2; i++)
            assertEquals("آزمون وکالت " + (found.get(i).equals("97") ? "۹۷" : "۹۸"), ((TextView) grid.getChildAt(i)).getText().toString());

        // Tapping the second item must show the order dialog; its positive button must start the
        // exam with that bank's exam_id and "standard" sorting.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("ترتیب سوالات", Host.dialogTitle());
        Host.press(Host.dialog(), android.R.id.button1);
        Intent exam = Host.nextStarted();
        assertEquals(OeQuestionsActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(found.get(1), exam.getStringExtra("exam_id"));
        assertEquals("standard", exam.getStringExtra("sorting"));
    }

    @Test
    public void withoutBanksOpensDownloads() {
        // No bank files were written in this test.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(GetExamsActivity.class.getName(), Host.nextStartedName());
    }

    @Test
    public void syncAboutAndAd() throws Exception {
        MainActivity activity = openWithBanks();
        activity.findViewById(R.id.btn_sync).performClick();
        assertEquals(GetExamsActivity.class.getName(), Host.nextStartedName());

        activity.findViewById(R.id.btn_about).performClick();
        assertEquals("معرفی نامه", Host.dialogTitle());
        // button2, the negative button of the about dialog, is expected to open the contact form.
        Host.press(Host.dialog(), android.R.id.button2);
        assertEquals(ContactActivity.class.getName(), Host.nextStartedName());

        ImageView ad = (ImageView) activity.findViewById(R.id.ads);
        // The ad image arrives asynchronously. Once it is a 320-pixel-wide bitmap, a tap must
        // start ACTION_VIEW on the ad's click address.
        Host.waitFor(() -> ad.getDrawable() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        ad.performClick();
        Intent click = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertTrue(click.getDataString().startsWith("http://apk.vendor.example/vekalatbank/?click=1&ser="));
    }
}
