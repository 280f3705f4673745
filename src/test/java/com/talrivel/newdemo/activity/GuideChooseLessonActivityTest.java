/*
 * Logs in as user 3, then opens GuideChooseLessonActivity and waits for its list of four subjects
 * to load from the DemoServer. It checks that pressing done with nothing checked gives a toast. It
 * then checks rows 0 and 2 and expects the activity to finish. The server should mark the user's
 * subjects as chosen and hold one record with the joined subject ids.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.DemoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing the subjects to learn (login status SUBJECT). */
@RunWith(RobolectricTestRunner.class)
public class GuideChooseLessonActivityTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesTheChosenSubjects() {
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 3);
        GuideChooseLessonActivity a = Robolectric.buildActivity(GuideChooseLessonActivity.class).setup().get();
        ListView list = a.findViewById(R.id.guide_lesson_list);
        // The adapter is set asynchronously from the server's answer, so the test waits for both a
        // non-null adapter and its four rows before clicking.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        a.findViewById(R.id.guide_lesson_done).performClick();
        assertEquals("请至少选择一个学科", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 2 are expected to map to subject ids 101 and 103, which the last assertion
        // checks as the comma-joined string "101,103".
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        a.findViewById(R.id.guide_lesson_done).performClick();
        waitFor(a::isFinishing);
        assertTrue(server.store().userById(3).subjectsChosen);
        // Index 0 is the first chosenLessons record the server stored during this test.
        assertEquals("101,103", server.store().records("chosenLessons").get(0).get("subjectIds"));
    }
}
