/*
 * Hosts ExamMainNewFragment in a bare FragmentActivity under Robolectric, against a fresh
 * DemoServer with user 2 logged in. The first test follows the tab's buttons: the test-sites
 * button must start ExamPracticeActivity for the current subject, and the subject button opens
 * ExamSubjectNewAct, whose result the test hands back to the host itself so that the label
 * changes. The second test sets up a submitted practice through ExamApi before the fragment is
 * built and checks the totals the tab reads.
 */
package com.talrivel.newdemo.exam.acticity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.main.ExamMainNewFragment;
import com.talrivel.newdemo.stubserver.DemoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exam tab: a chosen subject there is the one practised; the subject picker changes it. */
@RunWith(RobolectricTestRunner.class)
public class ExamHubJobTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        ExamApi.isolate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idling the main looper after the click runs the posted work before the next started intent
     * is read.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void practisesTheChosenSubjectAndChangesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views are on screen for the waits
        // that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExamMainNewFragment()).commitNow();
        // the subject label (getMajorTv) and the totals with the last chosen subjects (getExamData)
        waitFor(() -> TestSupport.screenTexts(host).contains("焊工/熔化焊接") && TestSupport.screenTexts(host).contains("0.0"));

        click(host, R.id.test_sites);
        Intent practice = shadowOf(host).getNextStartedActivity();
        assertEquals(ExamPracticeActivity.class.getName(), practice.getComponent().getClassName());
        ExamPracticeActivity sites = Robolectric.buildActivity(ExamPracticeActivity.class, practice).setup().get();
        // The practice screen loads asynchronously; one known entry of the current subject's list
        // shows that it arrived.
        waitFor(() -> TestSupport.screenTexts(sites).contains("防护用品"));

        click(host, R.id.to_subject_major);
        Intent pick = shadowOf(host).getNextStartedActivity();
        ExamSubjectNewAct picker = Robolectric.buildActivity(ExamSubjectNewAct.class, pick).setup().get();
        LinearLayout list = picker.findViewById(R.id.exam_subject_list);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every checkbox carrying the wanted subject label is clicked; rows that are not
            // checkboxes are skipped.
            if (list.getChildAt(i) instanceof CheckBox && "低压电工".equals(((CheckBox) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        picker.findViewById(R.id.exam_subject_ok).performClick();
        // The picker finishes after OK, and its result code and intent are only read once that has
        // happened.
        waitFor(picker::isFinishing);
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is given to the host under the original request intent.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The label shows the new subject after its category, which is how the picker's result is
        // seen to have arrived.
        waitFor(() -> TestSupport.screenTexts(host).contains("电工/低压电工"));
    }

    /** The totals count a submitted paper: 3 questions, 1 right (2 points), 1 paper. */
    @Test
    public void totalsCountASubmittedPaper() {
        ExamApi api = new ExamApi(2);
        // Practice record on lore 111 with its first question answered with option C and then
        // submitted, which makes one right answer out of three.
        int recordId = api.practice("111");
        api.answer(recordId, 0, ExamApi.opt("C"));
        api.submit(recordId);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExamMainNewFragment()).commitNow();
        // The totals load asynchronously; the score is the signal that they arrived, and the other
        // fields are then read directly.
        waitFor(() -> "2.0".equals(text(host, R.id.exam_score)));
        assertEquals("3", text(host, R.id.exam_totalNum));
        assertEquals("1", text(host, R.id.exam_paperNum));
        // One right of three questions is 33.3 percent to one decimal.
        assertEquals("33.3", text(host, R.id.exam_right_percent));
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
