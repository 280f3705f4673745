/*
 * Checks that binding an e-mail refuses a code other than the one the server issued, with a fresh
 * DemoServer and user 2 logged in. User 2 has no e-mail at the start, so an unchanged null
 * afterwards shows that nothing was bound.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the profile jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    private DemoServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loginAs(app, server, 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A code other than the one the server sent does not bind the e-mail; the screen stays. */
    @Test
    public void bindingWithAWrongCodeIsRefused() {
        // In binding mode there is no current address. The new address is typed, and the code
        // request goes to it.
        Intent intent = new Intent(app, ChangeUserInfoActivity.class)
                .putExtra(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_EMAIL);
        ChangeUserInfoActivity a = Robolectric.buildActivity(ChangeUserInfoActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.change_email_edt)).setText("lisi@example.com");
        a.findViewById(R.id.change_email_getVerfication).performClick();
        waitFor(() -> server.store().lastCode("lisi@example.com") != null);
        // The wrong code always differs from the issued one. If the server sent "000000", the test
        // types "111111"; otherwise it types "000000".
        String wrong = server.store().lastCode("lisi@example.com").equals("000000") ? "111111" : "000000";
        ((EditText) a.findViewById(R.id.change_email_verification_edt)).setText(wrong);
        // Waiting for the send-success toast first means that any later toast with the refusal
        // text can only come from the save click.
        waitFor(() -> "邮件发送成功".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The refused save leaves user 2's e-mail null on the server.
        assertEquals(null, server.store().userById(2).email);
    }
}
