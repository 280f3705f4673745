/*
 * Opens TeacherActivity against a DemoServer whose address is put in the newdemo.server property
 * before each test. The test waits for the three-teacher list, reads the name in the first row and
 * checks that the back button finishes the activity.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.DemoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The famous-teachers page lists the teachers from the server; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherActivityTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = DemoServer.start(0);
        // The property is set before the activity is built, so its list request goes to this
        // server.
        System.setProperty("newdemo.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTeachersAndGoesBack() {
        TeacherActivity activity = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.teacher_recyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // Without this measure and layout pass the RecyclerView has no child views, and
        // getChildAt(0) would be null.
        list.layout(0, 0, 480, 1600);
        TextView first = list.getChildAt(0).findViewById(R.id.item_teacher_name);
        assertEquals("周老师", first.getText().toString());

        activity.findViewById(R.id.iv_back).performClick();
        // isFinishing turns true once the click has called finish().
        assertTrue(activity.isFinishing());
    }
}
