/*
 * Checks the exam screen against bank 97 as served by the host. The static
 * OeQuestionsActivity.QuestionsList holds, per question, the numbered text at [0], the chosen
 * answer at [1] and the key at [2]. Tests drive list rows and then read that array directly.
 * Coverage includes both orders, answer taps, the help dialog, the exam timer and the final
 * per-block score. Every opened exam is recorded so that leaveExams can destroy the ones a test
 * left alive.
 */
package com.weldevan.app.azmoonvekalatbank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OeQuestionsActivityTest {

    JSONArray bank;
    /**
     * Each controller returned by open(), kept for leaveExams.
     */
    List<ActivityController<OeQuestionsActivity>> opened = new ArrayList<>();

    @Before
    public void saveBank() throws Exception {
        String text = Host.exam("97");
        bank = new JSONArray(text);
        new internalFile().writeToFile("97.bank", text, RuntimeEnvironment.getApplication());
    }

    @After
    public void leaveExams() {
        // Skips exams that a test already destroyed, so each is destroyed only once.
        for (ActivityController<OeQuestionsActivity> exam : opened)
            if (!exam.get().isDestroyed())
                exam.pause().stop().destroy();
    }

    ActivityController<OeQuestionsActivity> open(String sorting) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OeQuestionsActivity.class)
                .putExtra("exam_id", "97").putExtra("sorting", sorting);
        ActivityController<OeQuestionsActivity> exam = Robolectric.buildActivity(OeQuestionsActivity.class, intent).setup();
        ListView list = (ListView) exam.get().findViewById(R.id.onexqe_listVeiw);
        // The adapter is set only after loading, so tests wait for it before reading
        // QuestionsList.
        Host.waitFor(() -> list.getAdapter() != null);
        opened.add(exam);
        return exam;
    }

    static View row(OeQuestionsActivity exam, int position) {
        ListView list = (ListView) exam.findViewById(R.id.onexqe_listVeiw);
        // A fresh row with no convertView, so taps reach that position's listeners even when the
        // row is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void standardOrderKeepsTheFile() throws Exception {
        open("standard");
        // Standard order keeps the file order for the first 120 questions. Row i reads "i+1- "
        // plus question i with its key unchanged; row 0 starts with "1- ".
        for (int i = 0; i < 120; i++) {
            assertEquals((i + 1) + "- " + bank.getJSONObject(i).getString("question"), OeQuestionsActivity.QuestionsList[i][0]);
            assertEquals(bank.getJSONObject(i).getString("key"), OeQuestionsActivity.QuestionsList[i][2]);
        }
    }

    @Test
    public void randomOrderShufflesWithinEachBlock() throws Exception {
        open("random");
        // Random order may move questions only within blocks of 20, rows 0–19 up to 100–119. Each
        // block's question-plus-key set must match the file, once the "n- " prefix is stripped.
        for (int block = 0; block < 6; block++) {
            Set<String> expected = new HashSet<>(), shown = new HashSet<>();
            for (int i = block * 20; i < block * 20 + 20; i++) {
                expected.add(bank.getJSONObject(i).getString("question") + bank.getJSONObject(i).getString("key"));
                String question = OeQuestionsActivity.QuestionsList[i][0];
                shown.add(question.substring(question.indexOf("- ") + 2) + OeQuestionsActivity.QuestionsList[i][2]);
            }
            assertEquals(expected, shown);
        }
    }

    @Test
    public void optionTapChoosesAndClearsAndHelpNamesTheKey() throws Exception {
        OeQuestionsActivity exam = open("standard").get();
        View row = row(exam, 0);
        // A tap on option 2 stores "2"; tapping it again clears it to a single space.
        row.findViewById(R.id.answ2).performClick();
        assertEquals("2", OeQuestionsActivity.QuestionsList[0][1]);
        row.findViewById(R.id.answ2).performClick();
        assertEquals(" ", OeQuestionsActivity.QuestionsList[0][1]);

        // For this bank, the first key is 2, so help names the second option.
        row.findViewById(R.id.answ_help).performClick();
        assertEquals("پاسخ صحیح گزینه ی دوم می باشد.",
                ((android.widget.TextView) Host.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void timerLocksAnswersOnlyInTheExamWhoseTimeRanOut() throws Exception {
        ActivityController<OeQuestionsActivity> first = open("standard");
        // 140 simulated minutes exhaust the timer, so a tap must leave the answer at "".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(140));
        row(first.get(), 0).findViewById(R.id.answ1).performClick();
        assertEquals("", OeQuestionsActivity.QuestionsList[0][1]);
        first.pause().stop().destroy();

        // Reopened exams get a fresh timer. The second exam runs 10 minutes and the third runs
        // 130, so 140 minutes in total, yet the third still accepts an answer.
        ActivityController<OeQuestionsActivity> left = open("standard");
        row(left.get(), 0).findViewById(R.id.answ1).performClick();
        assertEquals("1", OeQuestionsActivity.QuestionsList[0][1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        left.pause().stop().destroy();

        OeQuestionsActivity taken = open("standard").get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(130));
        row(taken, 0).findViewById(R.id.answ3).performClick();
        assertEquals("3", OeQuestionsActivity.QuestionsList[0][1]);
    }

    @Test
    public void finishScoresEachBlockAndTheAnswersStayOnReturn() throws Exception {
        ActivityController<OeQuestionsActivity> controller = open("standard");
        OeQuestionsActivity exam = controller.get();
        int[] buttons = {R.id.answ1, R.id.answ2, R.id.answ3, R.id.answ4};
        // Keys run from 1 to 4, so buttons[key - 1] is the right option. Row 0 is answered
        // correctly in block 1.
        int key0 = Integer.parseInt(OeQuestionsActivity.QuestionsList[0][2]);
        int key21 = Integer.parseInt(OeQuestionsActivity.QuestionsList[21][2]);
        row(exam, 0).findViewById(buttons[key0 - 1]).performClick();
        // key % 4 picks the next option cyclically, never the key. Key 4 gives index 0, option 1;
        // key 1 gives index 1, option 2. This makes one wrong answer in block 2.
        row(exam, 21).findViewById(buttons[key21 % 4]).performClick();
        // Tapping row 100 twice clears it, so block 6 counts neither a right nor a wrong answer.
        row(exam, 100).findViewById(buttons[0]).performClick();
        row(exam, 100).findViewById(buttons[0]).performClick();

        // The finish button is in the last row, 119, and its confirm dialog's positive button
        // starts the result screen.
        row(exam, 119).findViewById(R.id.onexqe_btn).performClick();
        Host.press(Host.dialog(), android.R.id.button1);
        Intent result = Host.nextStarted();
        assertEquals(QuickResultActivity.class.getName(), result.getComponent().getClassName());
        // Correct and wrong counts for blocks 1 to 6 in turn: one right in block 1, one wrong in
        // block 2, and zero elsewhere.
        int[] expected = {1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0};
        for (int block = 1; block <= 6; block++) {
            assertEquals(expected[block * 2 - 2], result.getIntExtra("corrects_" + block, -1));
            assertEquals(expected[block * 2 - 1], result.getIntExtra("wrongs_" + block, -1));
        }

        // After a stop and restart, row 0's answer must come back. The sleep followed by idle lets
        // work posted from other threads reach the main loop.
        controller.pause().stop();
        controller.restart().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(key0), OeQuestionsActivity.QuestionsList[0][1]);
    }
}
