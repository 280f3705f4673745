/*
 * Builds the list of a course's downloaded non-video lessons, then starts and binds the audio
 * service and plays the starting lesson once the binding hands over the service. Every lesson
 * change goes through playAt, which updates the title and list and asks NSKUtils for the lesson's
 * local URL; that URL arrives in nskLocalAudioResultUrl, which passes it to the service.
 * Subscriber methods receive progress messages for the seek bar and time labels and state messages
 * for the play/pause buttons, the loop mode and moving on after a lesson ends. The field position
 * is the one index into lessons that all of these share.
 */
package com.talrivel.newdemo.course96k;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.CourseAudioMessage;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.model.DownloadModel;
import com.talrivel.newdemo.service.ImplLocalAudioPlayService;
import com.talrivel.newdemo.service.LocalAudioPlayService;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.NSKUtils;
import com.talrivel.newdemo.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays the downloaded audio lessons of a course (COURSEID String, COURSE_NAME, and
 * DOWNLOAD_VIDEOCODE, the code of the lesson to start with) through LocalAudioPlayService, from the
 * files in the download directory; the list of lessons opens from the directory button.
 */
public class LocalAudioPlayActivity extends BaseActivity implements NSKUtils.NskLocalAudioResultUrlListener {

    @BindView(R.id.audio_play_title_back)
    ImageView audioPlayTitleBack;
    @BindView(R.id.audioplay_courseName)
    TextView audioplayCourseName;
    @BindView(R.id.audioplay_course_simg)
    SimpleDraweeView audioplayCourseSimg;
    @BindView(R.id.audio_seekBar)
    SeekBar audioSeekBar;
    @BindView(R.id.audioplay_playing_time)
    TextView audioplayPlayingTime;
    @BindView(R.id.audioplay_all_time)
    TextView audioplayAllTime;
    @BindView(R.id.audio_play)
    ImageView audioPlay;
    @BindView(R.id.audio_pause)
    ImageView audioPause;
    @BindView(R.id.audio_play_last)
    ImageView audioPlayLast;
    @BindView(R.id.audio_play_next)
    ImageView audioPlayNext;
    @BindView(R.id.audio_play_directory)
    ImageView audioPlayDirectory;
    @BindView(R.id.dialog_colse)
    ImageView dialogColse;
    @BindView(R.id.audioplay_loop)
    ImageView audioplayLoop;
    @BindView(R.id.player_list)
    RecyclerView playerList;
    @BindView(R.id.player_list_dialog)
    LinearLayout playerListDialog;

    /**
     * Only the audio lessons, in the order DownloadModel returns them; position, the list adapter
     * and MoveNextEvent all index into this list.
     */
    private final List<DownloadedEntity> lessons = new ArrayList<>();
    /**
     * Set in initView to the index of the lesson whose code matches the intent, else left at 0
     * (the first lesson); after that it changes only inside playAt.
     */
    private int position;
    /**
     * Mirrors the loop mode the service last reported; the loop button asks for the opposite mode,
     * so this flips only when the service answers.
     */
    private boolean singleLoop;
    /**
     * Becomes true once a URL has been handed to the service; the play and pause buttons do
     * nothing before that.
     */
    private boolean started;
    /**
     * True while the user drags the seek bar, so progress messages don't move the thumb under the
     * finger.
     */
    private boolean trackingSeek;
    /**
     * Null until onServiceConnected and again after disconnection, so every use checks it first.
     */
    private ImplLocalAudioPlayService audioService;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the service's onBind to return an ImplLocalAudioPlayService binder.
            audioService = (ImplLocalAudioPlayService) service;
            // Playback starts here rather than in initData because nskLocalAudioResultUrl drops
            // the URL while audioService is still null.
            playAt(position);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioService = null;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_audio_play;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initView() {
        String courseId = getIntent().getStringExtra(Constant.COURSEID);
        String code = getIntent().getStringExtra(Constant.DOWNLOAD_VIDEOCODE);
        // Only non-video lessons are kept, and position takes the list's size just before the
        // matching lesson is added, which is that lesson's index. E.g. lessons V, A1, A2 with A2's
        // code: A1 goes in at 0, then position becomes 1 and A2 goes in at 1.
        for (DownloadedEntity lesson : DownloadModel.getDownloadedLessons(courseId)) {
            if (!lesson.isVideo()) {
                // equals is called on the lesson's code, so a missing intent code never matches;
                // if several lessons share the code, the last one wins.
                if (lesson.getVideoCode().equals(code)) {
                    position = lessons.size();
                }
                lessons.add(lesson);
            }
        }
        playerList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on the lessons list itself, so notifyDataSetChanged in playAt is
        // enough to move the state text to the new position.
        BaseQuickAdapter<DownloadedEntity, BaseViewHolder> adapter = new BaseQuickAdapter<DownloadedEntity, BaseViewHolder>(R.layout.item_download_lesson, lessons) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadedEntity item) {
                helper.setText(R.id.download_lesson_name, item.getCatalogName());
                // Rows are recycled, so every row other than the current one has its state text
                // cleared explicitly.
                helper.setText(R.id.download_lesson_state, helper.getAdapterPosition() == position ? "播放中" : "");
                helper.getView(R.id.download_lesson_check).setVisibility(View.GONE);
                helper.getView(R.id.download_lesson_delete).setVisibility(View.GONE);
            }
        };
        // The tap is posted on the default EventBus instead of calling playAt, so it reaches
        // onMoveNextEvent, which also closes the list.
        adapter.setOnItemClickListener((a, view, pos) -> EventBus.getDefault().post(new MoveNextEvent(pos)));
        playerList.setAdapter(adapter);
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackingSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent once, on release, in the same milliseconds the service reports,
                // and only if the service is bound.
                trackingSeek = false;
                if (audioService != null) {
                    audioService.callSeekToPosition(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // With nothing to play, the service is neither started nor bound; unRegisterSomething
        // tests the same condition, so it never unbinds a connection that was not made.
        if (lessons.isEmpty()) {
            showShortToast("没有已下载的音频");
            return;
        }
        // Started first: the service makes its state in onStartCommand, then the binding plays.
        Intent intent = new Intent(this, LocalAudioPlayService.class);
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void playAt(int index) {
        // Out-of-range indices are ignored, so Previous on the first lesson and Next on the last
        // do nothing.
        if (index < 0 || index >= lessons.size()) {
            return;
        }
        // position changes before the URL is requested, so the list marker and later Previous/Next
        // already refer to the new lesson while the URL is on its way.
        position = index;
        DownloadedEntity lesson = lessons.get(index);
        audioplayCourseName.setText(lesson.getCatalogName());
        playerList.getAdapter().notifyDataSetChanged();
        // Playback waits for the callback: NSKUtils answers through nskLocalAudioResultUrl with
        // this activity as listener.
        NSKUtils.getInstance().setNskLocalAudioResultUrlListener(this, lesson.getVideoCode());
    }

    @Override
    public void nskLocalAudioResultUrl(String url) {
        // If the service is not bound yet, the URL is dropped and started stays false.
        if (audioService != null) {
            audioService.callPlayCourse(url);
            started = true;
        }
    }

    @OnClick({R.id.audio_play_title_back, R.id.audio_play, R.id.audio_pause, R.id.audio_play_last, R.id.audio_play_next,
            R.id.audio_play_directory, R.id.dialog_colse, R.id.audioplay_loop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.audio_play_title_back:
                finish();
                break;
            case R.id.audio_play:
                if (audioService != null && started) {
                    audioService.callrePlayCourse();
                }
                break;
            case R.id.audio_pause:
                if (audioService != null && started) {
                    audioService.callPauseCourse();
                }
                break;
            case R.id.audio_play_last:
                playAt(position - 1);
                break;
            case R.id.audio_play_next:
                playAt(position + 1);
                break;
            case R.id.audio_play_directory:
                playerListDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.dialog_colse:
                playerListDialog.setVisibility(View.GONE);
                break;
            case R.id.audioplay_loop:
                // The loop flag and the control's description change only when the service
                // confirms the new mode in getAudioServiceData.
                if (audioService != null) {
                    if (singleLoop) {
                        audioService.callListLoopCourse();
                    } else {
                        audioService.callSingleLoopCourse();
                    }
                }
                break;
        }
    }

    /** The service's progress, each second (ms). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioServiceMsg(CourseAudioMessage message) {
        // While dragging, the bar's max and progress are left alone; the time labels below still
        // update.
        if (!trackingSeek) {
            audioSeekBar.setMax(message.getAllDuration());
            audioSeekBar.setProgress(message.getCurrentDuration());
        }
        audioplayAllTime.setText(TimeUtils.formateDuration(message.getAllDuration()));
        audioplayPlayingTime.setText(TimeUtils.formateDuration(message.getCurrentDuration()));
    }

    /** The service's state: 6 playing, 7 paused, 11 done (next lesson), 113 list loop, 114 single loop. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAudioServiceData(Message message) {
        switch (message.what) {
            case 6:
                audioPlay.setVisibility(View.GONE);
                audioPause.setVisibility(View.VISIBLE);
                break;
            case 7:
                audioPlay.setVisibility(View.VISIBLE);
                audioPause.setVisibility(View.GONE);
                break;
            case 11:
                audioPlay.setVisibility(View.VISIBLE);
                audioPause.setVisibility(View.GONE);
                // After a lesson ends the next one plays, wrapping to the first after the last:
                // with 3 lessons at position 2, (2 + 1) % 3 = 0.
                playAt((position + 1) % lessons.size());
                break;
            case 113:
                singleLoop = false;
                audioplayLoop.setContentDescription("列表循环");
                break;
            case 114:
                singleLoop = true;
                audioplayLoop.setContentDescription("单曲循环");
                break;
        }
    }

    /** A lesson chosen in the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveNextEvent(MoveNextEvent event) {
        // The list is closed first; playAt then ignores positions out of range.
        playerListDialog.setVisibility(View.GONE);
        playAt(event.getPosition());
    }

    @Override
    public void unRegisterSomething() {
        // The same condition as in initData, so the service is unbound and stopped only when it
        // was started and bound.
        if (!lessons.isEmpty()) {
            unbindService(connection);
            // Stopping after unbinding ends the started service as well, so it doesn't outlive
            // this screen.
            stopService(new Intent(this, LocalAudioPlayService.class));
        }
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }
}
