/*
 * Tests the classroom live list screen against a local demo server. It waits until the list holds
 * four rows and the kind filter shows the wanted kind, then picks that kind. It checks that the
 * list narrows to one row and the drop menu closes. Clicking the remaining row must start the
 * detail screen for course 302, which is then built from that intent and checked for its title,
 * join-button text and not-bought layout.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.main.ClassroomLiveDetailActivity;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.widget.LiveListFilterDropMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The classroom live list, filtered by kind, opens a live course's detail. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomLiveListActivityTest {

    private DemoServer server;

    @Before
    public void setUp() {
        // The server starts before any screen is built, and its url() is published as the
        // newdemo.server property, so both steps must precede building the activity.
        server = DemoServer.start(0);
        System.setProperty("newdemo.server", server.url());
        // Stores user id 1 under Constant.USERIDKEY in the app's preferences before the screen
        // starts.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), Constant.USERIDKEY, 1);
    }

    @After
    public void tearDown() {
        // Stopping the server after every test lets the next setUp start a fresh one.
        server.stop();
    }

    @Test
    public void listsFiltersAndOpensDetail() {
        ClassroomLiveListActivity list = Robolectric.buildActivity(ClassroomLiveListActivity.class).setup().get();
        LiveListFilterDropMenu menu = list.findViewById(R.id.list_filter_menu);
        RecyclerView rows = menu.getListView();
        // The list loads asynchronously. The wait polls until the adapter holds the four
        // unfiltered rows and findKind stops returning null, which it does until the kind list has
        // produced the wanted row.
        TestSupport.waitFor(() -> data(rows) == 4 && findKind(menu, "高压电工") != null);

        // The kind filter is opened first so its list of kinds is shown before a kind is picked.
        menu.findViewById(R.id.live_filter_kind).performClick();
        findKind(menu, "高压电工").performClick();
        // The adapter's data must shrink to one entry, and at least one row view must exist, or
        // getChildAt(0) below would return null.
        TestSupport.waitFor(() -> data(rows) == 1 && rows.getChildCount() >= 1);
        assertFalse(menu.isVisibility());

        rows.getChildAt(0).performClick();
        // getNextStartedActivity only hands back the intent the row click started, so the detail
        // screen is built from it by hand below.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ClassroomLiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("courseId", 0));

        ClassroomLiveDetailActivity detail = Robolectric.buildActivity(ClassroomLiveDetailActivity.class, next).setup().get();
        // The title arrives asynchronously, so the test waits for it before reading the join
        // button and the not-bought layout.
        TestSupport.waitFor(() -> "高压电工直播班".contentEquals(((TextView) detail.findViewById(R.id.title)).getText()));
        assertEquals("未开始", ((TextView) detail.findViewById(R.id.tv_joinBtn)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.class_unbuy_layout).getVisibility());
    }

    private static int data(RecyclerView rows) {
        // Counts the adapter's data rather than laid-out child views, so entries not yet bound
        // still count; the cast requires the list's adapter to be a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size();
    }

    private static View findKind(LiveListFilterDropMenu menu, String name) {
        RecyclerView kinds = menu.findViewById(R.id.live_filter_kind_list);
        // The kind list gets no real layout pass in the test, so it is measured and laid out in a
        // 1000 by 3000 box to create its child views before they are searched.
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 3000);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            View child = kinds.getChildAt(i);
            // Only TextView children are compared, by exact text; the first match is returned, or
            // null when none matches or nothing is laid out yet.
            if (child instanceof TextView && name.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }
}
