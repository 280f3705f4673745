/*
 * Creates a finished, unanswered exercise record through the exam API on the demo server, then
 * opens the report screen with it. The test checks the score line, the three grid items and the
 * weak-point label, and then that continue starts the course detail screen with the catalog id and
 * play position passed in.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.exam.model.ExamModel;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;

import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-class exercise report shows the server's result; "continue" returns to the lesson. */
@RunWith(RobolectricTestRunner.class)
public class CourseExamReportActivityTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.enableClicks();   // no debounced click left pending for the next test
    }

    /** A finished, unanswered exercise of catalog 1003 (what the exercise screen would submit). */
    private int finishedExercise() {
        // params builds the request map including a timestamp; the signature is made over that
        // map, so the same map's timestamp must be sent.
        TreeMap<String, String> m = ExamModel.params("userId", "2", "courseId", "1", "packCourseId", "1", "catalogId", "1003");
        // Starting the exam creates the record and yields its id; blockingFirst runs the call
        // synchronously.
        int recordId = ExamModel.api().getCourseExam(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), "2", "1", "1", "1003")
                .blockingFirst().getEntity().getId();
        m = ExamModel.params("userId", "2", "courseId", "1", "catalogId", "1003", "examRecordId", String.valueOf(recordId));
        // Saving with no answers finishes the record unanswered, which is why the report shows 0%.
        ExamModel.api().saveCourseExam(Address.AUTHORIZATION_CODE, ExamModel.sign(m), m.get(Constant.TIME_STAMP), "2", "1", "1003", String.valueOf(recordId))
                .blockingFirst();
        return recordId;
    }

    @Test
    public void showsTheReportAndContinuesTheLesson() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseExamReportActivity.class)
                .putExtra("examRecordId", String.valueOf(finishedExercise())).putExtra("scorePercent", "60").putExtra("examTime", "2024-03-01")
                .putExtra(Constant.COURSEID, 1).putExtra(Constant.COURSE_NAME, "低压电工作业安全培训")
                .putExtra("catalogId", 1012).putExtra(Constant.COURSE_PLAY_HISTORY_TIME, 42_000L);
        CourseExamReportActivity activity = Robolectric.buildActivity(CourseExamReportActivity.class, intent).setup().get();
        TextView detail = activity.findViewById(R.id.course_exam_report_score_detail);
        TestSupport.waitFor(() -> detail.getText().length() > 0);
        // 60% comes from the scorePercent extra; 0% comes from the unanswered record.
        assertEquals("设定得分率 60%，你的得分率 0%", detail.getText().toString());
        RecyclerView grid = activity.findViewById(R.id.course_exam_report_list_view);
        // The report grid holds three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(TestSupport.screenTexts(activity).toString().contains("需加强"));

        // The debounce is reset so the continue click is handled.
        TestSupport.enableClicks();
        activity.findViewById(R.id.course_exam_report_continue).performClick();
        Intent detailScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detailScreen.getComponent().getClassName());
        assertEquals(1012, detailScreen.getIntExtra("catalogId", 0));
        // The play position 42000 ms is passed through unchanged, so the lesson can resume there.
        assertEquals(42_000L, detailScreen.getLongExtra(Constant.COURSE_PLAY_HISTORY_TIME, 0));
    }
}
