/*
 * Drives ExamRealTopicTestActivity, the real-exam list, against a DemoServer with user 2 logged in
 * and the REALMSGKEY preference stored as true before each test. items reads the adapter's data
 * size, row lays the list out and returns a view inside one row, and loadMore calls the refresh
 * layout's load-more callback directly and waits for the new size. The tests cover a paid and a
 * free paper's buttons, the face check before starting, an order marked paid on the server, and
 * paging after load-more, a subject filter and the bought message.
 */
package com.talrivel.newdemo.exam.acticity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The real-exam list: sign-up, the face check before a paper, and paging. */
@RunWith(RobolectricTestRunner.class)
public class ExamRealTopicJobsTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), Constant.REALMSGKEY, true);
        ExamApi.isolate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int items(ExamRealTopicTestActivity a) {
        RecyclerView list = a.findViewById(R.id.real_topic_recyclerView);
        // The adapter's data size is counted rather than getItemCount, which in BaseQuickAdapter
        // also counts header, footer and load-more views.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View row(ExamRealTopicTestActivity a, int position, int id) {
        RecyclerView list = a.findViewById(R.id.real_topic_recyclerView);
        list.measure(0, 0);
        // A 20000-pixel height lets every loaded row bind a view holder; on a shorter layout, rows
        // past the bottom would have none.
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void loadMore(ExamRealTopicTestActivity a, int expected) {
        // The load-more callback is called directly in place of a scroll gesture.
        a.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) a.findViewById(R.id.exam_list_refresh));
        waitFor(() -> items(a) == expected);
    }

    @Test
    public void signsUpForAFreePaperAndStartsItBehindTheFaceCheck() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), Constant.FACE_ID, "face-2");
        ExamRealTopicTestActivity a = Robolectric.buildActivity(ExamRealTopicTestActivity.class).setup().get();
        // The first page holds ten papers.
        waitFor(() -> items(a) == 10);
        // paper 3 is paid: to the order screen
        row(a, 2, R.id.buy_now).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        // The order intent carries the paper id and the exam order type.
        assertEquals(3, order.getIntExtra(Constant.EXAM_TRUE_ID, 0));
        assertEquals(Constant.ORDER_EXAM, order.getStringExtra(Constant.ORDER_TYPE_KEY));
        shadowOf(Looper.getMainLooper()).idle();
        // paper 2 is free: sign up, then start; it asks for the face check first
        assertFalse(row(a, 1, R.id.exam_now_in).isShown());
        row(a, 1, R.id.buy_now).performClick();
        // After sign-up the list reloads, and the test waits for the success toast, ten rows again
        // and the start button on that row.
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()) && items(a) == 10 && row(a, 1, R.id.exam_now_in).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        row(a, 1, R.id.exam_now_in).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent check = shadowOf(a).getNextStartedActivity();
        assertEquals("com.talrivel.jineng.faceid.DetectLoginActivity", check.getComponent().getClassName());
        // the capture screen is unlicensed here; the test hands back what it would return
        shadowOf(a).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("uid", "face-2"));
        // A uid that matches the stored face id lets the exam screen start, and it is recorded
        // asynchronously.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent exam = shadowOf(a).getNextStartedActivity();
        assertEquals(ExamBeginAcitivity.class.getName(), exam.getComponent().getClassName());
        // checkFace makes the exam screen ask for the face check again before submit.
        assertTrue(exam.getBooleanExtra("checkFace", false));
    }

    @Test
    public void aPaidPapersOrderShowsItsPriceAndOncePaidOpensThePaper() {
        ExamRealTopicTestActivity a = Robolectric.buildActivity(ExamRealTopicTestActivity.class).setup().get();
        waitFor(() -> items(a) == 10);
        row(a, 5, R.id.buy_now).performClick();   // paper 6, ¥16
        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The order screen loads the price asynchronously and shows it in this exact text.
        waitFor(() -> TestSupport.screenTexts(order).contains("应付金额: ￥16.0"));
        order.findViewById(R.id.submit_order_btn).performClick();
        waitFor(order::isFinishing);
        // The finished order screen starts the next screen with the order number, which is then
        // looked up on the server.
        String orderNo = shadowOf(order).getNextStartedActivity().getStringExtra(Constant.ORDER_NUM_KEY);
        // The server keeps the paper as paper id plus "-EXAM-1", the same form ExamApi.realExam
        // sends as otherId.
        assertEquals("6-EXAM-1", server.store().order(orderNo).shopData);
        // only a test pays: then the list (reloaded on the "bought" message) lets the paper start
        server.store().markPaid(orderNo);
        Message bought = new Message();
        // 1104 is the bought message the list reloads on.
        bought.what = 1104;
        EventBus.getDefault().post(bought);
        waitFor(() -> items(a) == 10 && row(a, 5, R.id.exam_now_in).isShown());
    }

    @Test
    public void eachNewQueryPagesFromTheFirstPageAgain() {
        ExamRealTopicTestActivity a = Robolectric.buildActivity(ExamRealTopicTestActivity.class).setup().get();
        waitFor(() -> items(a) == 10);
        // Ten papers on the first page plus four on the second make 14.
        loadMore(a, 14);
        // past the end: load-more stops
        a.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) a.findViewById(R.id.exam_list_refresh));
        long asked = System.currentTimeMillis();
        // Waits 1.5 seconds of wall time so a request started by the extra call above would have
        // had time to land.
        waitFor(() -> System.currentTimeMillis() > asked + 1500);
        // A false return from the callback means the list does not start loading another page.
        assertFalse(a.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) a.findViewById(R.id.exam_list_refresh)));
        // a subject filter reloads page 1 and pages on (13 papers of subject 11)
        a.onSubjectItemClick(11, "低压电工");
        waitFor(() -> items(a) == 10);
        // Subject 11 has 13 papers, so the filter pages from 10 to 13.
        loadMore(a, 13);
        // the "bought" message reloads page 1, and load-more goes on from there
        Message bought = new Message();
        bought.what = 1104;
        EventBus.getDefault().post(bought);
        waitFor(() -> items(a) == 10);
        // After the reload, load-more again reaches 13 rather than 14, so paging started from page
        // 1 and kept the subject filter.
        loadMore(a, 13);
    }
}
