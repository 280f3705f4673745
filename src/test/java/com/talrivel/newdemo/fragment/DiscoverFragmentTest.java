/*
 * Hosts DiscoverFragment in a bare FragmentActivity, logged in as user 2 against a stub server.
 * The test clicks each link and checks which screen it starts and what extras it carries. For the
 * list screens, the captured intent is fed into a freshly built activity of that screen. The test
 * then waits until the list's adapter holds the number of items the server seeds. The fragment is
 * committed in setUp, so its views are already in the host when a test looks them up.
 */
package com.talrivel.newdemo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.activity.ClassroomLiveListActivity;
import com.talrivel.newdemo.activity.CourseListActivity;
import com.talrivel.newdemo.activity.InformationListActivity;
import com.talrivel.newdemo.activity.TeacherActivity;
import com.talrivel.newdemo.main.LiveListNewAct;
import com.talrivel.newdemo.stubserver.DemoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each Discover link opens its list, which shows the server's items. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /**
     * Stub backend started in setUp and stopped in tearDown, so each test gets its own.
     */
    private DemoServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        // A plain FragmentActivity serves as host, and its content view is where the fragment is
        // added.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so findViewById on the host reaches the
        // fragment's links right after setUp.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.enableClicks();   // no debounced click left pending for the next test
    }

    /**
     * Clicks a link and returns the intent it started, after asserting that the intent targets
     * screen. Clicks are re-enabled first because each call follows another click in the same
     * test. getNextStartedActivity consumes the intent, so each started activity can be read only
     * once.
     */
    private Intent open(int link, Class<? extends Activity> screen) {
        TestSupport.enableClicks();
        host.findViewById(link).performClick();
        TestSupport.waitFor(() -> true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the target screen from the captured intent and waits until its RecyclerView's adapter
     * holds exactly items rows. The count is the wait's own condition, and no separate assertion
     * follows.
     */
    private static void listShows(Intent intent, Class<? extends Activity> screen, int listId, int items) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView list = activity.findViewById(listId);
        // The null check comes first, so the cast to BaseQuickAdapter is only applied once the
        // screen has set an adapter.
        TestSupport.waitFor(() -> list.getAdapter() != null
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == items);
    }

    @Test
    public void linksOpenTheirListsWithServerData() {
        // The first course link passes category 2 and its list shows 2 items. The second passes 1
        // and shows 1 item. ll_discover_live2 passes 3 and is checked only for that extra.
        Intent courses = open(R.id.ll_discover_course, CourseListActivity.class);
        assertEquals(2, courses.getIntExtra("courseCategory", 0));
        listShows(courses, CourseListActivity.class, R.id.course_list_view, 2);
        Intent live = open(R.id.ll_discover_courseType2, CourseListActivity.class);
        assertEquals(1, live.getIntExtra("courseCategory", 0));
        listShows(live, CourseListActivity.class, R.id.course_list_view, 1);
        assertEquals(3, open(R.id.ll_discover_live2, CourseListActivity.class).getIntExtra("courseCategory", 0));

        // The news and live lists are each opened and populated in one step, with 3 and 4 as the
        // expected server item counts.
        listShows(open(R.id.ll_discover_news, InformationListActivity.class), InformationListActivity.class, R.id.information_list_view, 3);
        listShows(open(R.id.ll_discover_live, LiveListNewAct.class), LiveListNewAct.class, R.id.live_list_recycler, 4);
        // The teacher and classroom-live links are checked only for the screen they start.
        open(R.id.ll_discover_teacher, TeacherActivity.class);
        open(R.id.ll_discover_live_classroom, ClassroomLiveListActivity.class);

        // The more link starts nothing: after a fresh click, no started intent is queued.
        TestSupport.enableClicks();
        host.findViewById(R.id.ll_discover_more).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
    }
}
