/*
 * Plays one audio URL at a time through a small pool of IjkMediaPlayer instances and reports
 * playback to the rest of the app over EventBus. A bound client drives it through AudioBinder.
 * Each play request takes a player from the available queue and moves the previous current player
 * to a recycle queue, and a thread pool resets recycled players and queues them as available
 * again. The prepared listener starts playback and begins a one-second progress loop driven by
 * handler message 13. On completion the service either replays the same URL or posts state 11,
 * depending on the loop mode.
 */
package com.talrivel.newdemo.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.talrivel.newdemo.entity.CourseAudioMessage;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LocalAudioPlayService extends Service implements MediaPlayer.OnBufferingUpdateListener, IjkMediaPlayer.OnNativeInvokeListener{
    /**
     * Caps how many players the two queues may hold together before a new one is built, and also
     * sizes the thread pool that resets players.
     */
    private static final int MEDIA_PLAYER_NUM = 4;
    private IjkMediaPlayer mMediaPlayer;
    private IjkMediaPlayer player;
    /**
     * Message 13 is the only one handled. Each run of updateSeekBar posts the next 13, so the loop
     * continues until something removes the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 13:
                    updateSeekBar();
                    break;
            }
        }
    };
    private ExecutorService mExecutorService = Executors.newScheduledThreadPool(MEDIA_PLAYER_NUM);
    /**
     * Players that are reset and ready to be handed out by findAvailableMediaPlayer.
     */
    private Queue<IjkMediaPlayer> mMediaPlayerQueue = new ArrayDeque<>();
    /**
     * Players that were current before the latest play request and still wait to be reset on the
     * executor.
     */
    private Queue<IjkMediaPlayer> mRecycleQueue = new ArrayDeque<>();
    private final Object mAvailableLocker = new Object();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //在服务和活动绑定一起
        return new AudioBinder();
    }

    private CourseAudioMessage courseAudioMessage;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both objects are created only here and then reused for every post, so progress and state
        // events rely on the service having been started, not only bound.
        courseAudioMessage = new CourseAudioMessage();
        message = new Message();
        return Service.START_STICKY;
    }

    private boolean isLoop;
    private String url;

    private void playCourse(final String url) {
        this.url = url;
        // Stops the progress loop of the previous track, so that a second loop is not stacked on
        // top once the new player is prepared.
        if (handler.hasMessages(13)) {
            handler.removeMessages(13);
        }
        // Replaces mMediaPlayer with another pooled player and sends the old one off to be reset
        // in the background.
        findAvailableMediaPlayer();
        mMediaPlayer.reset();
        // The player is captured when the runnable is posted; a later play call makes it stale.
        final IjkMediaPlayer mp = mMediaPlayer;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If play was requested again within the 500 ms delay, mMediaPlayer has moved on,
                // so only the latest request sets a source and prepares.
                if (mp != mMediaPlayer) {
                    return;
                }
                Log.i("zqlocal", "服务中开始播放:" + url);
                try {
                    // On an IOException the error is logged and preparation is skipped.
                    mp.setDataSource(url);
                } catch (IOException e) {
                    Log.i("zqlocal", "服务中开始播放异常:" + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                // Preparation finishes asynchronously in mPreparedListener, which starts playback.
                mp.prepareAsync();
            }
        }, 500);

    }

    private void pauseCourse() {
        // The progress loop keeps running while paused, so listeners still receive the unchanged
        // position every second.
        mMediaPlayer.pause();
        sendChangeAudioState(7);
    }

    private void rePlayCourse() {
        mMediaPlayer.start();
        sendChangeAudioState(6);
    }

    /**
     * The position is passed straight to the player, and no state event is posted for a seek.
     */
    private void seekToPosition(int progress) {
        mMediaPlayer.seekTo(progress);

    }

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Registered on every pooled player, so it fires for whichever player finished
            // preparing, while updateSeekBar reads from mMediaPlayer.
            iMediaPlayer.start();
            sendChangeAudioState(6);
            updateSeekBar();
        }
    };

    private IMediaPlayer.OnErrorListener onerrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.i("zqerror", "onError" + what + "----" + extra);
            // Removing message 13 ends the progress loop, and returning true reports the error as
            // handled.
            handler.removeMessages(13);
            return true;
        }
    };
    // 获取当前歌曲播放时间，并每隔一秒发送一条更新进度的消息给活动
    private void updateSeekBar() {
        Log.i("zq", "updateSeekBar: -------更新进度条");
        // The long duration and position are narrowed to int before they go into the reused
        // courseAudioMessage.
        int audioAllDuration = (int) mMediaPlayer.getDuration();
        int audioCurrentDuration = (int) mMediaPlayer.getCurrentPosition();
        courseAudioMessage.setAllDuration(audioAllDuration);
        courseAudioMessage.setCurrentDuration(audioCurrentDuration);
        EventBus.getDefault().post(courseAudioMessage);
        // Reposting itself keeps a one-second cycle going, and playCourse and onError remove the
        // pending message to break it.
        handler.sendEmptyMessageDelayed(13, 1000);
    }

    private Message message;

    private void sendChangeAudioState(int what) {
        // The same Message instance is changed and posted again each time, so a subscriber that
        // keeps the object sees its what value change on the next post.
        message.what = what;
        EventBus.getDefault().post(message);
    }

    private void listLoopCourse() {
        sendChangeAudioState(113);
        // With isLoop false, completion posts state 11 instead of replaying.
        isLoop = false;
    }

    private void singleLoopCourse() {
        sendChangeAudioState(114);
        isLoop = true;
    }

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Replaying goes through playCourse, so a single-loop repeat also switches to a
            // different pooled player and waits out the 500 ms delay.
            if (isLoop) { //单曲循环
                playCourse(url);
            } else {
                Log.i("zq", "播放完成,发送下一首的消息");
                sendChangeAudioState(11); //自动播放下一首
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer.resetListeners();
        }
        // shutdownNow drops queued reset tasks before the pooled players are released under the
        // lock.
        mExecutorService.shutdownNow();
        synchronized (mAvailableLocker) {
            for (IjkMediaPlayer p : mMediaPlayerQueue) {
                p.release();
            }
            for (IjkMediaPlayer p : mRecycleQueue) {
                p.release();
            }
            mMediaPlayerQueue.clear();
            mRecycleQueue.clear();
        }
        handler.removeMessages(13);
        Log.i("zq", "服务销毁并停止");
        IjkMediaPlayer.native_profileEnd();
    }


    /**
     * Exposes the playback controls to bound clients. callSeekToPositionPlay, callLastCourse and
     * callNextCourse do nothing here.
     */
    private class AudioBinder extends Binder implements ImplLocalAudioPlayService {

        @Override
        public void callPlayCourse(String s) {
            playCourse(s);
        }

        @Override
        public void callPauseCourse() {
            pauseCourse();
        }

        @Override
        public void callrePlayCourse() {
            rePlayCourse();
        }

        @Override
        public void callSeekToPositionPlay() {
        }

        @Override
        public void callSeekToPosition(int position) {
            seekToPosition(position);
        }

        @Override
        public void callLastCourse() {
        }

        @Override
        public void callNextCourse() {
        }

        @Override
        public void callSingleLoopCourse() {
            singleLoopCourse();
        }

        @Override
        public void callListLoopCourse() {
            listLoopCourse();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        return true;
    }

    /**
     * Example: on the first play both queues are empty, so a player is built and queued, nothing
     * is recycled, and that player becomes current. On the second play both queues are empty
     * again, because the current player sits in neither, and 4 > 0 holds. A second player is
     * built, the first goes to the recycle queue, the second becomes current, and one reset task
     * is submitted.
     */
    private void findAvailableMediaPlayer() {
        try {
            // A new player is built while the queues together hold fewer than MEDIA_PLAYER_NUM
            // players, or whenever none is available. The current player counts toward neither
            // queue.
            if (currentPlayerNumLegal() || mMediaPlayerQueue.isEmpty()) {
                IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Limits the protocols FFmpeg may open for this player to the listed ones.
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp");
                mediaPlayer.setOnPreparedListener(mPreparedListener);
                mediaPlayer.setOnCompletionListener(mCompletionListener);
                mediaPlayer.setOnErrorListener(onerrorListener);
                mediaPlayer.setOnNativeInvokeListener(this);
                queueAvailableMediaPlayer(mediaPlayer);
            }
            if (mMediaPlayer != null) {
                synchronized (mAvailableLocker) {
                    this.mRecycleQueue.add(mMediaPlayer);
                }
            }
            synchronized (mAvailableLocker) {
                this.mMediaPlayer = this.mMediaPlayerQueue.poll();
            }
            // Each play call submits one reset task, and each task takes one player from the
            // recycle queue.
            if (this.mRecycleQueue.size() > 0) {
                // 在后台重置回收的播放器，再放回可用队列
                this.mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        IjkMediaPlayer p;
                        synchronized (mAvailableLocker) {
                            p = mRecycleQueue.poll();
                        }
                        p.reset();
                        queueAvailableMediaPlayer(p);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private boolean currentPlayerNumLegal() {
        synchronized (mAvailableLocker) {
            return MEDIA_PLAYER_NUM > mMediaPlayerQueue.size() + mRecycleQueue.size();
        }
    }

    private void queueAvailableMediaPlayer(IjkMediaPlayer mp) {
        synchronized (mAvailableLocker) {
            mMediaPlayerQueue.add(mp);
        }
    }
}
