/*
 * Checks what the exam tab's entry screens do when used: the subject picker's result, which screen
 * each history row opens, how a wrong-question practice is built or refused, how a self-made
 * paper's rules reach the next step, and what the settings screen and the error-report screen
 * return or store. Records come from ExamApi calls made against a stub server that each test
 * starts fresh and logs user 2 into. Results are read from Robolectric shadows: result codes and
 * intents, started intents, toasts, and the server's store.
 */
package com.talrivel.newdemo.exam.acticity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.exam.entity.CustomQuestionEntity;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the exam tab's buttons open: subjects, history, wrong questions, a self-made paper, settings, error reports. */
@RunWith(RobolectricTestRunner.class)
public class ExamTabJobsTest {

    private DemoServer server;
    private ExamApi api;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        ExamApi.isolate();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        api = new ExamApi(2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void subjectPickerReturnsTheTickedSubjects() {
        // The subject list fills in asynchronously, so the test waits for children before it looks
        // for the checkbox.
        ExamSubjectNewAct a = Robolectric.buildActivity(ExamSubjectNewAct.class).setup().get();
        LinearLayout list = a.findViewById(R.id.exam_subject_list);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the checkbox whose text matches is ticked, so the result holds one subject id.
            if (list.getChildAt(i) instanceof CheckBox && "低压电工".equals(((CheckBox) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        a.findViewById(R.id.exam_subject_ok).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The ticked subject comes back as the id string 11, in the subjectIds extra.
        assertEquals("11", shadowOf(a).getResultIntent().getStringExtra("subjectIds"));
    }

    @Test
    public void historyOpensTheReportOfAFinishedRecordAndGoesOnWithAnOpenOne() {
        // Finished record: q1 right gives the 2分 that the history shows. The second record, from
        // lore 112, is left open.
        int finished = api.practice("111");
        api.answer(finished, 0, ExamApi.opt("C"));
        api.submit(finished);
        int open = api.practice("112");
        ExamMyHistoryActivity a = Robolectric.buildActivity(ExamMyHistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.exam_list_recycler);
        // Waits until the adapter holds both records; the cast is only there to read its data
        // list.
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(TestSupport.screenTexts(a).contains("2分"));
        // Row 0 is the open record, created last, and it resumes in the exam screen with its
        // examRecordId.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees the second
        // row's intent.
        Intent goOn = shadowOf(a).getNextStartedActivity();
        assertEquals(ExamBeginAcitivity.class.getName(), goOn.getComponent().getClassName());
        assertEquals(open, goOn.getIntExtra("examRecordId", 0));
        // Row 1 is the finished record, and it opens its report with the record id extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ExamExerciseReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(finished, report.getIntExtra(Constant.EXAM_RECORD_ID, 0));
    }

    @Test
    public void wrongQuestionPracticeHoldsTheQuestionsAnsweredWrong() {
        int recordId = api.practice("111");
        // q1 right, q7 wrong, q2 left unanswered.
        api.answer(recordId, 0, ExamApi.opt("C"));
        api.answer(recordId, 1, ExamApi.opt("B"));
        api.submit(recordId);
        Activity a = Robolectric.buildActivity(ExamErrorTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamErrorTestActivity.class).putExtra("subjectIds", "11")).setup().get();
        // The screen finishes once it has started the practice, so the started intent is read
        // after that.
        waitFor(a::isFinishing);
        int wrongRecord = shadowOf(a).getNextStartedActivity().getIntExtra("examRecordId", 0);
        // q7 answered wrong, q2 not answered
        assertEquals(2, api.questions(3, wrongRecord).size());
        // The first question of the wrong-question record is q7, id 7.
        assertEquals(7, api.questions(3, wrongRecord).get(0).getExamQuestion().getId());
    }

    @Test
    public void withoutWrongQuestionsThePracticeSaysSo() {
        // Nothing has been submitted on this test's server, so no wrong questions exist and the
        // screen says so.
        Activity a = Robolectric.buildActivity(ExamErrorTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamErrorTestActivity.class).putExtra("subjectIds", "11")).setup().get();
        waitFor(() -> TestSupport.screenTexts(a).contains("暂无错题"));
    }

    @Test
    public void selfMadePaperHandsItsRulesToTheNextStep() {
        ExamFreeTestPaperActivity a = Robolectric.buildActivity(ExamFreeTestPaperActivity.class).setup().get();
        // Next step without a name only gives a toast.
        click(a, R.id.freedom_next_step);
        assertEquals("请输入试卷名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.free_exam_name)).setText("我的试卷");
        // After these two taps, the paper handed on has source ERROR and compose value 1, as
        // asserted below.
        click(a, R.id.from_error_ll);
        click(a, R.id.question_custom_ll);
        ((EditText) a.findViewById(R.id.free_exam_time)).setText("30");
        click(a, R.id.freedom_next_step);
        // The rules travel to the next step as one serializable CustomQuestionEntity.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExamFreeTestPaperNextActivity.class.getName(), next.getComponent().getClassName());
        CustomQuestionEntity paper = (CustomQuestionEntity) next.getSerializableExtra(Constant.EXAM_GROUP_KEY);
        assertEquals("我的试卷", paper.getName());
        assertEquals("ERROR", paper.getSource());
        assertEquals("30", paper.getTime());
        assertEquals("1", paper.getCompose().getValue());
    }

    /** A click on a debounced view, then the main looper runs (the debounce lets the next click through). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAndErrorReports() {
        Activity setting = Robolectric.buildActivity(ExamSettingActivity.class).setup().get();
        // Turning on show answer and going back returns result code 802 with the show-answer flag
        // set.
        setting.findViewById(R.id.exam_setting_show_answer).performClick();
        setting.findViewById(R.id.exam_setting_back).performClick();
        assertEquals(802, shadowOf(setting).getResultCode());
        assertTrue(shadowOf(setting).getResultIntent().getBooleanExtra(Constant.EXAM_SHOW_ANSWER, false));

        // Reports an error on question id 5.
        Activity report = Robolectric.buildActivity(ErrorCorrectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ErrorCorrectionActivity.class).putExtra(Constant.EXAM_QUESTION_ID_KEY, 5)).setup().get();
        ((EditText) report.findViewById(R.id.error_correction_content)).setText("选项C有误");
        report.findViewById(R.id.error_correction_submit).performClick();
        // The screen closes after a successful submit, which also shows the thanks toast.
        waitFor(report::isFinishing);
        assertEquals("提交成功,感谢您的纠错", ShadowToast.getTextOfLatestToast());
        // The text typed is stored on the server as the first errorCorrection record.
        assertEquals("选项C有误", server.store().records("errorCorrection").get(0).get("content"));
    }
}
