/*
 * Drives the profile screens end to end under Robolectric against a DemoServer that is started and
 * logged in as user 1 before each test, and stopped after it. Each test builds the real activity
 * with the extras it needs, clicks its views, and waits for a toast, a label or the screen
 * finishing. It then reads the server's Store to check what the screen sent. Multi-screen flows
 * are chained by taking the intent or result a screen produced from its Robolectric shadow and
 * building the next activity from it.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.ProfileRoutes;
import com.talrivel.newdemo.stubserver.Store;
import com.talrivel.newdemo.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile part's jobs through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
// DemoApplication is not in the build yet (pom excludes); the plain Application stands for it here.
public class ProfileJobsTest {

    private DemoServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // User 1's seeded nickname and real name are the old values the first test expects to stay
        // in place when an empty entry is refused.
        TestSupport.loginAs(app, server, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts the found view to TextView, so it is only for ids bound to text views; any other view
     * type throws ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The key extra picks which field the screen edits. setup() runs the full create, start and
     * resume lifecycle, so views are ready to click on return.
     */
    private ChangeUserInfoActivity changeUserInfo(String key) {
        Intent intent = new Intent(app, ChangeUserInfoActivity.class).putExtra(Constant.CHANGE_USERINFO_KEY, key);
        return Robolectric.buildActivity(ChangeUserInfoActivity.class, intent).setup().get();
    }

    /** An empty nickname or real name is refused and the old one stays; the real name goes with the empty nickname box. */
    @Test
    public void changesTheNicknameAndTheRealNameButNotToEmptyOnes() {
        ChangeUserInfoActivity a = changeUserInfo(Constant.CHANGE_USERINFO_NICKNAME);
        // The nickname box is still empty here, so the save is refused. The screen stays open and
        // the stored nickname keeps its seeded value.
        a.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("张三", server.store().userById(1).nickname);
        // Drains queued main-thread work from the first click before the same button is clicked
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.change_nickName)).setText("小张");
        a.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("小张", server.store().userById(1).nickname);

        // A second screen in real-name mode. The final assertion shows that saving the real name
        // leaves the nickname set above untouched.
        ChangeUserInfoActivity b = changeUserInfo(Constant.CHANGE_USERINFO_REALNAME);
        b.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(() -> "真实姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) b.findViewById(R.id.change_realName)).setText("张小三");
        b.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(b::isFinishing);
        assertEquals("张小三", server.store().userById(1).realName);
        assertEquals("小张", server.store().userById(1).nickname);
    }

    /** A code sent to the current e-mail opens the new-address step; the new address's code binds it. */
    @Test
    public void changesTheEmailInTwoSteps() {
        // The current address travels as an extra, and the first code request goes to it rather
        // than to anything typed.
        Intent intent = new Intent(app, ChangeUserInfoActivity.class).putExtra(Constant.CHANGE_USERINFO_KEY, Constant.CHANGE_USERINFO_EMAIL)
                .putExtra(Constant.USEREMAILNUM_KEY, "zhangsan@example.com");
        ChangeUserInfoActivity a = Robolectric.buildActivity(ChangeUserInfoActivity.class, intent).setup().get();
        a.findViewById(R.id.change_email_getVerfication).performClick();
        waitFor(() -> "邮件发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.change_email_verification_edt)).setText(server.store().lastCode("zhangsan@example.com"));
        a.findViewById(R.id.change_userInfo_btn).performClick();
        // The button label switching to the save text is the sign that the first code was accepted
        // and the new-address step is showing.
        waitFor(() -> text(a, R.id.change_userInfo_btn).equals("保存"));

        ((EditText) a.findViewById(R.id.change_email_edt)).setText("zhang3@example.com");
        a.findViewById(R.id.change_email_getVerfication).performClick();
        // This waits on the Store rather than the toast, because the second send would show the
        // same success text that is already the latest toast.
        waitFor(() -> server.store().lastCode("zhang3@example.com") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.change_email_verification_edt)).setText(server.store().lastCode("zhang3@example.com"));
        a.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("zhang3@example.com", server.store().userById(1).email);
    }

    @Test
    public void cancelsTheAccount() {
        LoginOutActivity a = Robolectric.buildActivity(LoginOutActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText("13800000002");
        ((EditText) a.findViewById(R.id.et_pwd)).setText("123456");
        a.findViewById(R.id.tv_login_out).performClick();
        // Runs the pending fragment transaction, so the confirmation dialog can be found by its
        // tag on the next line.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("LogoutAccountDialog");
        dialog.getView().findViewById(R.id.confirm).performClick();
        waitFor(a::isFinishing);
        // Confirming in the dialog deletes user 2's record on the server, and the screen finishes.
        assertNull(server.store().userById(2));
    }

    @Test
    public void showsTheRuleText() {
        // The rule text arrives through the plain "explain" extra. The screen must show it inside
        // its body, under a fixed title.
        Intent intent = new Intent(app, RuleActivity.class).putExtra("explain", "每月结算一次");
        RuleActivity a = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
        assertEquals("规则说明", text(a, R.id.toolbar_public_title));
        assertTrue(text(a, R.id.explain_tv).contains("每月结算一次"));
    }

    /** Recharge 100 with the 20-off coupon: the order is created at 80.0 and payment leaves it unpaid. */
    @Test
    public void rechargeOrderWithCouponStaysUnpaid() {
        Intent intent = new Intent(app, RechargeActivity.class).putExtra(Constant.RECHARGE_PRICE, 100.0);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // The price extra of 100.0 is shown as Double text, which is "100.0".
        waitFor(() -> text(a, R.id.commodity_price).equals("100.0"));

        a.findViewById(R.id.pay_coupon_btn).performClick();
        // The coupon button starts the coupon list for a result. The test builds that list from
        // the very intent the recharge screen sent.
        Intent toCoupons = shadowOf(a).getNextStartedActivityForResult().intent;
        OrderCouponActivity coupons = Robolectric.buildActivity(OrderCouponActivity.class, toCoupons).setup().get();
        ListView list = coupons.findViewById(R.id.order_coupon_list);
        // Picking row 0 ends the list with result code 702, and the same result is handed back to
        // the recharge screen on the next line.
        list.performItemClick(null, 0, 0);
        assertEquals(702, shadowOf(coupons).getResultCode());
        shadowOf(a).receiveResult(toCoupons, 702, shadowOf(coupons).getResultIntent());
        // With the row-0 coupon applied, 100.0 - 20 = 80.0 appears as the price to pay, and the
        // coupon's label is shown.
        waitFor(() -> text(a, R.id.commodity_price_3).equals("80.0"));
        assertEquals("满100减20", text(a, R.id.has_coupon));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Pay now creates the order on the server, finishes the screen and starts the confirm
        // screen. The intent carries the 80.0 price and the order number used to look the order
        // up.
        a.findViewById(R.id.pay_now_btn).performClick();
        waitFor(a::isFinishing);
        Intent toSure = shadowOf(a).getNextStartedActivity();
        assertEquals(80.0, toSure.getDoubleExtra(Constant.ORDER_PRICE_KEY, 0), 0.001);
        String orderNo = toSure.getStringExtra(Constant.ORDER_NUM_KEY);
        Store.Order order = server.store().order(orderNo);
        assertEquals(Constant.ALIPAY_TYPE, order.payType);

        SureOrderActivity sure = Robolectric.buildActivity(SureOrderActivity.class, toSure).setup().get();
        // Paying from the confirm screen ends with the unpaid state label, and the server's order
        // still has paid false.
        sure.findViewById(R.id.sure_order_pay_btn).performClick();
        waitFor(() -> text(sure, R.id.sure_order_pay_state).equals("未支付"));
        assertFalse(order.paid);
    }

    /** Settlement centre → WeChat account → settle: recorded to that account; the popup leads back to the centre. */
    @Test
    public void settlesTheAgentIncome() {
        SettlementCenterActivity center = Robolectric.buildActivity(SettlementCenterActivity.class).setup().get();
        // The centre loads the available income of 128.5 from the server before the settle button
        // is pressed.
        waitFor(() -> text(center, R.id.settlement_center_available).contains("128.5"));
        center.findViewById(R.id.settlement_center_settle).performClick();
        Intent toPre = shadowOf(center).getNextStartedActivity();
        PreSettlementAccountActivity pre = Robolectric.buildActivity(PreSettlementAccountActivity.class, toPre).setup().get();
        ListView accounts = pre.findViewById(R.id.pre_settlement_list);
        // The account list fills asynchronously; the test proceeds once the adapter holds the two
        // accounts.
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        accounts.performItemClick(null, 0, 0);
        Intent toAccount = shadowOf(pre).getNextStartedActivity();
        // Row 0 opens the account screen with account type 1.
        assertEquals(1, toAccount.getIntExtra(Constant.ACCOUNT_TYPE, -1));

        SettlementAccountActivity a = Robolectric.buildActivity(SettlementAccountActivity.class, toAccount).setup().get();
        waitFor(() -> text(a, R.id.settlement_price).equals("128.5"));
        a.findViewById(R.id.settlement_conform).performClick();
        // The confirmation popup is found through the application shadow's latest popup, and the
        // test waits until it is showing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // The popup's button restarts the settlement centre and finishes this screen. Agent 0's
        // income drops to 0, and its first settlement record names the chosen account.
        pop.getContentView().findViewById(R.id.pop_settlement_know).performClick();
        assertEquals(SettlementCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        ProfileRoutes.Agent agent = ProfileRoutes.agents(server.store()).get(0);
        assertEquals(0, agent.availableIncome, 0.001);
        assertEquals("wx_zhangsan", agent.settlements.get(0).account);
    }
}
