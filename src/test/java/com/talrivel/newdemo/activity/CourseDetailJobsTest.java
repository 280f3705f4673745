/*
 * Tests the course detail screen end to end against a local demo server, logged in as user 2.
 * Catalog rows, or the player's next and audio buttons, choose an item; a face-check dialog and
 * the capture screen's result gate playback; the test then checks which screen, popup, toast or
 * server record follows. The shared state is the server, the current screen and its controller.
 * open() replaces the screen, so tests reopen it after changing the server's course data or paid
 * orders. The helpers run in a fixed chain: catalog lays out the list, playBehindFaceCheck clicks
 * a row and then runs passFaceCheck, and playing waits for the player.
 */
package com.talrivel.newdemo.activity;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.exam.acticity.ExamBeginAcitivity;
import com.talrivel.newdemo.service.CourseAudioPlayService;
import com.talrivel.newdemo.service.WebSocketService;
import com.talrivel.newdemo.stubserver.CourseRoutes;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.widget.SampleControlVideo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Course detail plays items through the play check, the face check and the player. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailJobsTest {

    private DemoServer server;
    private CourseDetailActivity activity;
    private ActivityController<CourseDetailActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), server, 2);
        // Face id 2 matches the uid "2" that passFaceCheck puts into the capture result.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), Constant.FACE_ID, "2");
        // the lengths the device's media reader finds in the served files
        mediaLength("v-101-safety", 600);
        mediaLength("a-103-basics", 900);
        mediaLength("v-105-hv", 720);
        // Every test starts on course 1; a test needing another course calls open again, which
        // destroys this screen first.
        open(1);
    }

    private void mediaLength(String code, int seconds) {
        // The key is the server URL plus "media/" plus the code, with empty headers, so it must
        // equal the data source the app gives the retriever. Seconds are stored as milliseconds,
        // e.g. 600 becomes "600000".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(server.url() + "media/" + code, new java.util.HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
    }

    /** Course 1 (paid, lessons in order, random face checks) or course 2 (free, none). */
    private void open(int courseId) {
        // Destroying the previous screen keeps at most one detail screen alive at a time.
        if (controller != null) {
            controller.destroy();
        }
        // The screen is opened as the plain course type "COURSE" for the given course id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra(Constant.COURSEID, courseId).putExtra(Constant.COURSE_TYPE_KEY, "COURSE");
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
        TestSupport.enableClicks();   // no debounced click left pending for the next test
    }

    private RecyclerView catalog() {
        RecyclerView list = activity.findViewById(R.id.course_directory_list);
        // Waits until the adapter holds more than one item, so the rows the tests click exist.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Laying out in 480 by 2000 creates the child views; getChildAt indexes laid-out children,
        // so every clicked row must fit in that box.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Clicks the catalog row, then passes the face check. */
    private Intent playBehindFaceCheck(int row) {
        catalog().getChildAt(row).performClick();
        return passFaceCheck();
    }

    /** Waits for the face-check dialog, confirms it and hands back the capture screen's result. */
    private Intent passFaceCheck() {
        // The dialog appears asynchronously after the click and is found by the tag
        // FaceCheckDialog.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog");
        // The debounce is reset so that the confirm click, coming right after the row click, is
        // handled.
        TestSupport.enableClicks();
        dialog.getDialog().findViewById(R.id.confirm_face_check).performClick();
        // Waiting for the dialog to go ensures the capture screen's intent has been started before
        // it is taken.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog") == null);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectLoginActivity.class.getName(), capture.getComponent().getClassName());
        // Answers the capture screen with RESULT_OK and uid "2", echoing the capture intent's mark
        // extra (false when absent), so a mid-play check and a check before play each get back
        // what they sent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("uid", "2").putExtra("mark", capture.getBooleanExtra("mark", false)));
        // A wait whose condition is already true gives work queued by the result a chance to run
        // before the intent is returned.
        TestSupport.waitFor(() -> true);
        return capture;
    }

    private SampleControlVideo playing() {
        SampleControlVideo video = activity.findViewById(R.id.detail_player);
        // Polls until the player reports it is playing, then returns it so tests can click its
        // buttons or read its position.
        TestSupport.waitFor(video::isInPlayingState);
        return video;
    }

    @Test
    public void freeLessonPlaysAfterTheFaceCheck() {
        playBehindFaceCheck(1);   // 1.1, an audition video
        playing();
        // Playing an item stores true under Constant.LASTHITORY in the preferences.
        assertTrue(PreferencesUtils.getBoolean(activity, Constant.LASTHITORY, false));
    }

    @Test
    public void boughtOnlyLessonShowsThePayPopupAndStaysLocked() {
        catalog().getChildAt(2).performClick();   // 1.2, bought only
        // The pay popup is read from the application shadow's latest popup window.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Confirming the popup starts the order screen for course 1.
        pop.getContentView().findViewById(R.id.popup_course_pay_ok).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra(Constant.COURSEID, 0));
        // A locked lesson raises no face check.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog") == null);
    }

    @Test
    public void pricedItemAfterALessonWithoutSubItemsShowsThePayPopup() {
        open(3);
        playBehindFaceCheck(0);   // 3001, an audition without sub-items
        clickText(playing(), "下一节");   // next: 3002, bought only
        // Next, from an item without sub-items, must reach the priced item and offer the pay popup
        // instead of playing it.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertNotNull(pop.getContentView().findViewById(R.id.popup_course_pay_ok));
    }

    @Test
    public void boughtCoursesHandoutOpensAsAPdf() {
        // Creates and pays an order of user 2 for product "1-COURSE-1". The screen is reopened
        // afterwards so it loads the bought state.
        server.store().markPaid(server.store().createOrder(2, "1-COURSE-1", "ALIPAY", 99).orderNo);
        open(1);
        // isBuy becomes true once the reopened screen has loaded the paid order.
        TestSupport.waitFor(() -> activity.isBuy);
        catalog().getChildAt(1).findViewById(R.id.directory_handout).performClick();   // 1.1's handout
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("1.1 安全用电概述", pdf.getStringExtra("PDF_NAME"));
        // The handout address points under the server's files path.
        assertTrue(pdf.getStringExtra("PDF_URL").startsWith(server.url() + "files/"));
    }

    @Test
    public void nextItemCrossesTheChapterAndOpensTheDocument() {
        playBehindFaceCheck(3);   // 1.3, the audio item: opens the audio screen
        // The audio item starts the audio screen, but the next button of the detail screen's
        // player still works from here.
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), audio.getComponent().getClassName());
        SampleControlVideo video = activity.findViewById(R.id.detail_player);
        clickText(video, "下一节");   // next: the chapter 2 document
        // Unlike passFaceCheck, this waits for the dialog to be added and does not wait for it to
        // close; the capture intent is taken right after the confirm click.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog").isAdded());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog");
        TestSupport.enableClicks();
        dialog.getDialog().findViewById(R.id.confirm_face_check).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // This result carries no mark extra.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("uid", "2"));
        // After the check, the document item starts the document screen directly, for catalog
        // 1002.
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertNotNull(doc);
        assertEquals(DocDetailActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals(1002, doc.getIntExtra(Constant.CATALOG_ID, 0));
    }

    /** Starts the audio screen from the intent, with CourseAudioPlayService bound and started as the system would. */
    private ActivityController<AudioPlayActivity> audioScreen(Intent open, ServiceController<CourseAudioPlayService> service) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Registers the service's own binder for its component, so the audio screen's bindService
        // receives this instance; the test host does not create services itself.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CourseAudioPlayService.class), service.get().onBind(null));
        ActivityController<AudioPlayActivity> audio = Robolectric.buildActivity(AudioPlayActivity.class, open).setup();
        // The audio screen starts the service; that start intent is then delivered by hand through
        // startCommand.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CourseAudioPlayService.class.getName(), start.getComponent().getClassName());
        service.withIntent(start).startCommand(0, 1);
        SeekBar bar = audio.get().findViewById(R.id.audio_seekBar);
        // Advances the main looper one second per pass until the seek bar's progress reaches 3000,
        // so playback has visibly moved before the screen is returned.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return bar.getProgress() >= 3000;
        });
        return audio;
    }

    @Test
    public void audioItemPlaysThroughTheAudioService() {
        playBehindFaceCheck(3);   // 1.3, an audio item
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), open.getComponent().getClassName());
        ServiceController<CourseAudioPlayService> service = Robolectric.buildService(CourseAudioPlayService.class).create();
        ActivityController<AudioPlayActivity> audio = audioScreen(open, service);
        // The audio screen shows the item's title.
        assertTrue(TestSupport.screenTexts(audio.get()).contains("1.3 电工基础(音频)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        audio.get().onBackPressed();   // audio only: no result for the video screen
        // Leaving an audio-only item gives RESULT_CANCELED, unlike the hand-over from video, which
        // gives 604.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(audio.get()).getResultCode());
        audio.destroy();   // leaving after 30 s records the item with its material
        // Exactly one play record, for audio material 103, is expected.
        TestSupport.waitFor(() -> server.store().records("playRecord").size() == 1);
        assertEquals("AUDIO", server.store().records("playRecord").get(0).get("materialTypeKey"));
        assertEquals("103", server.store().records("playRecord").get(0).get("materialId"));
        service.destroy();
    }

    @Test
    public void videoHandsOverToAudioAndBackWithoutAnotherFaceCheck() {
        playBehindFaceCheck(1);
        SampleControlVideo video = playing();
        // Five seconds of video play before the hand-over to audio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The audio button hands the current item over to the audio screen.
        clickText(video, "音频");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), open.getComponent().getClassName());
        ServiceController<CourseAudioPlayService> service = Robolectric.buildService(CourseAudioPlayService.class).create();
        ActivityController<AudioPlayActivity> audio = audioScreen(open, service);
        audio.get().onBackPressed();
        // Leaving an audio screen opened from the video returns code 604 with catalog 1011 in the
        // result intent.
        assertEquals(604, shadowOf(audio.get()).getResultCode());
        Intent back = shadowOf(audio.get()).getResultIntent();
        assertEquals(1011, back.getIntExtra(Constant.CATALOG_ID, 0));
        audio.destroy();
        service.destroy();

        // Feeding the 604 result back must resume the video at or past the AUDIO_VIDEO_DURATION
        // extra, with no new face check.
        shadowOf(activity).receiveResult(open, 604, back);
        TestSupport.waitFor(() -> video.isInPlayingState() && video.getCurrentPositionWhenPlaying() >= back.getIntExtra(Constant.AUDIO_VIDEO_DURATION, -1));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog") == null);
    }

    @Test
    public void feedbackQuestionAndConsultFromTheBottomBar() {
        playBehindFaceCheck(1);   // 1.1: its teacher takes questions
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.course_detail_viewpager);
        // Page 2 of the pager holds the bottom bar with the feedback, question and consult
        // buttons.
        pager.setCurrentItem(2);
        TestSupport.waitFor(() -> activity.findViewById(R.id.course_detail_directory_question_rbt) != null);

        TestSupport.enableClicks();
        activity.findViewById(R.id.course_detail_directory_feedback_rbt).performClick();
        assertEquals("请购买后再评价!", ShadowToast.getTextOfLatestToast());   // feedback is for buyers

        // Each bottom-bar click is preceded by a pause and a debounce reset, so that no click is
        // dropped.
        TestSupport.waitFor(() -> true);
        TestSupport.enableClicks();
        activity.findViewById(R.id.course_detail_directory_question_rbt).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PutQuestionActivity.class.getName(), ask.getComponent().getClassName());
        PutQuestionActivity question = Robolectric.buildActivity(PutQuestionActivity.class, ask).setup().get();
        ((android.widget.EditText) question.findViewById(R.id.question_content)).setText("接地电阻怎么测?");
        question.findViewById(R.id.question_submit).performClick();
        TestSupport.waitFor(() -> server.store().records("question").size() == 1);
        java.util.Map<String, String> asked = server.store().records("question").get(0);
        // The question is stored for teacher 7 and catalog 1011, the item being played.
        assertEquals("7", asked.get("teacherId"));
        assertEquals("1011", asked.get("catalogId"));

        TestSupport.waitFor(() -> true);
        TestSupport.enableClicks();
        activity.findViewById(R.id.course_detail_directory_advisory).performClick();
        assertEquals(AdvisoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studyTimeIsRecordedFromThirtySeconds() {
        open(2);
        playBehindFaceCheck(0);   // a free video without sub-items, a practice after it
        SampleControlVideo video = playing();
        // 20 s of play is below the 30 s threshold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        clickText(video, "下一节");   // leaves it after 20 s for the practice after it: nothing recorded
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Next from 2001 offers the practice through a popup with the go-to-exam button.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_goto_course_exam_ok));
        // Another 15 s makes 20 + 15 = 35 s, at least 30, so the second next records 2001 with
        // finish NO.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        clickText(video, "下一节");
        TestSupport.waitFor(() -> server.store().records("playRecord").size() == 1);
        java.util.Map<String, String> record = server.store().records("playRecord").get(0);
        assertEquals("2001", record.get("catalogId"));
        assertEquals("VIDEO", record.get("materialTypeKey"));
        assertEquals(Constant.FINISH_NO, record.get("finish"));
        // The recorded duration is in seconds and is at least 30.
        assertTrue(Integer.parseInt(record.get("duration")) >= 30);
    }

    @Test
    public void clockPushOverTheWebSocketRunsAMidPlayFaceCheck() {
        // The socket service starts first, and the test waits until the server counts one
        // connection for user 2 so the later push has a receiver.
        ServiceController<WebSocketService> socket = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1);
        try {
            TestSupport.waitFor(() -> server.connectedSockets("2") == 1);
            open(2);
            playBehindFaceCheck(0);
            playing();
            // Waits until the socket has reported online status "2" while the item plays.
            TestSupport.waitFor(() -> server.store().records("socket").toString().contains("\"onlineStatus\":\"2\""));

            // The push must reach exactly one socket.
            assertEquals(1, server.push("2", "clock"));
            Intent check = passFaceCheck();
            // The pushed clock raises the face check during play, and its capture intent carries
            // mark true, unlike the check before play.
            assertTrue(check.getBooleanExtra("mark", false));
            // Passing the check stores one clock record, for 2001.
            TestSupport.waitFor(() -> server.store().records("clockRecord").size() == 1);
            assertEquals("2001", server.store().records("clockRecord").get(0).get("catalogId"));
        } finally {
            // Destroyed in finally, so a failed assertion does not leave the socket connected.
            socket.destroy();
        }
    }

    /** Lets two seconds pass for any answer of the server and checks that no face check came up. */
    private void noFaceCheck() {
        // Two seconds of wall-clock time, polled through waitFor, let late answers arrive before
        // the dialog's absence is asserted.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FaceCheckDialog"));
    }

    @Test
    public void nextBeforeThePracticeOrAtTheEndDoesNotPlayTheItemAgain() {
        open(2);
        playBehindFaceCheck(0);   // 2001, the practice 2002 after it
        SampleControlVideo video = playing();
        clickText(video, "下一节");   // the practice popup, and 2001 plays on
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_goto_course_exam_ok));
        noFaceCheck();
        assertTrue(video.isInPlayingState());

        // Changes the server's catalog list in place. Moving the first entry to the end makes 2001
        // last, and the reopened screen reads the new order.
        java.util.List<CourseRoutes.Catalog> items = CourseRoutes.data(server.store()).course(2).catalogList;
        items.add(items.remove(0));   // 2001 is now the last item
        open(2);
        playBehindFaceCheck(1);
        SampleControlVideo last = playing();
        clickText(last, "下一节");
        // Next on the last item shows this toast and starts nothing.
        assertEquals("该章节播放完毕,没有下一个有效的课程!", ShadowToast.getTextOfLatestToast());
        noFaceCheck();
        // 730 s is longer than any registered media length (the longest is 720 s), so the item
        // plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(730));   // played to the end: autoplay finds nothing after it
        // Finishing writes a record with FINISH_YES; the following noFaceCheck shows that autoplay
        // started no item.
        TestSupport.waitFor(() -> server.store().records("playRecord").stream().anyMatch(r -> Constant.FINISH_YES.equals(r.get("finish"))));
        noFaceCheck();
    }

    /** A play record of user 2 for the item, as an earlier session saved it. */
    private void played(int catalogId, int seconds, String finish) {
        // Added straight to the server's record list, as the screen would find it on load.
        java.util.Map<String, String> record = new java.util.HashMap<>();
        record.put("userId", "2");
        record.put("catalogId", String.valueOf(catalogId));
        record.put("duration", String.valueOf(seconds));
        record.put("finish", finish);
        server.store().records("playRecord").add(record);
    }

    @Test
    public void nextItemStartsFromItsOwnRecordNotThePreviousItemsOrTheAudioPosition() {
        server.store().markPaid(server.store().createOrder(2, "1-COURSE-1", "ALIPAY", 99).orderNo);
        played(1011, 120, Constant.FINISH_YES);   // 1.1 resumes at 2:00; 1.2 has no record
        // 1.2's media is registered at 480 s so its duration identifies it as the playing item.
        mediaLength("v-102-aid", 480);
        open(1);
        TestSupport.waitFor(() -> activity.isBuy);
        playBehindFaceCheck(1);
        SampleControlVideo video = playing();
        // 1.1 resumes from its record at 120 s, i.e. 120000 ms.
        assertTrue(video.getCurrentPositionWhenPlaying() >= 120_000);
        clickText(video, "音频");   // over to the audio screen, which covers this one, and back
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The detail screen is paused while the audio screen covers it and resumed after the
        // result, in lifecycle order.
        controller.pause();
        ServiceController<CourseAudioPlayService> service = Robolectric.buildService(CourseAudioPlayService.class).create();
        ActivityController<AudioPlayActivity> audio = audioScreen(open, service);
        audio.get().onBackPressed();
        shadowOf(activity).receiveResult(open, 604, shadowOf(audio.get()).getResultIntent());
        controller.resume();
        audio.destroy();
        service.destroy();
        TestSupport.waitFor(() -> video.isInPlayingState() && video.getCurrentPositionWhenPlaying() >= 120_000);

        clickText(video, "下一节");   // 1.2
        passFaceCheck();
        // The 480000 ms duration marks 1.2 as playing. A position under 10000 ms shows it started
        // from its own empty record, not from 1.1's 120 s or the audio position.
        TestSupport.waitFor(() -> video.isInPlayingState() && video.getDuration() == 480_000);
        assertTrue(video.getCurrentPositionWhenPlaying() < 10_000);
    }

    /** A catalog entry of the stand-in: a lesson with its material, or a practice with its questions. */
    private static CourseRoutes.Catalog item(int id, int materialId, String questionIds) {
        CourseRoutes.Catalog catalog = new CourseRoutes.Catalog();
        catalog.id = id;
        // The name is just the id as text; subCatalogList comes initialized with Catalog, since
        // callers add to it.
        catalog.catalogName = String.valueOf(id);
        catalog.materialId = materialId;
        catalog.questionIds = questionIds;
        return catalog;
    }

    /** Takes the practice the popup offers: the exercise screen opens. */
    private void takePractice(int catalogId) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Confirming the practice popup starts the exam screen; the detail screen stays, so its
        // next button is clicked again afterwards.
        pop.getContentView().findViewById(R.id.popup_goto_course_exam_ok).performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamBeginAcitivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(catalogId, exam.getIntExtra(Constant.CATALOG_ID, 0));
    }

    @Test
    public void practiceInsideAChapterAfterAChapterPracticeGoesOnInThatChapter() {
        CourseRoutes.Catalog chapter = item(2003, 0, null);   // after the practice 2002: lesson, practice, lesson
        chapter.subCatalogList.add(item(2031, 105, null));
        chapter.subCatalogList.add(item(2032, 0, "4,7"));
        chapter.subCatalogList.add(item(2033, 101, null));
        CourseRoutes.data(server.store()).course(2).catalogList.add(chapter);
        open(2);
        playBehindFaceCheck(0);   // 2001
        SampleControlVideo video = playing();
        clickText(video, "下一节");
        // Next from 2001 offers practice 2002, and taking it leaves the player in place.
        takePractice(2002);
        clickText(video, "下一节");
        passFaceCheck();
        // 720000 ms is the length of material 105, so 2031, the first lesson of the new chapter,
        // is playing.
        TestSupport.waitFor(() -> video.isInPlayingState() && video.getDuration() == 720_000);   // 2031
        clickText(video, "下一节");
        takePractice(2032);
        clickText(video, "下一节");
        passFaceCheck();
        // 600000 ms is the length of material 101, i.e. 2033, so next after the in-chapter
        // practice stayed in that chapter.
        TestSupport.waitFor(() -> video.isInPlayingState() && video.getDuration() == 600_000);   // 2033
    }

    static void clickText(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // Collects views whose text contains the given text, ignoring case; the first is clicked,
        // and get(0) throws when nothing matches.
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
