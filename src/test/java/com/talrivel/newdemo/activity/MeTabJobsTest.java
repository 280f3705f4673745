/*
 * Exercises the Me tab and the screens it opens under Robolectric. Each test runs against a server
 * started in setUp, with the app logged in as user 1, and checks both the screen text and the
 * Store records the server updates. MeFragment is hosted in a plain FragmentActivity.
 * PersonalCenterActivity is opened with the Store's user turned into a PublicEntity.EntityBean by
 * a Gson round trip. Each next screen is built from the intent the previous one started, and
 * results are handed back with receiveResult, so whole chains of screens run inside the test.
 * idle() between clicks lets queued main-looper work run, including the click debounce that
 * tearDown also clears.
 */
package com.talrivel.newdemo.activity;

import static com.talrivel.newdemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soundcloud.android.crop.Crop;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.fragment.MeFragment;
import com.talrivel.newdemo.service.UpdateService;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.Store;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.FileUtil;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/** The Me tab's jobs (profile, avatar, user info, binding, links, settings) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    private DemoServer server;
    /**
     * The Robolectric application, used for intents, preferences, permissions and cache files.
     */
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loginAs(app, server, 1);
    }

    @After
    public void tearDown() {
        idle(); // lets Butterknife's click debounce re-enable clicks for the next test
        server.stop();
    }

    /**
     * Reads a TextView's text as a String; the cast fails if the id belongs to a different kind of
     * view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, from the decor view down.
     */
    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Runs every task queued on the main looper at this moment.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * commitNow adds the fragment synchronously, so getView() is non-null as soon as this method
     * returns.
     */
    private MeFragment meTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me;
    }

    /** The personal centre opened with the stored user as the Me tab hands it on. */
    private PersonalCenterActivity center(int userId) {
        // Serialising the Store's entity and parsing it back gives an EntityBean, the type the
        // PERSONAL_INFO extra carries, filled from matching JSON field names.
        Gson gson = new Gson();
        PublicEntity.EntityBean user = gson.fromJson(gson.toJson(server.store().entityOf(server.store().userById(userId))),
                PublicEntity.EntityBean.class);
        Intent intent = new Intent(app, PersonalCenterActivity.class).putExtra(Constant.PERSONAL_INFO, user);
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    /**
     * A RecyclerView binds no view holders until it is laid out. Without the measure and the 480
     * by 2000 layout, findViewHolderForAdapterPosition would return null.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void meTabOpensTheProfileOfTheServersUser() {
        View root = meTab().getView();
        // The nickname comes from the server, so it is awaited before the other labels are read.
        waitFor(() -> text(root, R.id.me_nickName).equals("张三"));
        assertEquals("好好学习", text(root, R.id.me_sign_text));
        root.findViewById(R.id.me_personal_center).performClick();
        // The intent is read from the application's shadow and used to build the centre, so the
        // centre gets exactly the extras the Me tab sent.
        Intent toCenter = shadowOf(app).getNextStartedActivity();
        PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class, toCenter).setup().get();
        assertEquals("张三", text(a, R.id.personal_user_nickname));
        assertEquals("男", text(a, R.id.personal_user_sex));
        assertEquals("1990-05-01", text(a, R.id.tv_birthday));
        assertEquals("示例电力工程有限公司", text(a, R.id.company_name));
        assertEquals("电工", text(a, R.id.worker_name));
        assertEquals("110101199005010011", text(a, R.id.IDCard_num));
        assertEquals("13800000001", text(a, R.id.personal_phoneNum));
        assertEquals("zhangsan@example.com", text(a, R.id.personal_email));
    }

    /** Permission asked and granted (the answer reaches EasyPermissions), picked, compressed, cropped, uploaded. */
    @Test
    public void changesTheAvatar() throws Exception {
        PersonalCenterActivity a = center(1);
        a.findViewById(R.id.personal_change_avator).performClick();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The avatar click asks for storage and camera together, in that order.
        assertEquals(java.util.Arrays.asList(perms), java.util.Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // Takes the intent already started off the queue, so the intent read after the permission
        // answer is the picker's.
        shadowOf(a).getNextStartedActivity();
        shadowOf(app).grantPermissions(perms);
        // Robolectric does not answer permission requests, so the answer is delivered by hand:
        // request code 1, both results 0, which is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        Intent toPicker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());

        File photo = new File(app.getCacheDir(), "photo.png");
        // Random noise on every fourth pixel (400 by 300 points on a 1600 by 1200 image, seeded
        // for repeatability) keeps the PNG from compressing well.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 1200; y += 4) {
            for (int x = 0; x < 1600; x += 4) {
                bitmap.setPixel(x, y, random.nextInt());
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Checks the PNG is over 100 KB, so the app's compression step has something to shrink.
        assertTrue(photo.length() > 100 * 1024);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's result lists the chosen file paths under EXTRA_SELECTED_IMAGES.
        shadowOf(a).receiveResult(toPicker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", picked));

        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // consumes each intent, so any that is not the crop screen is skipped.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().contains("Crop"));
        Intent toCrop = started[0];
        File compressed = new File(toCrop.getData().getPath());
        // The crop input is the compressed copy, which must be non-empty and smaller than the
        // original photo.
        assertTrue(compressed.length() > 0 && compressed.length() < photo.length());
        Uri output = toCrop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No cropping happens in the test. The compressed file is copied to the crop output
        // location, and an OK result naming that location is returned.
        Files.copy(compressed.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(toCrop, android.app.Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        Store.User user = server.store().userById(1);
        waitFor(() -> user.avatar != null && !user.avatar.isEmpty());
        // The text after the last slash of the stored avatar names the server-side file, so
        // ".../a.jpg" gives "a.jpg". That file must be the same size as the crop output.
        File stored = server.store().file(user.avatar.substring(user.avatar.lastIndexOf('/') + 1));
        assertEquals(new File(output.getPath()).length(), stored.length());
    }

    /** Company (the gender label stays the user's), a birthday in the future refused, then a past one, then gender. */
    @Test
    public void changesCompanyBirthdayAndGender() {
        // Logs in as user 2 instead; the Store's record for that user shows the female gender
        // label.
        TestSupport.loginAs(app, server, 2);
        Store.User user = server.store().userById(2);
        PersonalCenterActivity a = center(2);
        assertEquals("女", text(a, R.id.personal_user_sex));

        a.findViewById(R.id.company_layout).performClick();
        Intent toCompanies = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectCompanyActivity companies = Robolectric.buildActivity(SelectCompanyActivity.class, toCompanies).setup().get();
        RecyclerView list = companies.findViewById(R.id.companyListView);
        // The company list comes from the server with three entries, and the third row is picked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        clickRow(list, 2);
        // The selection screen's own result code and intent are passed back to the centre.
        shadowOf(a).receiveResult(toCompanies, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        // enterpriseId 3 in the Store shows the change reached the server. idle then lets the
        // labels update before they are read.
        waitFor(() -> user.enterpriseId == 3);
        idle();
        assertEquals("示例机械制造有限公司", text(a, R.id.company_name));
        assertEquals("女", text(a, R.id.personal_user_sex));

        a.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date one year ahead is refused with a toast once confirmed.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("生日时间应在当前时间之前", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_birthday).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, so month 6 is July. The birthday is stored and shown as
        // 1991-7-2, without zero padding.
        picker.updateDate(1991, 6, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> "1991-7-2".equals(user.birthday));
        waitFor(() -> text(a, R.id.tv_birthday).equals("1991-7-2"));

        idle();
        a.findViewById(R.id.personal_sex_layout).performClick();
        // Gender is chosen in a popup window. Male stores gender 1 and shows the male label.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_sex_male).performClick();
        waitFor(() -> user.gender == 1);
        waitFor(() -> text(a, R.id.personal_user_sex).equals("男"));
    }

    /** Phone change in two steps (a wrong code refused), then the e-mail change; the centre shows both. */
    @Test
    public void changesPhoneAndEmailWithTheSentCodes() {
        Store.User user = server.store().userById(1);
        PersonalCenterActivity center = center(1);
        center.findViewById(R.id.personal_bindingPhone_layout).performClick();
        BindingPersonalActivity a = Robolectric.buildActivity(BindingPersonalActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        // No number is typed here: the first step sends its code to the current number,
        // 13800000001.
        a.findViewById(R.id.change_phoneNum_getVerfication).performClick();
        waitFor(() -> server.store().lastCode("13800000001") != null);
        String code = server.store().lastCode("13800000001");
        EditText codeField = a.findViewById(R.id.change_phone_verification_edt);
        // A code that cannot match the real one, picked the same way as in the binding tests.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen on its first, verify-current-number step.
        assertEquals("验证手机号", text(a, R.id.change_user_title_tv));
        idle();
        codeField.setText(code);
        a.findViewById(R.id.change_userInfo_btn).performClick();
        // Once the current number is verified, the title switches to binding a new number. The
        // same code field is reused for the new number's code.
        waitFor(() -> text(a, R.id.change_user_title_tv).equals("绑定新手机号"));
        ((EditText) a.findViewById(R.id.change_phoneNum_edt)).setText("13900000009");
        a.findViewById(R.id.change_phoneNum_getVerfication).performClick();
        waitFor(() -> server.store().lastCode("13900000009") != null);
        codeField.setText(server.store().lastCode("13900000009"));
        idle();
        a.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("13900000009", user.mobile);
        // The centre, still alive underneath, shows the new number after the binding screen
        // finishes.
        assertEquals("13900000009", text(center, R.id.personal_phoneNum));

        idle();
        center.findViewById(R.id.personal_bindingEmail_layout).performClick();
        BindingPersonalActivity e = Robolectric.buildActivity(BindingPersonalActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        EditText emailCode = e.findViewById(R.id.change_email_verification_edt);
        e.findViewById(R.id.change_email_getVerfication).performClick();
        waitFor(() -> server.store().lastCode("zhangsan@example.com") != null);
        emailCode.setText(server.store().lastCode("zhangsan@example.com"));
        e.findViewById(R.id.change_userInfo_btn).performClick();
        // The e-mail flow verifies the old address first. The button then switches to the save
        // step, where the new address needs its own code.
        waitFor(() -> text(e, R.id.change_userInfo_btn).equals("保存"));
        ((EditText) e.findViewById(R.id.change_email_edt)).setText("zs@example.com");
        e.findViewById(R.id.change_email_getVerfication).performClick();
        waitFor(() -> server.store().lastCode("zs@example.com") != null);
        emailCode.setText(server.store().lastCode("zs@example.com"));
        idle();
        e.findViewById(R.id.change_userInfo_btn).performClick();
        waitFor(e::isFinishing);
        assertEquals("zs@example.com", user.email);
        assertEquals("zs@example.com", text(center, R.id.personal_email));
    }

    /** Messages, membership, and a member order that stays unpaid. */
    @Test
    public void meTabLinksShowTheServersData() {
        View root = meTab().getView();
        waitFor(() -> text(root, R.id.me_nickName).equals("张三"));
        root.findViewById(R.id.me_my_msg).performClick();
        MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView msgList = msgs.findViewById(R.id.my_msg_recycler);
        // The server returns three messages. The list is laid out by hand so texts() can read the
        // bound rows.
        waitFor(() -> msgList.getAdapter().getItemCount() == 3);
        msgList.measure(0, 0);
        msgList.layout(0, 0, 480, 2000);
        // An unread row shows a prefix before its title.
        assertTrue(TestSupport.texts(msgList).contains("[未读] 考试提醒"));

        idle();
        root.findViewById(R.id.me_my_member).performClick();
        MyMemberActivity member = Robolectric.buildActivity(MyMemberActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> text(member, R.id.my_member_state).equals("您还不是会员"));
        member.findViewById(R.id.my_member_open).performClick();
        OpenMemberActivity open = Robolectric.buildActivity(OpenMemberActivity.class, shadowOf(member).getNextStartedActivity()).setup().get();
        RecyclerView plans = open.findViewById(R.id.open_member_recycler);
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
        // Picking the first plan finishes OpenMemberActivity and starts the order confirmation,
        // with the price and order number as extras.
        clickRow(plans, 0);
        waitFor(open::isFinishing);
        Intent toSure = shadowOf(open).getNextStartedActivity();
        assertEquals(30.0, toSure.getDoubleExtra(Constant.ORDER_PRICE_KEY, 0), 0.001);
        // The order exists in the Store but is unpaid, so a fresh MyMemberActivity still shows the
        // non-member state.
        assertFalse(server.store().order(toSure.getStringExtra(Constant.ORDER_NUM_KEY)).paid);
        MyMemberActivity again = Robolectric.buildActivity(MyMemberActivity.class).setup().get();
        waitFor(() -> text(again, R.id.my_member_state).equals("您还不是会员"));
    }

    /** Cache size shown and cleared to zero, the Wi-Fi switch, about, the update download, the policies, sign out. */
    @Test
    public void settingsWork() throws Exception {
        // 3000 bytes in the cache make the shown size non-zero before clearing.
        Files.write(new File(app.getCacheDir(), "cached.bin").toPath(), new byte[3000]);
        SysSettingActivity a = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
        // The label must match FileUtil's own formatting of the cache folder size.
        assertEquals(FileUtil.FormetFileSize(FileUtil.getFolderSize(app.getCacheDir())), text(a, R.id.sys_sdcard_space));
        a.findViewById(R.id.sys_clear_cache_btn).performClick();
        // Clearing needs confirmation in a popup. Afterwards the folder is empty and the size
        // label is blank.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_clear_sure).performClick();
        assertEquals(0, FileUtil.getFolderSize(app.getCacheDir()));
        assertEquals("", text(a, R.id.sys_sdcard_space));

        idle();
        a.findViewById(R.id.sys_only_wifi_switch).performClick();
        // One click stores true under ONLY_WIFI, starting from the value the switch had when the
        // screen opened.
        assertTrue(PreferencesUtils.getBoolean(app, Constant.ONLY_WIFI));

        idle();
        a.findViewById(R.id.sys_about_btn).performClick();
        SysAboutActivity about = Robolectric.buildActivity(SysAboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("版本 1.0.0", text(about, R.id.sys_about_version));

        // The version label waits for the server's 1.2.0, and the screen then marks that a newer
        // version exists.
        waitFor(() -> text(a, R.id.local_versionNum).equals("1.2.0"));
        assertEquals("有新版本", text(a, R.id.version_dis));
        idle();
        a.findViewById(R.id.sys_apk_update).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        dialog.getView().findViewById(R.id.update_confirm).performClick();
        // Confirming the update before storage and phone-state permissions are granted starts no
        // service. The permission answer, delivered by hand below, is what starts UpdateService.
        assertNull(shadowOf(a).getNextStartedService());
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        shadowOf(app).grantPermissions(perms);
        a.onRequestPermissionsResult(1, perms, new int[]{0, 0, 0});
        Intent toUpdate = shadowOf(a).getNextStartedService();
        // The service is created and sent one start command by hand. It writes APK_NAME in the
        // app's external files folder, and the file's text is checked.
        Robolectric.buildService(UpdateService.class, toUpdate).create().startCommand(0, 1);
        File apk = new File(app.getExternalFilesDir(null), UpdateService.APK_NAME);
        waitFor(apk::isFile);
        assertEquals("newdemo 1.2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        idle();
        a.findViewById(R.id.user_privacy_btn).performClick();
        ProtocolActivity privacy = Robolectric.buildActivity(ProtocolActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", text(privacy, R.id.protocol_title));
        idle();
        a.findViewById(R.id.user_policy_btn).performClick();
        // The policy link starts its screen without the isPrivacy extra, unlike the privacy link
        // above.
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("isPrivacy"));

        idle();
        a.findViewById(R.id.sys_out_login_btn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_exit_sure).performClick();
        // Confirming sign-out resets the stored user id to USERDEFAULTID and finishes the settings
        // screen.
        assertEquals(Constant.USERDEFAULTID, PreferencesUtils.getInt(app, Constant.USERIDKEY));
        assertTrue(a.isFinishing());
    }
}
