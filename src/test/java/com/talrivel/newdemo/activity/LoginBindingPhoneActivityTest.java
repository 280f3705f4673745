/*
 * Drives LoginBindingPhoneActivity and CompleteInformationActivity under Robolectric against a
 * DemoServer that is started before each test and stopped after it. It checks what the server's
 * Store records and which screen comes next. Each test creates a Store user with a chosen password
 * and subjects flag and logs in as that user. It then opens a screen, asks for a code for a phone
 * number, reads the code back from the Store and submits it. An Events subscriber on the default
 * EventBus collects ThirdLoginEvent posts, so the tests can tell whether the third-party login
 * went on.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.entity.ThirdLoginEvent;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.Store;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** First-login phone binding, the password step of a third-party account, completing information. */
@RunWith(RobolectricTestRunner.class)
public class LoginBindingPhoneActivityTest {

    /**
     * Collects each ThirdLoginEvent posted on the default EventBus while registered; tests count
     * got, or read the source of its first entry.
     */
    public static class Events {
        final List<ThirdLoginEvent> got = new ArrayList<>();

        /**
         * With no threadMode given, EventBus delivers on the posting thread, so an event is in got
         * as soon as the post returns.
         */
        @Subscribe
        public void on(ThirdLoginEvent event) {
            got.add(event);
        }
    }

    private DemoServer server;
    /**
     * JUnit builds a new instance for each test method, so got starts empty in every test.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Registered before the activity is built, so events posted while the screen sets up are
        // caught too.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so a subscriber left registered would keep
        // collecting events from later tests.
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    /**
     * Pass null as the password for an account that has none. The qqId is built from the user's
     * id, so id 7 gives "qq-7". The app is logged in as this user before any screen opens.
     */
    private Store.User newUser(String password, boolean subjectsChosen) {
        Store.User user = server.store().addUser();
        user.password = password;
        user.subjectsChosen = subjectsChosen;
        user.qqId = "qq-" + user.id;
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, user.id);
        return user;
    }

    /**
     * The extras put the screen in binding-phone mode on the first-login, QQ path. setup() takes
     * it through create, start and resume.
     */
    private LoginBindingPhoneActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginBindingPhoneActivity.class)
                .putExtra(Constant.CHANGE_USERINFO_KEY, Constant.BINDING_USERINFO_PHONENUM)
                .putExtra("firstLogin", "firstLogin").putExtra("thirdType", "QQ");
        return Robolectric.buildActivity(LoginBindingPhoneActivity.class, intent).setup().get();
    }

    /**
     * Blocks until the latest toast is the SMS-sent message, so the Store holds the code before a
     * caller reads lastCode.
     */
    private void sendCode(Activity a, String phone) {
        ((EditText) a.findViewById(R.id.change_phoneNum_edt)).setText(phone);
        a.findViewById(R.id.change_phoneNum_getVerfication).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Only fills in the code and clicks; each test waits for its own outcome, because the outcomes
     * differ.
     */
    private void submit(Activity a, String code) {
        ((EditText) a.findViewById(R.id.change_phone_verification_edt)).setText(code);
        a.findViewById(R.id.change_userInfo_btn).performClick();
    }

    @Test
    public void bindsThePhoneAndGoesOnWithTheThirdPartyLogin() {
        // The password is set and subjects are chosen, so binding should finish the screen, store
        // the mobile and post exactly one ThirdLoginEvent.
        Store.User user = newUser("123456", true);
        LoginBindingPhoneActivity a = open();
        sendCode(a, "13900000011");
        submit(a, server.store().lastCode("13900000011"));
        waitFor(a::isFinishing);
        assertEquals("13900000011", user.mobile);
        assertEquals(1, events.got.size());
    }

    @Test
    public void anAccountWithoutSubjectsChoosesThemNext() {
        // With no subjects chosen, the next screen is GuideChooseLessonActivity and no login event
        // has been posted yet.
        newUser("123456", false);
        LoginBindingPhoneActivity a = open();
        sendCode(a, "13900000012");
        submit(a, server.store().lastCode("13900000012"));
        waitFor(a::isFinishing);
        assertEquals(GuideChooseLessonActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.got.isEmpty());
    }

    @Test
    public void anAccountWithoutPasswordSetsOneThenTheLoginGoesOn() {
        // With no password, binding leads to LoginSetPwdActivity, which is then built from the
        // very intent the binding screen started.
        Store.User user = newUser(null, true);
        LoginBindingPhoneActivity a = open();
        sendCode(a, "13900000013");
        submit(a, server.store().lastCode("13900000013"));
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginSetPwdActivity.class.getName(), next.getComponent().getClassName());

        LoginSetPwdActivity set = Robolectric.buildActivity(LoginSetPwdActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.login_set_pwd_edt)).setText("abc123");
        ((EditText) set.findViewById(R.id.login_set_pwd_again_edt)).setText("abc124");
        // The mismatched second entry is refused with a toast at click time; the user's password
        // only becomes abc123 after the matching retry.
        set.findViewById(R.id.login_set_pwd_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.login_set_pwd_again_edt)).setText("abc123");
        set.findViewById(R.id.login_set_pwd_btn).performClick();
        waitFor(set::isFinishing);
        assertEquals("abc123", user.password);
        // The login event comes only once the password is set, and it carries the QQ type passed
        // to the binding screen.
        assertEquals("QQ", events.got.get(0).getFrom());
    }

    @Test
    public void aWrongOrExpiredCodeIsRefused() {
        Store.User user = newUser("123456", true);
        LoginBindingPhoneActivity a = open();
        sendCode(a, "13900000014");
        String code = server.store().lastCode("13900000014");
        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        submit(a, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Moves the Store's clock one millisecond past a code's lifetime, so the real code is now
        // expired.
        server.store().advanceClock(Store.CODE_LIFETIME_MS + 1);
        // Clears the earlier refusal toast; without this, the wait below would match that old
        // toast at once.
        ShadowToast.reset();
        submit(a, code);
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal closes the screen or sets the mobile.
        assertFalse(a.isFinishing());
        assertEquals(null, user.mobile);
    }

    @Test
    public void completingInformationBindsThePhoneThenChoosesSubjects() {
        Store.User user = newUser("123456", false);
        // Built without an intent. The first click, with the phone field empty, is refused with a
        // toast straight away.
        CompleteInformationActivity a = Robolectric.buildActivity(CompleteInformationActivity.class).setup().get();
        a.findViewById(R.id.register_success_tv).performClick();
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's click debounce lets go on the next loop
        ((EditText) a.findViewById(R.id.register_account_edt)).setText("13900000015");
        a.findViewById(R.id.register_getVerfication).performClick();
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.register_verification_edt)).setText(server.store().lastCode("13900000015"));
        a.findViewById(R.id.register_success_tv).performClick();
        // A valid code is refused while the agreement box is unticked. After ticking it, the next
        // click binds the phone and goes on to choosing subjects.
        assertEquals("请同意示例学堂用户协议", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.register_yes_ckb).performClick();
        a.findViewById(R.id.register_success_tv).performClick();
        waitFor(a::isFinishing);
        assertEquals("13900000015", user.mobile);
        assertEquals(GuideChooseLessonActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
