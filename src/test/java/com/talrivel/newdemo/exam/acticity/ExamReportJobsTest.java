/*
 * Drives the screens shown after a paper is submitted, against a stub server that each test starts
 * fresh. Each test builds its exam record through ExamApi calls, answering and submitting it, and
 * then starts the report, analysis and self-marking activities with Robolectric on intents that
 * carry the record id and the exam type. The screens load their data asynchronously, so every
 * check first waits with waitFor for a screen text or a started intent. setUp must start the
 * server before logging in, since the login goes to that server, and tearDown stops it so that no
 * test sees another's records.
 */
package com.talrivel.newdemo.exam.acticity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.entity.PublicEntity;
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

/** After a paper is submitted: the report, the analysis and self-marking. */
@RunWith(RobolectricTestRunner.class)
public class ExamReportJobsTest {

    /**
     * Stub server of the current test; every activity request and every ExamApi call in the test
     * goes to it.
     */
    private DemoServer server;
    private ExamApi api;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        ExamApi.isolate();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        // Built with the same user 2 that loginAs used.
        api = new ExamApi(2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the intent that the report, analysis and self-marking screens are started with; the
     * tests pass type 2 for a practice record and 1 for a real-exam record.
     */
    private static Intent record(Class<?> screen, int recordId, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(Constant.EXAM_RECORD_ID, recordId).putExtra(Constant.EXAM_TYPE_KEY, type);
    }

    @Test
    public void reportShowsTheScoreAndWrongAnalysisOpensAtTheFirstWrongQuestion() {
        // lore 111: q1 single (C), q7 single (A), q2 multiple (ABD), in card order
        int recordId = api.practice("111");
        // q1 right, q7 wrong (B against A) and q2 right: with singles worth 2 and the multiple
        // worth 4, the total is 2 + 0 + 4 = 6 of 8, as the report then shows.
        api.answer(recordId, 0, ExamApi.opt("C"));
        api.answer(recordId, 1, ExamApi.opt("B"));
        api.answer(recordId, 2, ExamApi.opt("A", "B", "D"));
        api.submit(recordId);

        ExamExerciseReportActivity report = Robolectric.buildActivity(ExamExerciseReportActivity.class, record(ExamExerciseReportActivity.class, recordId, 2)).setup().get();
        waitFor(() -> TestSupport.screenTexts(report).contains("6分"));
        // 2 of 3 right is 66.67%, and the report shows 66%, so the rate is cut down rather than
        // rounded.
        assertTrue(TestSupport.screenTexts(report).contains("满分8分 · 答对2/3题 · 正确率66% · 用时1分30秒"));

        report.findViewById(R.id.exam_report_wrong).performClick();
        waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent analysisIntent = shadowOf(report).getNextStartedActivity();
        // The index extra is 2 while the pager below opens at item 1, so the extra counts from 1
        // and names q7, the second card question and the first one answered wrong.
        assertEquals(2, analysisIntent.getIntExtra(Constant.EXAM_QUESTION_INDEX, 0));
        ExamAnalysisActivity analysis = Robolectric.buildActivity(ExamAnalysisActivity.class, analysisIntent).setup().get();
        ViewPager pager = analysis.findViewById(R.id.analysis_viewpager);
        // The analysis pager holds all three questions, not only the wrong one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> TestSupport.screenTexts(analysis).contains("得分：0/2"));
        assertTrue(TestSupport.screenTexts(analysis).contains("你的答案：B"));
        assertTrue(TestSupport.screenTexts(analysis).contains("正确答案：A"));

        // the answer card: a cell per question coloured by its score state; a tap jumps there
        // the card exists once its data has come from the server: tap until it opens
        waitFor(() -> {
            TestSupport.enableClicks();
            analysis.findViewById(R.id.analysis_question_card).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        android.widget.PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView cells = card.getContentView().findViewById(R.id.popup_exam_card_recyclerView);
        // The list is measured and laid out by hand so that RecyclerView makes its view holders;
        // without a layout pass, findViewHolderForAdapterPosition returns null.
        cells.measure(0, 0);
        cells.layout(0, 0, 480, 800);
        // header "单选题", cells 1 and 2, header "多选题", cell 3
        cells.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(!card.isShowing());
    }

    @Test
    public void selfMarkingScoresTheFreeTextAnswersAndEndsInTheReport() {
        // paper 1: q1 single, q2 multiple, q3 true/false, q4 fill-in, q5 free text, q6 composite
        int recordId = api.realExam(1);
        // Answers only q5, the free text, and q6, the composite, whose sub-answers 1 and 3 are
        // saved in one JSON body.
        api.answer(recordId, 4, ExamApi.text("先断电再施救"));
        api.answer(recordId, 5, "{\"type\":2,\"typeValue\":6,\"subAnswerList\":[{\"index\":1,\"type\":1,\"typeValue\":1,\"answerOptList\":[\"A\"]},"
                + "{\"index\":3,\"type\":1,\"typeValue\":5,\"specialAnswer\":\"绝缘损坏\"}]}");
        PublicEntity submitted = api.submit(recordId);
        // A submit that has a free-text answer to mark gives marked 1; the scoring test shows 0
        // when none was answered.
        assertEquals(1, submitted.getEntity().getMarked());

        SelfEvaluationActivity self = Robolectric.buildActivity(SelfEvaluationActivity.class, record(SelfEvaluationActivity.class, recordId, 1)).setup().get();
        self.findViewById(R.id.self_eval_start).performClick();
        waitFor(() -> shadowOf(self).peekNextStartedActivity() != null);
        ExamAnalysisActivity eval = Robolectric.buildActivity(ExamAnalysisActivity.class, shadowOf(self).getNextStartedActivity()).setup().get();
        ViewPager pager = eval.findViewById(R.id.analysis_viewpager);
        // The self-marking pager holds only the two questions with free text to score, q5 and q6,
        // and its counter reads 1/2.
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> TestSupport.screenTexts(eval).contains("1/2"));

        // Submitting before any score is typed only shows a toast.
        eval.findViewById(R.id.exam_bottom_eval).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("您还没有任何自评分数!", ShadowToast.getTextOfLatestToast());
        // The second setText replaces the first, so q5 ends with 8 of its 10.
        scoreField(eval).setText("99");
        scoreField(eval).setText("8");
        // The pager moves to the composite without smooth scrolling, and idling the main looper
        // lets its page be built before scoreField reads it.
        pager.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        scoreField(eval).setText("3");
        ExamPages.settle();
        eval.findViewById(R.id.exam_bottom_eval).performClick();
        waitFor(() -> shadowOf(eval).peekNextStartedActivity() != null);

        ExamExerciseReportActivity report = Robolectric.buildActivity(ExamExerciseReportActivity.class, shadowOf(eval).getNextStartedActivity()).setup().get();
        // q5 8 of 10, q6: sub 1 right (2) + self-marked sub 3 (3)
        waitFor(() -> TestSupport.screenTexts(report).contains("13分"));
    }

    @Test
    public void aScoreAboveTheQuestionsScoreStopsTheSubmission() {
        // Same paper, but only the free text q5 is answered, so the first self-marking page is q5,
        // worth 10.
        int recordId = api.realExam(1);
        api.answer(recordId, 4, ExamApi.text("先断电再施救"));
        api.submit(recordId);
        SelfEvaluationActivity self = Robolectric.buildActivity(SelfEvaluationActivity.class, record(SelfEvaluationActivity.class, recordId, 1)).setup().get();
        self.findViewById(R.id.self_eval_start).performClick();
        waitFor(() -> shadowOf(self).peekNextStartedActivity() != null);
        ExamAnalysisActivity eval = Robolectric.buildActivity(ExamAnalysisActivity.class, shadowOf(self).getNextStartedActivity()).setup().get();
        scoreField(eval).setText("6");
        // 11 replaces 6 and is above q5's 10 points, so the submit below is refused with a toast.
        scoreField(eval).setText("11");
        eval.findViewById(R.id.exam_bottom_eval).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("您输入的分值有误,请检查重新输入", ShadowToast.getTextOfLatestToast());
    }

    /** The score field of the shown self-marking page. */
    private static EditText scoreField(ExamAnalysisActivity eval) {
        // Idling the main looper first lets the pager attach the current page, so its fragment has
        // a view.
        ViewPager pager = eval.findViewById(R.id.analysis_viewpager);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Asks the adapter for the fragment of the page on show.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        LinearLayout box = page.getView().findViewById(R.id.exam_analysis_eval);
        // The score field is taken as the last child of the eval box, so this depends on the page
        // adding it last.
        return (EditText) box.getChildAt(box.getChildCount() - 1);
    }
}
