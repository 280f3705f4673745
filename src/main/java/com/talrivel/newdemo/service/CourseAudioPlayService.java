/*
 * Keeps one audio player for the current course item and moves through the course catalog. A start
 * intent supplies the url, start position, catalog and index map, and playback begins at once. The
 * binder then plays, pauses, resumes, seeks, toggles looping and moves. A move passes through a
 * catalog scan, checkPlay and onCheckPlay, and the resulting play code waits in the pending
 * fields. Only AudioCheckedPlayEvent then updates indexMap and resolves the audio url through
 * NSKUtils. indexMap locates the current item for every move and for the record posted when an
 * item ends.
 */
package com.talrivel.newdemo.service;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.AddRecordTimeEntity;
import com.talrivel.newdemo.entity.AudioCheckEvent;
import com.talrivel.newdemo.entity.AudioCheckedPlayEvent;
import com.talrivel.newdemo.entity.AudioPayEvent;
import com.talrivel.newdemo.entity.CheckExamEvent;
import com.talrivel.newdemo.entity.CourseAudioMessage;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseMediaMessage;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.model.CourseDirPlayModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.NSKUtils;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a course's audio (an audio item, or the sound of a video item) through an IjkMediaPlayer
 * and walks the course catalog. It posts over EventBus: CourseAudioMessage (ms) each second,
 * Message 6/7/10 (play/pause/stop), 113/114 (single/list loop), "updateRecordDuration" when play
 * starts, AddRecordTimeEntity with the time played when an item ends, and for a move to another
 * item Message 1103 (the index map) and CourseMediaMessage 118. Before another item plays it asks
 * the server (checkPlay: AudioPayEvent when it must be bought; the sequential unlock), fetches the
 * play code and posts AudioCheckEvent; the screen's face check answers AudioCheckedPlayEvent.
 */
public class CourseAudioPlayService extends Service {
    private static final String TAG = "CourseAudioPlayService";
    /**
     * Handler message code for the one-second progress loop; handleMessage acts only on this code.
     */
    private static final int PROGRESS = 13;

    private IjkMediaPlayer mediaPlayer;
    /**
     * Bound to the looper of the thread that creates the service, which for a Service is the main
     * thread. Each PROGRESS message posts progress and schedules the next one.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS) {
                updateProgress();
            }
        }
    };
    private final CourseDirPlayModel model = new CourseDirPlayModel();
    /**
     * Holds the server requests so onDestroy can dispose them and no reply reaches a destroyed
     * service.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    private String url;
    private int startPosition;
    private CourseDetailEntity.DirectoryEntity directoryEntity;
    /**
     * The keys DIR_LEVEL_1, DIR_LEVEL_2, DIR_LEVEL_3 and DIR_LEVEL_ISCATALOG locate the current
     * item. entries() reads level 1, and indexOf reads the rest.
     */
    private HashMap<String, Integer> indexMap;
    /**
     * courseId, catalogId and materialId go into the record posted when an item ends; catalogId
     * and materialId follow the item that plays.
     */
    private int courseId;
    private int catalogId;
    private int materialId;
    /**
     * Set through the binder. When true, completion replays the same url from 0 instead of moving
     * on.
     */
    private boolean isLoop;
    /**
     * True between start() and stopTiming(), so the same stretch is never counted twice.
     */
    private boolean playing;
    /** Time played on the current item (ms) and when the running stretch began. */
    private long playedMs;
    private long playingSince;
    /** The item that waits for the face check, and its index map. */
    private PlayCodeInfoEntity pendingPlayCode;
    private HashMap<String, Integer> pendingMap;

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder drives the same service state.
        return new AudioBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            url = intent.getStringExtra(Constant.COURSE_URL_KEY);
            // Defaults to 0, which play() treats as no seek.
            startPosition = intent.getIntExtra(Constant.COURSE_CURRENT_DURATION_KEY, 0);
            directoryEntity = (CourseDetailEntity.DirectoryEntity) intent.getSerializableExtra(Constant.COURSE_DIR_DATA);
            indexMap = (HashMap<String, Integer>) intent.getSerializableExtra(Constant.DIR_INDEX_INFO);
            // Keeps the previous courseId when the extra is missing.
            courseId = intent.getIntExtra(Constant.COURSEID, courseId);
            // catalogId and materialId are taken from the entry the new map points at; when
            // nothing matches, the previous values stay.
            Entry current = currentEntry();
            if (current != null) {
                catalogId = current.id;
                materialId = current.materialId;
            }
            if (!TextUtils.isEmpty(url)) {
                play(url, startPosition);
            }
        }
        // The system does not restart the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    // ---- the player ----

    private void play(String source, int seekMs) {
        // Every new source starts from a clean state: the progress loop stops, the old player is
        // released and the played time restarts at 0. The time of an item left before its end is
        // therefore never posted.
        url = source;
        handler.removeMessages(PROGRESS);
        releasePlayer();
        playedMs = 0;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Lets the player open the listed protocols, including crypto, for the url.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp");
        mediaPlayer.setOnPreparedListener(iMediaPlayer -> {
            // seekMs is captured when play() is called; 0 or less starts at the beginning.
            if (seekMs > 0) {
                mediaPlayer.seekTo(seekMs);
            }
            start();
            // Posted on every prepare, including loop replays.
            EventBus.getDefault().post("updateRecordDuration");
        });
        mediaPlayer.setOnCompletionListener(iMediaPlayer -> onCompletion());
        mediaPlayer.setOnErrorListener((IMediaPlayer iMediaPlayer, int what, int extra) -> {
            Log.i(TAG, "play error " + what + "/" + extra);
            stopTiming();
            handler.removeMessages(PROGRESS);
            sendState(10);
            // Returning true marks the error as handled, so ijkplayer does not follow it with a
            // completion callback, and no record or next move runs.
            return true;
        });
        try {
            mediaPlayer.setDataSource(source);
            // Asynchronous: start() runs from the prepared listener, not here.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.i(TAG, "play error " + e.getMessage());
            sendState(10);
        }
    }

    private void start() {
        mediaPlayer.start();
        playing = true;
        // uptimeMillis is used only for the difference taken in stopTiming.
        playingSince = SystemClock.uptimeMillis();
        sendState(6);
        // Removing pending PROGRESS messages before updateProgress keeps a single loop running.
        handler.removeMessages(PROGRESS);
        updateProgress();
    }

    private void pause() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
        stopTiming();
        handler.removeMessages(PROGRESS);
        // One last progress post, so the screen shows the paused position.
        updateProgressOnce();
        sendState(7);
    }

    private void stopTiming() {
        if (playing) {
            // For example, a start at uptime 10000 and a pause at 25000 adds 15000 ms; resuming
            // begins a new stretch.
            playedMs += SystemClock.uptimeMillis() - playingSince;
            playing = false;
        }
    }

    private void onCompletion() {
        stopTiming();
        handler.removeMessages(PROGRESS);
        updateProgressOnce();
        Entry current = currentEntry();
        // Uses the ended item's pack course id, or courseId when the map finds no entry.
        int packCourseId = current == null ? courseId : current.packCourseId;
        EventBus.getDefault().post(new AddRecordTimeEntity(courseId, catalogId, packCourseId, playedMs, materialId));
        // Reset only after the record has been posted.
        playedMs = 0;
        sendState(10);
        if (isLoop) {
            play(url, 0);
        } else {
            // Moves the same way as a user's next, so the server check and the face check still
            // apply.
            moveBy(1);
        }
    }

    private void updateProgressOnce() {
        if (mediaPlayer == null) {
            return;
        }
        CourseAudioMessage message = new CourseAudioMessage();
        // The duration and position come as long ms and are cast to int.
        message.setAllDuration((int) mediaPlayer.getDuration());
        message.setCurrentDuration((int) mediaPlayer.getCurrentPosition());
        EventBus.getDefault().post(message);
    }

    private void updateProgress() {
        updateProgressOnce();
        // Re-posts itself every 1000 ms until removeMessages(PROGRESS) breaks the chain.
        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
    }

    private void sendState(int what) {
        // Receivers match on the Message's what code alone; no other field is set.
        Message message = new Message();
        message.what = what;
        EventBus.getDefault().post(message);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Counts the running stretch before the player is dropped, although play() then zeroes
            // the total.
            stopTiming();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.resetListeners();
            // Clearing the field makes pause, seek and progress skip the released player.
            mediaPlayer = null;
        }
    }

    // ---- the catalog ----

    /** One playable place of the catalog (a chapter with material or an exam, or a sub-item). */
    private static final class Entry {
        /**
         * level1 is the course index in the directory, level2 the catalog index, and level3 the
         * sub-item index, or -1 for a catalog itself.
         */
        int level1, level2, level3, isCatalog, id, materialId, packCourseId;
        String name, materialTypeKey, questionIds;
    }

    /** The entries of the course the map points at, in catalog order. */
    private List<Entry> entries() {
        // Flattens the course as each catalog followed by its sub-items. For example, catalog A
        // with subs a0 and a1, then catalog B, gives A(0,-1), a0(0,0), a1(0,1), B(1,-1).
        List<Entry> list = new ArrayList<>();
        // Returns an empty list when the directory, its list or the map is missing, or level 1 is
        // outside the list; callers then find no index.
        if (directoryEntity == null || directoryEntity.getEntity() == null || indexMap == null) {
            return list;
        }
        Integer level1 = indexMap.get(Constant.DIR_LEVEL_1);
        if (level1 == null || level1 < 0 || level1 >= directoryEntity.getEntity().size()) {
            return list;
        }
        CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean course = directoryEntity.getEntity().get(level1).getCourse();
        List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean> catalogs = course.getCatalogList();
        for (int i = 0; catalogs != null && i < catalogs.size(); i++) {
            CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean c = catalogs.get(i);
            list.add(entry(level1, i, -1, Constant.ISCATALOG_YES, c.getId(), c.getMaterialId(), course.getId(),
                    c.getCatalogName(), c.getMaterialTypeKey(), c.getQuestionIds()));
            List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean> subs = c.getSubCatalogList();
            for (int j = 0; subs != null && j < subs.size(); j++) {
                CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean s = subs.get(j);
                list.add(entry(level1, i, j, Constant.ISCATALOG_NO, s.getId(), s.getMaterialId(), course.getId(),
                        s.getCatalogName(), s.getMaterialTypeKey(), s.getQuestionIds()));
            }
        }
        return list;
    }

    private static Entry entry(int l1, int l2, int l3, int isCatalog, int id, int materialId, int packCourseId,
                               String name, String type, String questionIds) {
        Entry e = new Entry();
        e.level1 = l1;
        e.level2 = l2;
        e.level3 = l3;
        e.isCatalog = isCatalog;
        e.id = id;
        e.materialId = materialId;
        e.packCourseId = packCourseId;
        e.name = name;
        e.materialTypeKey = type;
        e.questionIds = questionIds;
        return e;
    }

    private static boolean hasMaterial(Entry e) {
        // Material needs both a positive id and a type key.
        return e.materialId > 0 && !TextUtils.isEmpty(e.materialTypeKey);
    }

    private static boolean isExam(Entry e) {
        // An exam has questions and no material; an item with both counts as material.
        return !hasMaterial(e) && !TextUtils.isEmpty(e.questionIds);
    }

    private int indexOf(List<Entry> list, HashMap<String, Integer> map) {
        if (map == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Entry e = list.get(i);
            // A missing or differing map value never compares equal, so such a map matches
            // nothing.
            boolean catalogLevel = Integer.valueOf(Constant.ISCATALOG_YES).equals(map.get(Constant.DIR_LEVEL_ISCATALOG));
            // Only levels 2 and 3 are compared, because entries() holds only the course of
            // indexMap's level 1. A catalog-level map needs level3 -1, e.g. level 2 set to 1 with
            // the catalog flag matches B(1,-1).
            if (Integer.valueOf(e.level2).equals(map.get(Constant.DIR_LEVEL_2))
                    && (catalogLevel ? e.level3 == -1 : Integer.valueOf(e.level3).equals(map.get(Constant.DIR_LEVEL_3)))) {
                return i;
            }
        }
        return -1;
    }

    private Entry currentEntry() {
        List<Entry> list = entries();
        int index = indexOf(list, indexMap);
        return index < 0 ? null : list.get(index);
    }

    /** The item before the entry in catalog order that has material or questions (0 for none). */
    private static int prevCatalogId(List<Entry> list, int index) {
        // For example, for a1 in A, a0, a1, B, where only A holds material, the scan checks a0 and
        // then A and returns A's id. The result is sent to the server as prevCatalogId.
        for (int i = index - 1; i >= 0; i--) {
            if (hasMaterial(list.get(i)) || isExam(list.get(i))) {
                return list.get(i).id;
            }
        }
        return 0;
    }

    /** Goes to the next (+1) or previous (-1) item with material, or to an exam met on the way. */
    private void moveBy(int step) {
        List<Entry> list = entries();
        int index = indexOf(list, indexMap);
        // When the index is missing (-1), a forward move starts at 0, while a backward move starts
        // at -2 and stops at once.
        for (int i = index + step; i >= 0 && i < list.size(); i += step) {
            Entry e = list.get(i);
            // An exam met first stops the scan and is handed on through CheckExamEvent; the audio
            // does not change.
            if (isExam(e)) {
                EventBus.getDefault().post(new CheckExamEvent(e.id, e.materialId, e.questionIds,
                        e.isCatalog == Constant.ISCATALOG_YES, false, false, true));
                return;
            }
            // Live items are skipped, and so are entries with neither material nor questions.
            if (hasMaterial(e) && !Constant.LIVE.equals(e.materialTypeKey)) {
                checkPlay(list, i);
                return;
            }
        }
        ToastUtil.showShort(step > 0 ? "没有下一个有效的课程!" : "没有上一个有效的课程!");
    }

    private HashMap<String, Integer> mapOf(Entry e) {
        // Builds the four keys that entries() and indexOf read, so the map can later be merged
        // into indexMap.
        HashMap<String, Integer> map = new HashMap<>();
        map.put(Constant.DIR_LEVEL_1, e.level1);
        map.put(Constant.DIR_LEVEL_2, e.level2);
        map.put(Constant.DIR_LEVEL_3, e.level3);
        map.put(Constant.DIR_LEVEL_ISCATALOG, e.isCatalog);
        return map;
    }

    // ---- the server: play check and play code ----

    private void checkPlay(List<Entry> list, int index) {
        Entry e = list.get(index);
        // The map is captured now and applied only after the face check, so until then indexMap
        // still points at the playing item.
        HashMap<String, Integer> map = mapOf(e);
        String buyCourseId = String.valueOf(e.packCourseId);
        String catalog = String.valueOf(e.id);
        String course = String.valueOf(courseId);
        // 0 when nothing before the target has material or questions.
        String prev = String.valueOf(prevCatalogId(list, index));
        String userId = userId(this);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("buyCourseId", buyCourseId);
        ParameterUtils.putParams("catalogId", catalog);
        ParameterUtils.putParams("courseId", course);
        ParameterUtils.putParams("prevCatalogId", prev);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // The signed map and the explicit arguments carry the same values; the reply goes to
        // onCheckPlay together with the target's map.
        requests.add(model.checkPlay(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                buyCourseId, catalog, course, prev, userId)
                .subscribe(info -> onCheckPlay(info, map), throwable -> ToastUtil.showShort("网络异常,请稍后再试")));
    }

    private void onCheckPlay(PlayInfoEntity info, HashMap<String, Integer> map) {
        if (!info.isSuccess() || info.getEntity() == null) {
            ToastUtil.showShort(info.getMessage());
            return;
        }
        // A non-zero needBuy ends the move with an AudioPayEvent carrying that value, and the play
        // check below is not reached.
        if (info.getEntity().getNeedBuy() != 0) {
            EventBus.getDefault().post(new AudioPayEvent(info.getEntity().getNeedBuy()));
            return;
        }
        // Either a play grant or an audition allows play; with neither, the move ends with a
        // toast.
        if (!info.getEntity().isPlay() && !info.getEntity().isAudition()) {
            ToastUtil.showShort("请先完成上一节的学习");
            return;
        }
        // The play sign from the check is what the play-code request sends.
        String sign = info.getEntity().getSign();
        String userId = userId(this);
        ParameterUtils.resetParams();
        ParameterUtils.putParams("playSign", sign);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        requests.add(model.getVideoPlayCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), sign, userId)
                .subscribe(playCode -> {
                    if (playCode.isSuccess() && playCode.getEntity() != null) {
                        // There is one pending slot: a later successful play code replaces one
                        // still waiting.
                        pendingPlayCode = playCode;
                        pendingMap = map;
                        // the screen checks the face first and answers AudioCheckedPlayEvent
                        EventBus.getDefault().post(new AudioCheckEvent(playCode));
                    } else {
                        ToastUtil.showShort(playCode.getMessage());
                    }
                }, throwable -> ToastUtil.showShort("网络异常,请稍后再试")));
    }

    /** The face check passed: play the item that waited for it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(AudioCheckedPlayEvent event) {
        // Both pending fields are taken and cleared first, so a repeated event, or one with
        // nothing waiting, does nothing.
        PlayCodeInfoEntity playCode = pendingPlayCode;
        HashMap<String, Integer> map = pendingMap;
        pendingPlayCode = null;
        pendingMap = null;
        if (playCode == null) {
            return;
        }
        PlayCodeInfoEntity.EntityBean entity = playCode.getEntity();
        // Articles are not played here. The play code goes out in a Message with arg1 10001, and
        // indexMap, catalogId and materialId stay unchanged.
        if (Constant.ARTICLE.equals(entity.getMaterialTypeKey())) {
            Message message = new Message();
            message.arg1 = 10001;
            message.obj = playCode;
            EventBus.getDefault().post(message);
            return;
        }
        if (indexMap == null) {
            indexMap = new HashMap<>();
        }
        // putAll replaces all four level keys with the target's, which moves the current item.
        indexMap.putAll(map);
        catalogId = entity.getId();
        materialId = entity.getMaterial() == null ? 0 : entity.getMaterial().getId();
        Message moved = new Message();
        moved.what = 1103;
        // The posted object is the service's own map, not a copy, so a receiver that changes it
        // also changes the current position.
        moved.obj = indexMap;
        EventBus.getDefault().post(moved);
        CourseMediaMessage media = new CourseMediaMessage();
        media.what = 118;
        media.courseName = entity.getCatalogName();
        media.catalogId = entity.getId();
        EventBus.getDefault().post(media);
        // NSKUtils receives the material's play url, or null when the item has no material, and
        // answers through one of the two callbacks.
        NSKUtils.getInstance().setNskAudioResultUrlListener(new NSKUtils.NskAudioResultUrlListener() {
            @Override
            public void nskAudioResultUrl(String audioUrl) {
                if (TextUtils.isEmpty(audioUrl)) {
                    ToastUtil.showShort("暂无音频资源");
                } else {
                    // Starts from 0 through play(), which releases the previous player first.
                    play(audioUrl, 0);
                }
            }

            @Override
            public void nskAudioResultError() {
                ToastUtil.showShort("当前播放码错误!不能播放");
            }
        }, entity.getMaterial() == null ? null : entity.getMaterial().getPlayUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress loop is stopped and the requests disposed before the player goes, so no
        // callback reaches a released player or a dead service.
        handler.removeMessages(PROGRESS);
        requests.dispose();
        releasePlayer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        IjkMediaPlayer.native_profileEnd();
    }

    private class AudioBinder extends Binder implements ImplCourseAudioPlayService {

        @Override
        public void callPlayCourse() {
            // Restarts the current url from 0 instead of resuming; callrePlayCourse is the resume.
            if (!TextUtils.isEmpty(url)) {
                play(url, 0);
            }
        }

        @Override
        public void callrePlayCourse() {
            // The playing check prevents a second start(), which would reset playingSince and lose
            // the running stretch.
            if (mediaPlayer != null && !playing) {
                start();
            }
        }

        @Override
        public void callPauseCourse() {
            pause();
        }

        @Override
        public void callLastCourse() {
            moveBy(-1);
        }

        @Override
        public void callNextCourse() {
            moveBy(1);
        }

        @Override
        public void callSingleLoopCourse(boolean singleLoop) {
            // The flag is read only at completion, so the item that is playing continues
            // unchanged.
            isLoop = singleLoop;
            sendState(singleLoop ? 113 : 114);
        }

        @Override
        public void callSeekToPosition(int position) {
            if (mediaPlayer != null) {
                // The position is in ms. Played time comes from the clock, not the position, so a
                // seek does not change it.
                mediaPlayer.seekTo(position);
            }
        }

        @Override
        public void callClickPositionPlay(HashMap<String, Integer> map, int catalogId) {
            List<Entry> list = entries();
            // The map is matched against the entries of indexMap's course; an unmatched map gets a
            // toast and no server call.
            int index = indexOf(list, map);
            if (index < 0) {
                ToastUtil.showShort("没有有效的课程!");
                return;
            }
            // Goes through the same server check and face check as a move, so the click takes
            // effect only after AudioCheckedPlayEvent.
            checkPlay(list, index);
        }
    }
}
