/*
 * Takes papers in the exam screen the way a user does: a knowledge-point practice, a self-made
 * paper with one question of each type, and an in-course practice. Each test opens the screen
 * through the steps that lead to it, or with a ready intent. Answers are given through ExamPages
 * helpers, and each one is checked by reading it back from the server with ExamApi. Opening the
 * exam screen has two stages: paged waits until the pager holds the expected number of questions,
 * and loaded then also waits for the answer card, which submitting needs. The helper click idles
 * the main looper after each tap so that posted work has run before the next check.
 */
package com.talrivel.newdemo.exam.acticity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.activity.CourseExamReportActivity;
import com.talrivel.newdemo.exam.entity.CustomQuestionEntity;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.Reply;
import com.talrivel.newdemo.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Knowledge-point practice, a self-made paper taken with every question type, in-course practice. */
@RunWith(RobolectricTestRunner.class)
public class ExamTakingJobsTest {

    private DemoServer server;
    private ExamApi api;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        api = new ExamApi(2);
        // Here isolate is called after the api is built, unlike in the other test classes.
        ExamApi.isolate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ExamBeginAcitivity loaded(Intent intent, int questions) {
        // Opening the screen waits first for the pages and then for the card.
        ExamBeginAcitivity exam = paged(intent, questions);
        // the answer card comes in a request of its own, and submitting needs it
        waitFor(() -> cardLoaded(exam));
        return exam;
    }

    /**
     * Builds the exam screen and waits until its pager holds exactly the given number of
     * questions.
     */
    private static ExamBeginAcitivity paged(Intent intent, int questions) {
        ExamBeginAcitivity exam = Robolectric.buildActivity(ExamBeginAcitivity.class, intent).setup().get();
        ViewPager pager = exam.findViewById(R.id.exam_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == questions);
        return exam;
    }

    /**
     * The card counts as loaded once the private examCardPop field is set; it is read by
     * reflection, and a missing field fails the test with an AssertionError.
     */
    private static boolean cardLoaded(ExamBeginAcitivity exam) {
        try {
            java.lang.reflect.Field card = ExamBeginAcitivity.class.getDeclaredField("examCardPop");
            card.setAccessible(true);
            return card.get(exam) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the knowledge point 安全用具 of subject 11; gives the intent of its paper of three questions. */
    private static Intent practice() {
        ExamPracticeActivity sites = Robolectric.buildActivity(ExamPracticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamPracticeActivity.class).putExtra("subjectId", "11")).setup().get();
        RecyclerView list = sites.findViewById(R.id.exam_sites_recyclerView);
        waitFor(() -> TestSupport.screenTexts(sites).contains("安全用具"));
        for (View v : ExamPages.all(list)) {
            // The matching TextView's parent, its list row, is what gets the tap.
            if (v instanceof android.widget.TextView && "安全用具".equals(((android.widget.TextView) v).getText().toString())) {
                ((View) v.getParent()).performClick();
            }
        }
        waitFor(() -> shadowOf(sites).peekNextStartedActivity() != null);
        return shadowOf(sites).getNextStartedActivity();
    }

    @Test
    public void practisesAKnowledgePointAndSubmits() {
        ExamBeginAcitivity exam = loaded(practice(), 3);
        assertTrue(TestSupport.screenTexts(exam).contains("1/3"));
        // single choice moves on to the next page by itself
        ExamPages.tick(ExamPages.page(exam, 0), "C");
        // Runs 200 ms of main-looper time so the automatic move to the next page happens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, ((ViewPager) exam.findViewById(R.id.exam_viewpager)).getCurrentItem());
        ExamPages.settle();
        // Submitting asks for confirmation in a popup first.
        click(exam.findViewById(R.id.exam_put_question));
        ExamPages.confirmPopup();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent report = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamExerciseReportActivity.class.getName(), report.getComponent().getClassName());
        // the submitted screen closes, so it leaves the bus and takes no later paper's answers
        assertTrue(exam.isFinishing());
        // The answer C is stored on the server as the first option of the record's first question.
        assertEquals("C", api.questions(2, report.getIntExtra(Constant.EXAM_RECORD_ID, 0)).get(0).getUserAnswerJson().getAnswerOptList().get(0));
    }

    /** An answer is saved though the answer card, which comes in a request of its own, is missing. */
    @Test
    public void answersAreSavedWithoutTheAnswerCard() {
        // Every answer-card request fails, so the screen is opened with paged, which does not wait
        // for the card.
        server.route("getExamCard", r -> Reply.fail("答题卡加载失败"));
        ExamBeginAcitivity exam = paged(practice(), 3);
        ExamPages.tick(ExamPages.page(exam, 0), "C");
        // The record id is read from the screen's own intent, set when the practice opened it.
        int record = exam.getIntent().getIntExtra("examRecordId", 0);
        waitFor(() -> api.questions(2, record).get(0).getUserAnswerJson() != null);
        assertEquals("C", api.questions(2, record).get(0).getUserAnswerJson().getAnswerOptList().get(0));
    }

    @Test
    public void answersEveryQuestionTypeOfASelfMadePaperAndSubmits() {
        CustomQuestionEntity paper = new CustomQuestionEntity();
        paper.setName("六种题型");
        paper.setSource("ALL");
        paper.setSubjectId("11");
        CustomQuestionEntity.ComposeBean compose = new CustomQuestionEntity.ComposeBean();
        compose.setValue("1");
        paper.setCompose(compose);
        ExamFreeTestPaperNextActivity next = Robolectric.buildActivity(ExamFreeTestPaperNextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamFreeTestPaperNextActivity.class).putExtra(Constant.EXAM_GROUP_KEY, paper)).setup().get();
        RecyclerView types = next.findViewById(R.id.free_exam_RecyclerView);
        // Waits for the six question-type rows.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 6);
        types.measure(0, 0);
        // Laid out 4000 pixels tall so all six rows are bound and their seek bars can be found.
        types.layout(0, 0, 480, 4000);
        for (View v : ExamPages.all(types)) {
            if (v instanceof SeekBar) {
                ((SeekBar) v).setProgress(1);
            }
        }
        click(next.findViewById(R.id.freedom_begin_exam));
        waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        ExamBeginAcitivity exam = loaded(shadowOf(next).getNextStartedActivity(), 6);
        assertTrue(TestSupport.screenTexts(exam).contains("六种题型"));

        ExamPages.tick(ExamPages.page(exam, 0), "C");
        ExamPages.tick(ExamPages.page(exam, 1), "A", "B", "D");
        ExamPages.tick(ExamPages.page(exam, 2), "B");
        ExamPages.type(ExamPages.page(exam, 3), "50", "0.02");
        ExamPages.type(ExamPages.page(exam, 4), "迅速脱离电源");
        View composite = ExamPages.page(exam, 5);
        ExamPages.tick(composite, "A");
        // The composite takes an option for one sub-question and typed text for two others.
        ExamPages.type(composite, "4", "绝缘损坏");
        // each answer was saved as it was given
        waitFor(() -> api.questions(4, exam.getIntent().getIntExtra("examRecordId", 0)).get(5).getUserAnswerJson().getSubAnswerList().get(2).getUserSpecialAnswer() != null);

        click(exam.findViewById(R.id.exam_put_question));
        ExamPages.confirmPopup();
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        // free-text answers are left to self-marking
        assertEquals(SelfEvaluationActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inCoursePracticeTellsWhetherTheSetRateIsReached() {
        // Opens the exam screen straight from a course: course 2, catalog item 2002, with the
        // Course flag set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamBeginAcitivity.class)
                .putExtra(Constant.COURSEID, 2).putExtra(Constant.CATALOG_ID, 2002).putExtra("Course", true);
        ExamBeginAcitivity exam = loaded(intent, 2);   // a single choice and a fill-in, both marked on submit
        assertTrue(TestSupport.screenTexts(exam).contains("\u968f\u5802\u7ec3\u4e60"));
        ExamPages.tick(ExamPages.page(exam, 0), "A");
        // Both questions are answered right, so the rate below is 100%.
        ExamPages.type(ExamPages.page(exam, 1), "50", "0.02");
        ExamPages.settle();
        click(exam.findViewById(R.id.exam_put_question));
        ExamPages.confirmPopup();
        // Waits until the popup's info view is visible and says that the practice was passed.
        waitFor(() -> ExamPages.popup().getContentView().findViewById(R.id.popup_exam_confirm_info).getVisibility() == View.VISIBLE
                && TestSupport.texts(ExamPages.popup().getContentView()).contains("恭喜您，通过了随堂练习"));
        assertTrue(TestSupport.texts(ExamPages.popup().getContentView()).contains("设定得分率：60%，你的得分率：100%"));
        // Confirming the result popup closes the exam and starts the course report.
        ExamPages.confirmPopup();
        assertTrue(exam.isFinishing());
        // it ends on its report, which goes back to the course at this item
        Intent report = shadowOf(exam).getNextStartedActivity();
        assertEquals(CourseExamReportActivity.class.getName(), report.getComponent().getClassName());
        // The set rate of 60 is passed on as a string, and so is the record id.
        assertEquals("60", report.getStringExtra("scorePercent"));
        assertTrue(Integer.parseInt(report.getStringExtra("examRecordId")) > 0);
        assertEquals(2, report.getIntExtra(Constant.COURSEID, 0));
        assertEquals(2002, report.getIntExtra("catalogId", 0));
    }
}
