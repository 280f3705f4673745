/*
 * Registers a new account through the register screen opened from the login screen, against a
 * fresh DemoServer. setUp grants camera and storage permissions and starts the face APIService
 * singleton. The tests begin only after the access-token callback reports done. The main test
 * fills the form, feeds the company and work-type choices back as activity results, and writes the
 * face image the capture would have saved. It then submits and checks the user record the server
 * stored. The other tests check the order of validation toasts and the two protocol pages.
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
import android.widget.EditText;
import android.widget.TextView;

import com.talrivel.jineng.faceid.APIService;
import com.talrivel.jineng.faceid.Config;
import com.talrivel.jineng.faceid.FaceDetectActivity;
import com.talrivel.jineng.faceid.model.AccessToken;
import com.talrivel.jineng.faceid.utils.ImageSaveUtil;
import com.talrivel.jineng.faceid.utils.Md5;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.Store;
import com.talrivel.newdemo.util.ClickProxy;
import com.talrivel.newdemo.util.Constant;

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

import javax.imageio.ImageIO;

/** Registering from the login screen: SMS code, company and work type, face capture, RSA password, the agreements. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {

    private DemoServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // DemoApplication's start-up of the face cloud client, now that the setting points at the stand-in.
        APIService.getInstance().init(app);
        APIService.getInstance().setGroupId(Config.groupID);
        // The answer object is the token callback; its done flag is what the wait below polls
        // before any test runs.
        LoginActivityTest.Answer<AccessToken> token = new LoginActivityTest.Answer<>();
        APIService.getInstance().initAccessTokenWithAkSk(token, app, Config.apiKey, Config.secretKey);
        waitFor(() -> token.done);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The register screen is built from the intent the login screen's register link started, so it
     * receives whatever extras login puts there.
     */
    private RegisterAccountActivity openFromLogin() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("fromMain", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.login_register_tv).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterAccountActivity.class, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's click debounce lets go on the next loop
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through the
     * screens started in order.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void registersWithCodeCompanyWorkTypeAndFace() throws Exception {
        RegisterAccountActivity a = openFromLogin();
        type(a, R.id.register_account_edt, "13900000021");
        click(a, R.id.register_getVerfication);
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.register_verification_edt, server.store().lastCode("13900000021"));
        type(a, R.id.register_pwd_edt, "abc123");

        // Company and work type both open SelectCompanyActivity, and only the isWorker extra tells
        // them apart. Each result is delivered with id 2, which the stored user must carry.
        click(a, R.id.select_company);
        Intent company = next(a, SelectCompanyActivity.class);
        shadowOf(a).receiveResult(company, Activity.RESULT_OK,
                new Intent().putExtra("companyName", "示例建筑安装有限公司").putExtra("companyId", 2));
        click(a, R.id.select_worker);
        Intent worker = next(a, SelectCompanyActivity.class);
        assertTrue(worker.getBooleanExtra("isWorker", false));
        shadowOf(a).receiveResult(worker, Activity.RESULT_OK, new Intent().putExtra("workerName", "焊工").putExtra("workerId", 2));
        assertEquals("焊工", ((TextView) a.findViewById(R.id.select_worker)).getText().toString());
        type(a, R.id.register_idCard_edt, "110101199901010033");
        type(a, R.id.register_realName_edt, "孙七");

        click(a, R.id.add_face);
        Intent capture = next(a, FaceDetectActivity.class);
        // The capture stops at the licence (FaceCaptureActivityTest); behind it, the picture it would leave.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        // Pixel i sits at x = i % 32, y = i / 32, with grey level x * 0x080808. Column 0 is black
        // and column 31 is 0xF8F8F8, so the picture is a horizontal gradient rather than a blank
        // frame.
        for (int i = 0; i < 32 * 32; i++) image.setRGB(i % 32, i / 32, (i % 32) * 0x080808);
        // The JPEG goes to the path ImageSaveUtil gives for "head_tmp.jpg", before the capture
        // screen's OK result is returned.
        ImageIO.write(image, "jpg", new File(ImageSaveUtil.loadCameraBitmapPath(app, "head_tmp.jpg")));
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent());

        click(a, R.id.register_success_tv);
        // The first submit is refused because the agreement box is still unticked.
        assertEquals("请同意示例平台用户协议", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.register_yes_ckb).performClick();
        Thread.sleep(ClickProxy.MIN_INTERVAL); // the register button's own debounce counts wall-clock time
        click(a, R.id.register_success_tv);
        // Advances the main looper's clock by one second, so delayed work posted by the submit
        // runs before the wait for finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(a::isFinishing);

        Store.User user = server.store().userByMobile("13900000021");
        assertEquals("abc123", user.password);
        // The server stores, as the face token, the MD5 of the phone number in UTF-8.
        assertEquals(Md5.MD5("13900000021", "utf-8"), user.faceToken);
        assertEquals(2, user.enterpriseId);
        assertEquals(2, user.worktypeId);
        assertEquals("孙七", user.realName);
        // After registering, the screen goes on to GuideChooseLessonActivity with login type 2.
        assertEquals(2, next(a, GuideChooseLessonActivity.class).getIntExtra(Constant.TO_LOGIN_TYPE, 0));
    }

    @Test
    public void refusesEmptyFieldsAWrongPhoneAndAWrongCode() {
        RegisterAccountActivity a = openFromLogin();
        // The checks run in order. An empty form reports the empty phone first. A code request
        // with no phone has its own message, and a seven-digit number is refused as a wrong phone.
        // The face step with a phone but no code reports the missing code. Nothing is started, and
        // the screen stays open.
        click(a, R.id.register_success_tv);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        click(a, R.id.register_getVerfication);
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.register_account_edt, "1390000");
        click(a, R.id.register_getVerfication);
        assertEquals("手机号码不正确!", ShadowToast.getTextOfLatestToast());
        click(a, R.id.add_face);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void opensTheAgreementAndThePrivacyPolicy() {
        RegisterAccountActivity a = openFromLogin();
        // Both links start ProtocolActivity. Only the title the started page shows separates the
        // user agreement from the privacy policy.
        click(a, R.id.registermsg_tv);
        ProtocolActivity agreement = Robolectric.buildActivity(ProtocolActivity.class, next(a, ProtocolActivity.class)).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.protocol_title)).getText().toString());
        click(a, R.id.registermsg2_tv);
        ProtocolActivity privacy = Robolectric.buildActivity(ProtocolActivity.class, next(a, ProtocolActivity.class)).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.protocol_title)).getText().toString());
    }
}
