/*
 * Exercises the clock of ExamBeginAcitivity by building it for an exam record and moving
 * Robolectric's main looper through virtual time, so the clock only ticks when advance or idleFor
 * moves that time. Each test logs in as user 2 on a fresh DemoServer and calls ExamApi.isolate
 * before any screen is built. Records come from ExamApi.practice (clock counts up), timedPaper
 * (countdown) or ExamApi.realExam (face check before submit). Screens are built through loaded
 * from ExamTakingJobsTest, and popups are answered through ExamPages.
 */
package com.talrivel.newdemo.exam.acticity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static com.talrivel.newdemo.exam.acticity.ExamTakingJobsTest.click;
import static com.talrivel.newdemo.exam.acticity.ExamTakingJobsTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.model.ExamModel;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TreeMap;

/** The exam clock: count-up, countdown with pause and continue, time-up submit; the face check before a real exam's submit. */
@RunWith(RobolectricTestRunner.class)
public class ExamClockRulesTest {

    private DemoServer server;
    private ExamApi api;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        api = new ExamApi(2);
        ExamApi.isolate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The exam screen is opened for one record through the examRecordId extra.
     */
    private static Intent exam(int recordId) {
        return new Intent(RuntimeEnvironment.getApplication(), ExamBeginAcitivity.class).putExtra("examRecordId", recordId);
    }

    /** A self-made paper of the given minutes (mode 1: countdown). */
    private static int timedPaper(String minutes) {
        // The time field is in minutes as a string, so "1" gives a 60-second countdown; 3 seconds
        // in, it reads 00:57.
        String json = "{\"name\":\"限时卷\",\"source\":\"ALL\",\"time\":\"" + minutes + "\",\"subjectId\":\"11\",\"compose\":{\"value\":\"2\",\"number\":\"2\"}}";
        TreeMap<String, String> m = ExamModel.params("userId", "2", "json", json);
        // The new record's id is the response entity, and it goes straight into the exam intent.
        return ExamModel.api().startExamFreeCustom(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), "2", json).blockingFirst().getEntity();
    }

    private static void advance(int seconds) {
        // idleFor runs every main-looper task that falls due within the span, in virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The clock ticks once a second from the moment the paper loads; the checks fall between ticks. */
    private static ExamBeginAcitivity loadedMidSecond(Intent intent, int questions) {
        ExamBeginAcitivity exam = loaded(intent, questions);
        // Ticks fall at 1, 2 and 3 seconds after loading; starting half a second in puts the
        // 3.5-second check between two ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return exam;
    }

    @Test
    public void practiceCountsUpAndStandsStillWhilePaused() {
        ExamBeginAcitivity exam = loadedMidSecond(exam(api.practice("111")), 3);
        TextView clock = exam.findViewById(R.id.exam_answer_time);
        advance(3);
        // Three advanced seconds on a count-up clock read 00:03.
        assertEquals("00:03", clock.getText().toString());
        // Clicking the clock pauses it and opens a popup, so the five seconds advanced next leave
        // it unchanged.
        click(clock);
        advance(5);
        assertEquals("00:03", clock.getText().toString());
        ExamPages.confirmPopup();
        advance(2);
        // The five paused seconds are not counted; after continuing and two more seconds the clock
        // is expected to read 00:06.
        assertEquals("00:06", clock.getText().toString());
    }

    @Test
    public void countdownKeepsOneTickPerSecondAfterContinue() {
        ExamBeginAcitivity exam = loadedMidSecond(exam(timedPaper("1")), 2);
        TextView clock = exam.findViewById(R.id.exam_true_answer_time);
        advance(3);
        assertEquals("00:57", clock.getText().toString());
        click(clock);
        ExamPages.confirmPopup();
        // continue and the popup's closing each show the clock once; then one tick a second
        assertEquals("00:55", clock.getText().toString());
        // Five and a half seconds hold five ticks, 00:55 down to 00:50, and the extra half second
        // keeps the check between ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:50", clock.getText().toString());
    }

    @Test
    public void timeUpSubmitsTheWholeAllowance() {
        // No half-second offset here, because only the submitted time is checked and not a reading
        // between ticks.
        ExamBeginAcitivity exam = loaded(exam(timedPaper("1")), 2);
        // 61 seconds runs past the 60-second allowance, so the time-up popup is shown.
        advance(61);
        ExamPages.confirmPopup();
        // Submitting opens the report asynchronously, so the test waits until a started activity
        // is recorded.
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Activity report = Robolectric.buildActivity(ExamExerciseReportActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        // The report shows the full allowance of 1 minute 0 seconds, not the 61 seconds advanced.
        waitFor(() -> String.join(" ", TestSupport.screenTexts(report)).contains("用时1分0秒"));
    }

    @Test
    public void aRealExamIsSubmittedOnlyBehindAMatchingFaceCheck() {
        // The stored face id is what the uid returned by the check is compared with.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), Constant.FACE_ID, "face-2");
        // Signs user 2 up for free paper 2 and opens its record, which has six questions.
        int recordId = api.realExam(2);
        ExamBeginAcitivity exam = loaded(new Intent(exam(recordId)).putExtra("checkFace", true), 6);
        // Submitting on a real exam asks for confirmation, and the dialog's positive button then
        // starts the face check.
        click(exam.findViewById(R.id.exam_put_question));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(exam).getNextStartedActivity();
        assertEquals("com.talrivel.jineng.faceid.DetectLoginActivity", check.getComponent().getClassName());
        // the capture screen is unlicensed here; the test hands back what it would return
        shadowOf(exam).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("uid", "someone-else"));
        // A uid other than the stored face id ends in a toast, checked through its escaped text.
        assertEquals("\u9a8c\u8bc1\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        shadowOf(exam).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("uid", "face-2"));
        // With a matching uid the submit goes on, and since no question was answered the
        // unanswered-questions confirmation popup is shown.
        assertTrue(TestSupport.texts(ExamPages.popup().getContentView()).contains("您还有未答完的试题，确定交卷吗？"));
    }
}
