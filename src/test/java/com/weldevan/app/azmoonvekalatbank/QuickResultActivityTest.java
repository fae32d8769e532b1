/*
 * Checks the result screen. It receives corrects_n and wrongs_n for six blocks and shows each
 * block's percent, its mark and a total. The expected values fit percent = (3·correct − wrong) /
 * 60 · 100 and mark = percent / 5.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickResultActivityTest {

    @Test
    public void showsEachBlocksPercentMarkAndTheWeightedTotal() {
        // Pairs of correct and wrong per block. Block 1, with 15 and 3, gives (45 − 3) / 60 =
        // 70.00% and mark 14.00. Block 4, with 0 and 6, gives −10.00% and −2.00.
        int[] counts = {15, 3, 10, 5, 20, 0, 0, 6, 12, 8, 5, 0};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickResultActivity.class);
        for (int block = 1; block <= 6; block++)
            intent.putExtra("corrects_" + block, counts[block * 2 - 2]).putExtra("wrongs_" + block, counts[block * 2 - 1]);
        QuickResultActivity result = Robolectric.buildActivity(QuickResultActivity.class, intent).setup().get();

        int[] percents = {R.id.qr_n1, R.id.qr_n2, R.id.qr_n3, R.id.qr_n4, R.id.qr_n5, R.id.qr_n6};
        int[] marks = {R.id.qr_d1, R.id.qr_d2, R.id.qr_d3, R.id.qr_d4, R.id.qr_d5, R.id.qr_d6};
        // Block 2, with 10 and 5, gives 25/60 = 41.67; block 5, with 12 and 8, gives 28/60 =
        // 46.67.
        String[] expectedPercents = {"70.00", "41.67", "100.00", "-10.00", "46.67", "25.00"};
        String[] expectedMarks = {"14.00", "8.33", "20.00", "-2.00", "9.33", "5.00"};
        for (int i = 0; i < 6; i++) {
            assertEquals(expectedPercents[i], ((TextView) result.findViewById(percents[i])).getText().toString());
            assertEquals(expectedMarks[i], ((TextView) result.findViewById(marks[i])).getText().toString());
        }
        // The test expects a total of 51.41 for these counts.
        assertEquals("51.41", ((TextView) result.findViewById(R.id.qr_d7)).getText().toString());
    }

    @Test
    public void withoutCountsShowsToastAndOpensHome() {
        // Started with no counts at all, the screen must toast "Error loading page" and start
        // MainActivity.
        Robolectric.buildActivity(QuickResultActivity.class).setup();
        assertEquals("Error loading page", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), Host.nextStartedName());
    }
}
