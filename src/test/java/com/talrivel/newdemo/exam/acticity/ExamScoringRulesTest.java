/*
 * Checks how a submitted paper is scored for each question type, reading the per-question scores
 * from the report's list and the totals from its summary line. It also checks that a second submit
 * of the same record is refused. For a paper marked by a teacher, it checks that the report only
 * shows a waiting toast until marks are written straight into the stub server's store, after which
 * a newly built report shows the score. Each test works on its own stub server, started in setUp
 * and stopped in tearDown.
 */
package com.talrivel.newdemo.exam.acticity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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

import java.util.Arrays;

/** Scoring of each question type on submit, as the report shows it; a submitted paper takes no more answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamScoringRulesTest {

    private DemoServer server;
    private ExamApi api;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        api = new ExamApi(2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachQuestionTypeIsScoredByItsRule() {
        // paper 5: single 2, multiple 4, true/false 2, fill-in 4 (two blanks), free text 10, composite 8 (2 + 2 + 4)
        int recordId = api.realExam(5);
        // q1 right (2). q2 has the right options given out of order, and it still gets its full 4.
        api.answer(recordId, 0, ExamApi.opt("C"));
        api.answer(recordId, 1, ExamApi.opt("D", "B", "A"));
        // The true/false answer is wrong, for 0 of 2.
        api.answer(recordId, 2, ExamApi.opt("A"));
        // Of the two blanks, one is scored, for 2 of 4.
        api.answer(recordId, 3, ExamApi.blanks(" 50 ", "0.5"));
        // The composite is saved twice with a different sub-question each time; the report's 4/8
        // (2 + 2) shows that the second save keeps the first sub-answer.
        api.answer(recordId, 5, "{\"type\":2,\"subAnswerList\":[{\"index\":1,\"answerOptList\":[\"A\"]}]}");
        api.answer(recordId, 5, "{\"type\":2,\"subAnswerList\":[{\"index\":2,\"answerBlankList\":[\"4\"]}]}");
        PublicEntity submitted = api.submit(recordId);
        // no free text answered: nothing to mark
        assertEquals(0, submitted.getEntity().getMarked());
        assertEquals(0, submitted.getEntity().getMarking());

        ExamExerciseReportActivity report = Robolectric.buildActivity(ExamExerciseReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamExerciseReportActivity.class)
                        .putExtra(Constant.EXAM_RECORD_ID, recordId).putExtra(Constant.EXAM_TYPE_KEY, 1)).setup().get();
        // The total is 2 + 4 + 0 + 2 + 0 + 4 = 12 of 30.
        waitFor(() -> TestSupport.screenTexts(report).contains("12分"));
        // Laid out by hand so the RecyclerView binds its rows before their texts are read.
        RecyclerView cells = report.findViewById(R.id.exam_report_list);
        cells.measure(0, 0);
        cells.layout(0, 0, 480, 800);
        // order-free multiple choice; true/false wrong; one blank of two; free text unanswered; sub-questions summed
        assertEquals(Arrays.asList("1", "2/2", "2", "4/4", "3", "0/2", "4", "2/4", "5", "0/10", "6", "4/8"), TestSupport.texts(cells));
        // Only q1 and q2 are fully right, so 2/6 is 33% after cutting.
        assertTrue(TestSupport.screenTexts(report).contains("满分30分 · 答对2/6题 · 正确率33% · 用时1分30秒"));
        // The record is already submitted, so a second submit returns this failure message.
        assertEquals("试卷已完成考试，提交失败", api.submit(recordId).getMessage());
    }

    @Test
    public void aManuallyMarkedPaperWaitsForTheTeacher() {
        // paper 7 is marked by a teacher
        int recordId = api.realExam(7);
        api.answer(recordId, 4, ExamApi.text("先断电"));
        // A paper marked by a teacher comes back from submit with marking 1.
        assertEquals(1, api.submit(recordId).getEntity().getMarking());
        ExamExerciseReportActivity report = Robolectric.buildActivity(ExamExerciseReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamExerciseReportActivity.class)
                        .putExtra(Constant.EXAM_RECORD_ID, recordId).putExtra(Constant.EXAM_TYPE_KEY, 1)).setup().get();
        waitFor(() -> "试卷正在阅卷中".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Gives q5, at index 4, 7 points, written straight into the server store in place of a
        // teacher.
        java.util.Map<Integer, Double> marks = new java.util.HashMap<>();
        marks.put(4, 7.0);
        com.talrivel.newdemo.stubserver.ExamRoutes.markManually(server.store(), recordId, marks);
        // A new report on the same intent loads the record again, now with its mark.
        ExamExerciseReportActivity marked = Robolectric.buildActivity(ExamExerciseReportActivity.class, report.getIntent()).setup().get();
        waitFor(() -> TestSupport.screenTexts(marked).contains("7分"));
    }
}
