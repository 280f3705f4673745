/*
 * Tests ForgetPwdActivity under Robolectric against a DemoServer that is started before each test
 * and stopped after it. The success path asks for an SMS code and reads the code the server stored
 * for that phone. It then types the code, waits for the new-password fields and submits matching
 * passwords. Finally it checks the server's password for user 2. The refusal path checks three
 * toasts read through ShadowToast: for an empty phone, for an unregistered phone and for a wrong
 * code.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: phone and code, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    private DemoServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the view by id and casts it to EditText, so an id that names another kind of view
     * throws ClassCastException here.
     */
    private static void type(ForgetPwdActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void setsANewPasswordWithTheCodeSentToThePhone() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.forget_phone_edt, "13800000002");
        a.findViewById(R.id.forget_get_code).performClick();
        // The code request runs asynchronously, so the test polls for the success toast before
        // asking the server for lastCode; reading it earlier could give no code.
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.forget_code_edt, server.store().lastCode("13800000002"));
        a.findViewById(R.id.forget_next_btn).performClick();
        // The second step's fields are looked up only after the code is accepted; waiting for a
        // non-null view keeps the next type call off a missing view.
        waitFor(() -> a.findViewById(R.id.forget_new_pwd_edt) != null);
        type(a, R.id.forget_new_pwd_edt, "newpass1");
        type(a, R.id.forget_again_pwd_edt, "newpass1");
        a.findViewById(R.id.forget_done_btn).performClick();
        // The activity finishing is the sign that the server accepted the new password, so the
        // password assertion runs only after it.
        waitFor(a::isFinishing);
        assertEquals("newpass1", server.store().userById(2).password);
    }

    @Test
    public void refusesAnUnregisteredPhoneAndAWrongCode() {
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        a.findViewById(R.id.forget_get_code).performClick();
        // An empty phone is refused before any request is made, so the toast can be checked at
        // once without waitFor.
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.forget_phone_edt, "13999999999");
        a.findViewById(R.id.forget_get_code).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server still issues a code for the unregistered phone; the refusal comes only at the
        // next step.
        type(a, R.id.forget_code_edt, server.store().lastCode("13999999999"));
        a.findViewById(R.id.forget_next_btn).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.forget_phone_edt, "13800000002");
        // The test relies on this code differing from the one the server issued, which should
        // trigger the wrong-or-expired toast.
        type(a, R.id.forget_code_edt, "12345");
        a.findViewById(R.id.forget_next_btn).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
