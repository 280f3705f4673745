/*
 * Drives SelectCompanyActivity under Robolectric against a DemoServer started before each test and
 * stopped after it, and checks the result the activity hands back when a list row is clicked. One
 * test narrows the company list through the search field. The other starts in worker mode with the
 * newdemo.server property pointing at a refusing port, waits for the retry state, points the
 * property back at the running server and clicks retry so the work-type list loads. The helpers
 * list, hasRetry and find read the screen, and list lays the RecyclerView out again on every call
 * so rows loaded since then get view holders.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** Picking a company or a work type and the retry of the work-type list. */
@RunWith(RobolectricTestRunner.class)
public class SelectCompanyActivityTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView list(SelectCompanyActivity a) {
        // Measuring and laying the list out at 480 by 2000 pixels gives it a size, so it binds
        // rows and findViewHolderForAdapterPosition can return them; the row clicks below depend
        // on this pass.
        RecyclerView list = a.findViewById(R.id.companyListView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void picksACompanyFoundBySearch() {
        SelectCompanyActivity a = Robolectric.buildActivity(SelectCompanyActivity.class).setup().get();
        // The unfiltered list from the server has three companies, and it arrives asynchronously,
        // so the test waits for that count before typing.
        waitFor(() -> list(a).getAdapter().getItemCount() == 3);
        ((EditText) a.findViewById(R.id.companySearchEdit)).setText("建筑");
        // The count is checked right after setText with no wait, so the filter must apply
        // synchronously on the text change; three rows narrow to one.
        assertEquals(1, list(a).getAdapter().getItemCount());
        list(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity shadow = shadowOf(a);
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadow.getResultCode());
        assertEquals("示例建筑安装有限公司", shadow.getResultIntent().getStringExtra("companyName"));
        // The default 0 makes a missing companyId extra fail the check, since the expected id is
        // 2.
        assertEquals(2, shadow.getResultIntent().getIntExtra("companyId", 0));
    }

    @Test
    public void retryInWorkTypeModeReloadsWorkTypes() {
        // Keeps the running server so its address can be restored once the first load has failed.
        DemoServer down = server;
        // Port 1 on loopback refuses connections, so the activity's first request fails and it
        // shows its retry state; the property is set before the activity is built so that first
        // load goes to it.
        System.setProperty("newdemo.server", "http://127.0.0.1:1/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCompanyActivity.class).putExtra("isWorker", true);
        SelectCompanyActivity a = Robolectric.buildActivity(SelectCompanyActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.companyStateView) != null && hasRetry(a));
        // The address is restored before the click, so the reload reaches the running server.
        System.setProperty("newdemo.server", down.url());
        clickRetry(a);
        // Worker mode lists four work types, and row 3 is the last of them.
        waitFor(() -> list(a).getAdapter().getItemCount() == 4);
        list(a).findViewHolderForAdapterPosition(3).itemView.performClick();
        // In work-type mode the chosen row comes back under the workerName extra rather than
        // companyName.
        assertEquals("架子工", shadowOf(a).getResultIntent().getStringExtra("workerName"));
    }

    private static boolean hasRetry(SelectCompanyActivity a) {
        return TestSupport.screenTexts(a).stream().anyMatch(t -> t.contains("重试"));
    }

    private static void clickRetry(SelectCompanyActivity a) {
        android.view.View retry = find(a.getWindow().getDecorView(), "重试");
        retry.performClick();
    }

    /**
     * Depth-first search that returns the first visible TextView whose text contains the given
     * text, or null when there is none.
     */
    private static android.view.View find(android.view.View v, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden labels
        // left in the tree are never matched.
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
