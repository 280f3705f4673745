/*
 * Tests LoginActivity opened as MainActivity opens it (fromMain set), against a DemoServer. setUp
 * grants camera and storage permissions and registers an EventBus collector of LoginEvents. It
 * also initialises APIService and waits until its access token is obtained. Tests type credentials
 * and press login, then use started to assert and pop each screen that LoginActivity starts. The
 * face screens are not run: their results are fed back with receiveResult, and capture writes the
 * picture a capture screen would leave. QQ and WeChat clicks read the account from the
 * newdemo.share.account system property, which each test sets and tearDown clears.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talrivel.jineng.faceid.APIService;
import com.talrivel.jineng.faceid.Config;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.jineng.faceid.FaceDetectActivity;
import com.talrivel.jineng.faceid.exception.FaceError;
import com.talrivel.jineng.faceid.model.AccessToken;
import com.talrivel.jineng.faceid.model.RegResult;
import com.talrivel.jineng.faceid.utils.ImageSaveUtil;
import com.talrivel.jineng.faceid.utils.Md5;
import com.talrivel.jineng.faceid.utils.OnResultListener;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.LoginEvent;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.service.WebSocketService;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Logging in (with its status branches, by face, with face enrolment, by QQ and WeChat) as MainActivity opens LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Collects every LoginEvent posted on the default bus during a test; the tests assert exactly
     * one per completed login.
     */
    public static class Events {
        final List<LoginEvent> got = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            // Called on the posting thread under EventBus's default thread mode.
            got.add(event);
        }
    }

    private DemoServer server;
    private Application app;
    /**
     * Registered in setUp and unregistered in tearDown, because the default bus is process-wide
     * and would otherwise keep this instance subscribed into later tests.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so permission checks made by the code under test find these permissions
        // already given.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        EventBus.getDefault().register(events);
        // DemoApplication's start-up of the face cloud client, now that the setting points at the stand-in.
        APIService.getInstance().init(app);
        APIService.getInstance().setGroupId(Config.groupID);
        Answer<AccessToken> token = new Answer<>();
        // The token request is asynchronous; the Answer's done flag is set by either callback, so
        // the wait ends on success or failure.
        APIService.getInstance().initAccessTokenWithAkSk(token, app, Config.apiKey, Config.secretKey);
        waitFor(() -> token.done);
        // A null error means the token was obtained; otherwise setUp fails before any test body
        // runs.
        assertEquals(null, token.error);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Cleared so a later test's QQ or WeChat click does not pick up this test's account.
        System.clearProperty("newdemo.share.account");
        server.stop();
    }

    private LoginActivity open() {
        // fromMain is what the first test expects to hide the back arrow (login_title_back is
        // INVISIBLE).
        Intent intent = new Intent(app, LoginActivity.class).putExtra("fromMain", true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Runs the tasks queued during start-up, such as the first network callbacks, before the
        // test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void login(LoginActivity a, String account, String pwd) {
        ((EditText) a.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) a.findViewById(R.id.login_pwd_edt)).setText(pwd);
        a.findViewById(R.id.login_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's click debounce lets go on the next loop
    }

    /**
     * Waits for a started activity, then pops it with getNextStartedActivity so the next call sees
     * the following one, and asserts its class.
     */
    private static Intent started(Activity a, Class<?> screen) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The picture a capture screen would leave in head_tmp.jpg: a grey gradient with a dark square. */
    private File capture(int shade) throws Exception {
        // Draws a 64×64 image: a square from 21 to 43 on both axes takes the given shade and the
        // rest takes 4*y. For example, pixel (10, 5) gets 20, and the row gradient tops out at
        // 4*63 = 252, which still fits one byte.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                int g = x > 20 && x < 44 && y > 20 && y < 44 ? shade : 4 * y;
                // Packs the same value into red, green and blue, so every pixel is grey.
                image.setRGB(x, y, g << 16 | g << 8 | g);
            }
        }
        // Written to the path ImageSaveUtil gives for head_tmp.jpg; JPEG is lossy, so the saved
        // pixels are close to but not exactly these values.
        File file = new File(ImageSaveUtil.loadCameraBitmapPath(app, "head_tmp.jpg"));
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void passwordLoginThenTheFaceCheckLogsIn() {
        LoginActivity a = open();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.login_title_back).getVisibility());
        login(a, "13800000001", "123456");
        // A password login for an account with a face goes to the face check. Before the check,
        // FACE_ID already holds user 1's face token while USERIDKEY is still the default, so the
        // user is not yet logged in.
        Intent check = started(a, DetectLoginActivity.class);
        assertEquals(server.store().userById(1).faceToken, PreferencesUtils.getString(app, Constant.FACE_ID));
        assertEquals(Constant.USERDEFAULTID, PreferencesUtils.getInt(app, Constant.USERIDKEY));

        // The face check stops at the licence (FaceCaptureActivityTest); behind it, a face of another user fails.
        shadowOf(a).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("uid", "someone-else"));
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(Constant.USERDEFAULTID, PreferencesUtils.getInt(app, Constant.USERIDKEY));
        // A matching uid completes the login. The screen finishes, user id 1 is stored, one
        // LoginEvent is posted and WebSocketService is started.
        shadowOf(a).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("uid", server.store().userById(1).faceToken));
        assertTrue(a.isFinishing());
        assertEquals(1, PreferencesUtils.getInt(app, Constant.USERIDKEY));
        assertEquals(1, events.got.size());
        assertEquals(WebSocketService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachLoginStatusLeadsToItsNextStep() {
        LoginActivity a = open();
        // The first account's status leads to phone binding, marked as a first login through both
        // extras.
        login(a, "zhaoliu", "123456");
        Intent bind = started(a, LoginBindingPhoneActivity.class);
        assertEquals(Constant.BINDING_USERINFO_PHONENUM, bind.getStringExtra(Constant.CHANGE_USERINFO_KEY));
        assertEquals("firstLogin", bind.getStringExtra("firstLogin"));

        // The same screen is reused. This account's status leads to subject choice with
        // TO_LOGIN_TYPE 2 (the default 0 would fail), and the login screen stays open.
        login(a, "13800000003", "123456");
        assertEquals(2, started(a, GuideChooseLessonActivity.class).getIntExtra(Constant.TO_LOGIN_TYPE, 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void anAccountWithoutFaceEnrolsItsFaceThenIsLoggedIn() throws Exception {
        LoginActivity a = open();
        login(a, "13800000002", "123456");
        // With no face token, login goes to enrolment and shows the collect-a-face toast.
        Intent enrol = started(a, FaceDetectActivity.class);
        assertEquals("请先采集人像", ShadowToast.getTextOfLatestToast());

        // Behind the licence: the capture screen's picture; the face cloud knows no such face, so it is registered.
        capture(30);
        shadowOf(a).receiveResult(enrol, Activity.RESULT_OK, new Intent());
        // Advances the clock by one second so delayed main-thread work can run, then polls until
        // the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(a::isFinishing);
        // The expected face token is the MD5 of the phone number in UTF-8, computed with the same
        // Md5 helper.
        String uid = Md5.MD5("13800000002", "utf-8");
        assertEquals(uid, server.store().userById(2).faceToken);
        assertEquals(2, PreferencesUtils.getInt(app, Constant.USERIDKEY));
        assertEquals(1, events.got.size());
    }

    @Test
    public void faceLoginFindsTheAccountOfTheFace() throws Exception {
        // Registers a shade-200 face for user 1 under user 1's face token before any login, so the
        // later search has a face to find.
        File face = capture(200);
        Answer<RegResult> reg = new Answer<>();
        APIService.getInstance().reg(reg, face, server.store().userById(1).faceToken, "13800000001");
        waitFor(() -> reg.done);

        LoginActivity login = open();
        login.findViewById(R.id.login_by_phone).performClick(); // 手机号登录
        Intent intent = started(login, LoginByPhoneActivity.class);
        // The phone-login choice finishes the login screen and passes fromMain on to
        // LoginByPhoneActivity.
        assertTrue(login.isFinishing() && intent.getBooleanExtra("fromMain", false)); // it takes the login screen's place
        LoginByPhoneActivity a = Robolectric.buildActivity(LoginByPhoneActivity.class, intent).setup().get();
        a.findViewById(R.id.login_tv).performClick();
        Intent detect = started(a, DetectLoginActivity.class);

        // Behind the licence: what the capture screen would do with its picture — search the face cloud.
        Answer<RegResult> found = new Answer<>();
        // Searches with a slightly different picture (square 205 rather than 200); the test relies
        // on it finding user 1, as the USERIDKEY assertion checks.
        APIService.getInstance().identify(found, capture(205));
        waitFor(() -> found.done);
        // Takes result.user_list[0].user_id from the raw answer; a missing key throws
        // JSONException and fails the test.
        String uid = new JSONObject(found.value.getJsonRes()).getJSONObject("result")
                .getJSONArray("user_list").getJSONObject(0).getString("user_id");
        shadowOf(a).receiveResult(detect, Activity.RESULT_OK, new Intent().putExtra("uid", uid));
        waitFor(a::isFinishing);
        assertEquals(1, PreferencesUtils.getInt(app, Constant.USERIDKEY));
        assertEquals(1, events.got.size());
    }

    @Test
    public void thirdPartySwitchShowsOnlyTheOpenPlatforms() {
        // The server's per-platform switch is read when the screen opens. With QQ off, only the QQ
        // entry is hidden and the divider stays because WeChat is still shown.
        server.store().thirdPartySign.put("QQ", "OFF");
        LoginActivity a = open();
        waitFor(() -> a.findViewById(R.id.login_qq_tv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_wechat_tv).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_or_tv).getVisibility());

        server.store().thirdPartySign.put("WX", "OFF");
        // A second screen is opened so it reads the new switches; with both off, the divider and
        // the WeChat entry are gone. The test waits because the switch is fetched asynchronously.
        LoginActivity b = open();
        waitFor(() -> b.findViewById(R.id.login_or_tv).getVisibility() == View.GONE);
        assertEquals(View.GONE, b.findViewById(R.id.login_wechat_tv).getVisibility());
    }

    @Test
    public void qqAndWeChatLogIntoTheBoundAccount() {
        LoginActivity a = open();
        a.findViewById(R.id.login_wechat_tv).performClick();
        // With no account property set, the WeChat click only shows the install-WeChat toast.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Lets the click debounce release before the next click, as login does.
        shadowOf(Looper.getMainLooper()).idle();

        // This WeChat id is bound to user 1, so the click goes to the face check with user 1's
        // face token stored.
        System.setProperty("newdemo.share.account", "wx-unionid-0001|张三|");
        a.findViewById(R.id.login_wechat_tv).performClick();
        started(a, DetectLoginActivity.class);
        assertEquals(server.store().userById(1).faceToken, PreferencesUtils.getString(app, Constant.FACE_ID));

        System.setProperty("newdemo.share.account", "qq-unionid-0004|赵六|");
        a.findViewById(R.id.login_qq_tv).performClick();
        // This QQ id's account goes to phone binding, tagged with thirdType QQ.
        assertEquals("QQ", started(a, LoginBindingPhoneActivity.class).getStringExtra("thirdType"));
    }

    /** A WeChat/QQ account new to the server completes its information (binds a registered phone), then logs in. */
    @Test
    public void newThirdPartyAccountsCompleteTheirInformationThenLogIn() {
        LoginActivity a = open();
        System.setProperty("newdemo.share.account", "wx-new-0009|新用户|");
        a.findViewById(R.id.login_wechat_tv).performClick();
        // An id the server does not know opens CompleteInformationActivity, carrying the
        // third-party id in USERKEYWORD.
        assertEquals("wx-new-0009", started(a, CompleteInformationActivity.class).getStringExtra(Constant.USERKEYWORD));
        shadowOf(Looper.getMainLooper()).idle();

        System.setProperty("newdemo.share.account", "qq-new-0010|新用户|");
        a.findViewById(R.id.login_qq_tv).performClick();
        Intent complete = started(a, CompleteInformationActivity.class);
        // Drives the completion screen directly: it binds the registered phone of user 1, using
        // the code the server stored, and ticks the agreement box.
        CompleteInformationActivity c = Robolectric.buildActivity(CompleteInformationActivity.class, complete).setup().get();
        ((EditText) c.findViewById(R.id.register_account_edt)).setText("13800000001");
        c.findViewById(R.id.register_getVerfication).performClick();
        // The code request is asynchronous, so the test waits until the server holds a code for
        // the phone before typing it.
        waitFor(() -> server.store().lastCode("13800000001") != null);
        ((EditText) c.findViewById(R.id.register_verification_edt)).setText(server.store().lastCode("13800000001"));
        c.findViewById(R.id.register_yes_ckb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.findViewById(R.id.register_success_tv).performClick();
        waitFor(c::isFinishing);
        assertEquals(GuideChooseLessonActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // The new QQ id is now stored on user 1, and completion went on to subject choice.
        assertEquals("qq-new-0010", server.store().userById(1).qqId);

        shadowOf(Looper.getMainLooper()).idle();
        // The same QQ id now logs into user 1 through the face check, and a matching uid completes
        // that login.
        a.findViewById(R.id.login_qq_tv).performClick();
        Intent check = started(a, DetectLoginActivity.class);
        shadowOf(a).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("uid", server.store().userById(1).faceToken));
        assertTrue(a.isFinishing());
        assertEquals(1, PreferencesUtils.getInt(app, Constant.USERIDKEY));
        assertEquals(1, events.got.size());
    }

    @Test
    public void refusesEmptyFieldsAWrongPasswordAndABadSign() {
        LoginActivity a = open();
        login(a, "13800000001", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        login(a, "13800000001", "654321");
        waitFor(() -> "登录失败:账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password starts no screen; getNextStartedActivity returns null.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Calls the login API directly with a sign that does not match the request; the server
        // answers failure with the bad-sign message.
        PublicEntity refused = RetrofitUtil.getDemoApi().gotoLogin(Address.AUTHORIZATION_CODE, "0123456789abcdef",
                String.valueOf(System.currentTimeMillis()), "13800000001", "x", "y").blockingFirst();
        assertFalse(refused.isSuccess());
        assertEquals("签名错误", refused.getMessage());
    }

    /** Collects a face-cloud answer. */
    static class Answer<T> implements OnResultListener<T> {
        volatile boolean done;
        T value;
        FaceError error;

        @Override
        public void onResult(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(FaceError e) {
            error = e;
            done = true;
        }
    }
}
