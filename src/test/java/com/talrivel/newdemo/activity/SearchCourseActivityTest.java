/*
 * Covers the course search and the class search, with user 2 logged in on a fresh DemoServer. The
 * search helper types a term and presses the search button. It waits for the expected result count
 * and for the button's label to return to the cancel text, then lays out the list so rows exist to
 * click. History is kept in preferences as terms each followed by a comma. The course test checks
 * that an exact repeat is not added again, that tags appear on reopening and that clearing works.
 * The class test enters from the class tab, joins a class and opens its detail.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.community.ClassDetailsActivity;
import com.talrivel.newdemo.fragment.ClassFragment;
import com.talrivel.newdemo.stubserver.CourseRoutes;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search courses (history kept, whole entries de-duplicated) and classes from the class tab (join one). */
@RunWith(RobolectricTestRunner.class)
public class SearchCourseActivityTest {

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

    /**
     * The results argument is the exact item count the wait must see, so a wrong count makes the
     * search wait fail rather than assert.
     */
    private static RecyclerView search(SearchCourseActivity activity, String text, int results) {
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);   // the window focus a typing user's edit has
        edit.setText(text);
        // Debounce is reset before every press, so back-to-back searches are each registered.
        TestSupport.enableClicks();
        activity.findViewById(R.id.search_cancel).performClick();
        RecyclerView list = activity.findViewById(R.id.search_recyclerView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == results
                && activity.<android.widget.TextView>findViewById(R.id.search_cancel).getText().toString().equals("取消"));
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void searchesCoursesKeepsHistoryAndOpensACourse() {
        SearchCourseActivity activity = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        search(activity, "电工", 2);
        search(activity, "焊接", 1);
        search(activity, "电", 2);   // a part of an earlier entry is a new entry
        search(activity, "焊接", 1);
        // The four searches give "电工,焊接,电,": the repeated 焊接 is not appended again, and each term
        // ends with a comma.
        assertEquals("电工,焊接,电,", PreferencesUtils.getString(activity, Constant.SEARCH_HISTORY_KEY));

        RecyclerView list = search(activity, "焊接", 1);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The single result row for 焊接 opens course detail with course id 3.
        assertEquals(3, detail.getIntExtra(Constant.COURSEID, 0));

        // the history is shown as tags when the screen opens again
        SearchCourseActivity again = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        assertTrue(TestSupport.screenTexts(again).containsAll(java.util.Arrays.asList("电工", "焊接", "电")));

        // once cleared, an old term is recorded again and the cleared ones stay gone
        again.findViewById(R.id.clear_search_history).performClick();
        search(again, "焊接", 1);
        // After clearing, only the new search remains, and none of the three cleared terms comes
        // back.
        assertEquals("焊接,", PreferencesUtils.getString(again, Constant.SEARCH_HISTORY_KEY));
    }

    @Test
    public void searchesClassesAndJoinsOne() {
        // the class tab's 搜索 opens the class search
        android.support.v4.app.FragmentActivity tabs = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow adds the class tab synchronously, so its search view exists for the click on
        // the next line.
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassFragment()).commitNow();
        tabs.findViewById(R.id.class_search).performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        SearchCourseActivity activity = Robolectric.buildActivity(SearchCourseActivity.class, intent).setup().get();
        assertEquals("请输入你报名的课程名称快速查找班级", ((EditText) activity.findViewById(R.id.search_edit)).getHint().toString());
        RecyclerView list = search(activity, "低压", 1);
        list.getChildAt(0).findViewById(R.id.item_class_join).performClick();
        TestSupport.waitFor(() -> "加入班级成功".equals(ShadowToast.getTextOfLatestToast()));
        // Joining adds user 2 to the members of the first class, and the term is kept under the
        // separate class-history key.
        assertTrue(CourseRoutes.data(server.store()).classes.get(0).members.contains(2));
        assertEquals("低压,", PreferencesUtils.getString(activity, Constant.SEARCH_CLASS_HISTORY_KEY));

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The class id is passed as the string "1", not as an int extra.
        assertEquals("1", detail.getStringExtra(Constant.CLASS_ID_KEY));
    }
}
