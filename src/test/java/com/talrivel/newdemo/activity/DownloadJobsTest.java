/*
 * Tests downloading course lessons against the demo server. Setup logs in as user 2, binds the
 * download and offline audio services through the application shadow, and initializes the download
 * manager. download() opens the select screen with course 1's directory, clicks the chosen rows
 * and then the download button. Tests then watch the downloaded-lessons store, the files under the
 * download path and the database rows. Other tests check that lessons neither bought nor studied
 * in order are refused, and that downloaded lessons reached from the Me tab play offline from
 * their files and can be deleted.
 */
package com.talrivel.newdemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.koo96.sdk.DownloadManager;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.binder.DownloadBinder;
import com.talrivel.newdemo.course96k.LocalAudioPlayActivity;
import com.talrivel.newdemo.course96k.LocalVideoPlayActivity;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;
import com.talrivel.newdemo.course96k.download.greendao.GreenDaoManager;
import com.talrivel.newdemo.course96k.video.Const96k;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.fragment.MeFragment;
import com.talrivel.newdemo.model.DownloadModel;
import com.talrivel.newdemo.service.DownloadService;
import com.talrivel.newdemo.service.LocalAudioPlayService;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RetrofitUtil;
import com.talrivel.newdemo.constant.Address;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Choose lessons to download, see them finish, play them offline, delete one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    private DemoServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Clears sticky events so none left by earlier tests reach the new screens.
        EventBus.getDefault().removeAllStickyEvents();
        TestSupport.loginAs(app, server, 2);
        // the host neither creates nor starts services: hand bindService the started service's own binder
        bind(DownloadService.class, Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get());
        bind(LocalAudioPlayService.class, Robolectric.buildService(LocalAudioPlayService.class).create().startCommand(0, 1).get());
        // as MainActivity does at start: bind the download service; init the downloads once storage is granted
        TestSupport.waitFor(() -> DownloadBinder.getInstance(app).getDownloadService() != null);
        DownloadManager.init(Const96k.DOWNLOAD_PATH, new DownloadManager.OnDownloaderInitCompleteListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                // Any init failure fails the test at once.
                throw new AssertionError(e);
            }
        });
    }

    @After
    public void tearDown() {
        // The download service is stopped before the server.
        DownloadBinder.getInstance(app).stopService();
        server.stop();
    }

    private void bind(Class<? extends android.app.Service> cls, android.app.Service service) {
        Intent intent = new Intent(app, cls);
        // The binder is registered for this intent and component cls, so a bindService for that
        // class receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    private CourseDetailEntity.DirectoryEntity directory() {
        // Parameters are reset first because ParameterUtils keeps them between calls; the
        // signature covers the map including its timestamp.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("courseId", "1");
        ParameterUtils.putParams("buyCourseId", "1");
        ParameterUtils.putParams("userId", "2");
        TreeMap<String, String> p = ParameterUtils.getParamsMap();
        // blockingFirst fetches the directory synchronously so it can go into the extras as a
        // Serializable.
        return RetrofitUtil.getDemoApi().getCourseDirectory(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(p),
                p.get(Constant.TIME_STAMP), "1", "1", "2").blockingFirst();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // findViewByPosition returns null for positions not laid out, so the list is laid out in
        // 480 by 2000 before each lookup.
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Opens the download screen of course 1 and downloads the rows chosen (by position). */
    private DownloadSelectActivity download(int... positions) {
        Bundle extras = new Bundle();
        extras.putInt(Constant.COURSEID, 1);
        extras.putSerializable(Constant.COURSE_DIR_DATA, directory());
        extras.putInt(Constant.COURSE_DIR_INDEX, 0);
        DownloadSelectActivity activity = Robolectric.buildActivity(DownloadSelectActivity.class,
                new Intent(app, DownloadSelectActivity.class).putExtras(extras)).setup().get();
        RecyclerView list = activity.findViewById(R.id.download_select_list);
        for (int position : positions) {
            row(list, position).performClick();
            // Lets each row click's work settle before the next click.
            TestSupport.waitFor(() -> true);
        }
        activity.findViewById(R.id.download_select_btn).performClick();
        return activity;
    }

    private void studied(int catalogId) {
        Map<String, String> record = new HashMap<>();
        record.put("userId", "2");
        record.put("catalogId", String.valueOf(catalogId));
        // finish "YES" marks the lesson studied, which the in-order rule checks for later lessons.
        record.put("finish", "YES");
        server.store().records("playRecord").add(record);
    }

    private void buyCourse1() {
        server.store().markPaid(server.store().createOrder(2, "1-COURSE-1", "ALIPAY", 99).orderNo);
    }

    /** Downloads the video 1.1 and the audio 1.3 of course 1 (bought, studied in order). */
    private void downloadVideoAndAudio() {
        buyCourse1();
        studied(1011);
        studied(1012);
        download(0, 2);
        // Waits until both lessons appear in the downloaded list.
        TestSupport.waitFor(() -> DownloadModel.getDownloadedLessons("1").size() == 2);
    }

    @Test
    public void chosenLessonsDownloadAndFinish() throws Exception {
        buyCourse1();
        studied(1011);
        studied(1012);
        CountDownLatch video = new CountDownLatch(1);
        // the stand-in answers under its store's lock: hold the video waiting on that lock's monitor,
        // so the audio's requests are still answered meanwhile
        server.path("/media/v-101-safety", r -> {
            long end = System.currentTimeMillis() + 10_000;
            while (video.getCount() > 0 && System.currentTimeMillis() < end) {
                // wait gives up the store's monitor while blocking, so other requests are
                // answered; 50 ms slices recheck the latch.
                server.store().wait(50);
            }
            // Without the latch released within 10 s, null is returned.
            return video.getCount() == 0 ? "media VIDEO 安全用电概述" : null;
        });
        // The downloading screen is built before downloads begin, so its list picks them up as
        // they arrive.
        DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
        RecyclerView running = downloading.findViewById(R.id.downloading_list);

        DownloadSelectActivity select = download(0, 2);
        // the video is on its way (held by the server), the audio done
        TestSupport.waitFor(() -> DownloadModel.getDownloadedLessons("1").size() == 1 && DownloadModel.getDownloadingNum() == 1);
        TestSupport.waitFor(() -> running.getAdapter().getItemCount() == 1 && row(running, 0) != null);
        assertEquals("1.1 安全用电概述", rowText(running, 0, R.id.download_lesson_name));
        // The video shows 0% because the server is still holding it back.
        assertEquals("0%", rowText(running, 0, R.id.download_lesson_state));
        RecyclerView list = select.findViewById(R.id.download_select_list);
        assertEquals("下载中", rowText(list, 0, R.id.download_lesson_state));

        // Releasing the latch lets the held video request answer.
        video.countDown();
        TestSupport.waitFor(() -> DownloadModel.getDownloadedLessons("1").size() == 2);
        TestSupport.waitFor(() -> "已下载".equals(rowText(list, 0, R.id.download_lesson_state)));
        assertEquals("已下载", rowText(list, 2, R.id.download_lesson_state));
        // Row 1, 1.2, was not chosen, so its state text is empty.
        assertEquals("", rowText(list, 1, R.id.download_lesson_state));
        assertTrue(((BaseQuickAdapter<?, ?>) running.getAdapter()).getData().isEmpty());

        // Each finished download is a file under the download path, named by its media code and
        // suffix.
        assertTrue(new File(Const96k.DOWNLOAD_PATH, "v-101-safety" + Const96k.VIDEO_SUFFIX).isFile());
        assertTrue(new File(Const96k.DOWNLOAD_PATH, "a-103-basics" + Const96k.AUDIO_SUFFIX).isFile());
        List<OwnDownloadInfo> rows = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().loadAll();
        // The database holds one finished entry per lesson, two in all.
        assertEquals(2, rows.size());
        for (OwnDownloadInfo info : rows) {
            assertEquals(DownloadService.STATUS_FINISHED, info.getStatus());
        }
    }

    /** The offline player service, stopped before it played anything, stops cleanly. */
    @Test
    public void thePlayerServiceStopsBeforeItPlays() {
        Robolectric.buildService(LocalAudioPlayService.class).create().startCommand(0, 1).destroy();
    }

    @Test
    public void unboughtAndOutOfOrderLessonsAreNotDownloaded() {
        download(0, 1, 2);   // 1.1 audition; 1.2 bought only; 1.3 audition after 1.2, not studied
        // Both refusal toasts must show, and only 1.1 reaches the downloaded list.
        TestSupport.waitFor(() -> ShadowToast.showedToast("请先购买课程") && ShadowToast.showedToast("请按顺序学习")
                && DownloadModel.getDownloadedLessons("1").size() == 1);
        assertEquals("1.1 安全用电概述", DownloadModel.getDownloadedLessons("1").get(0).getCatalogName());
        assertFalse(new File(Const96k.DOWNLOAD_PATH, "v-102-aid" + Const96k.VIDEO_SUFFIX).isFile());
        assertFalse(new File(Const96k.DOWNLOAD_PATH, "a-103-basics" + Const96k.AUDIO_SUFFIX).isFile());
    }

    @Test
    public void downloadedLessonsPlayOfflineAndOneIsDeleted() {
        downloadVideoAndAudio();
        android.support.v4.app.FragmentActivity tabs = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist for the click below.
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        // The server is stopped, so everything after runs from local files and the database.
        server.stop();

        // 我的下载 (Me tab) opens the study page on its download page: the course row opens its downloaded lessons
        tabs.findViewById(R.id.me_my_download).performClick();
        Activity host = Robolectric.buildActivity(StudyActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView courses = host.findViewById(R.id.downloaded_recyclerView);
        TestSupport.waitFor(() -> courses.getAdapter().getItemCount() == 1);
        row(courses, 0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DownloadedNewActivity.class.getName(), opened.getComponent().getClassName());

        DownloadedNewActivity lessons = Robolectric.buildActivity(DownloadedNewActivity.class, opened).setup().get();
        RecyclerView list = lessons.findViewById(R.id.downloaded_new_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order is not fixed, so the video row is located by its state text.
        int videoRow = "视频".equals(rowText(list, 0, R.id.download_lesson_state)) ? 0 : 1;
        assertEquals("1.1 安全用电概述", rowText(list, videoRow, R.id.download_lesson_name));

        // the video plays from its file
        row(list, videoRow).performClick();
        Intent videoIntent = shadowOf(lessons).getNextStartedActivity();
        LocalVideoPlayActivity video = Robolectric.buildActivity(LocalVideoPlayActivity.class, videoIntent).setup().get();
        // The path is kept for the existence check after deletion.
        String videoFile = new File(Const96k.DOWNLOAD_PATH, "v-101-safety" + Const96k.VIDEO_SUFFIX).toURI().getPath();
        TestSupport.waitFor(() -> video.getGSYVideoPlayer().getCurrentPlayer().isInPlayingState());

        // only the back key closes the local player
        video.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(video.isFinishing());
        video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());

        // the audio plays from its file through the audio service
        row(list, 1 - videoRow).performClick();
        ActivityController<LocalAudioPlayActivity> audioController =
                Robolectric.buildActivity(LocalAudioPlayActivity.class, shadowOf(lessons).getNextStartedActivity()).setup();
        LocalAudioPlayActivity audio = audioController.get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // the service opens the file after 500 ms
        TestSupport.waitFor(() -> audio.findViewById(R.id.audio_pause).getVisibility() == View.VISIBLE);
        assertEquals("1.3 电工基础(音频)", ((TextView) audio.findViewById(R.id.audioplay_courseName)).getText().toString());
        audio.findViewById(R.id.audio_pause).performClick();
        TestSupport.waitFor(() -> audio.findViewById(R.id.audio_play).getVisibility() == View.VISIBLE);
        // The audio screen is taken through pause, stop and destroy before the deletion.
        audioController.pause().stop().destroy();

        // 删除 removes the video lesson: its file, its row, its entry
        row(list, videoRow).findViewById(R.id.download_lesson_delete).performClick();
        // Deleting removes the row from the list, leaving one.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(new File(videoFile).exists());
        List<DownloadedEntity> left = DownloadModel.getDownloadedLessons("1");
        assertEquals(1, left.size());
        assertFalse(left.get(0).isVideo());
        assertEquals(1, GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().loadAll().size());
        // Looking up the deleted video by its code extra now finds nothing.
        assertNull(DownloadModel.findInfo(videoIntent.getStringExtra(Constant.DOWNLOAD_VIDEOCODE)));
    }
}
