// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): a player with no decoder. Preparing reads the
// media's length from its metadata (MediaMetadataRetriever) and fails for a local file that is not
// there; while started, the position follows the clock, and completion is reported when it reaches
// the length. Callbacks come on the looper of the thread that made the player.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final Handler handler;
    private final Map<String, String> formatOptions = new HashMap<>();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnNativeInvokeListener onNativeInvokeListener;
    private int audioStreamType;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long startedAt;
    private final Runnable complete = this::onReachedEnd;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** There is no native profiler in this stand-in, so there is nothing to end. */
    public static void native_profileEnd() {
    }

    /**
     * Only format options are kept, and none of them changes playback here; ijkplayer passes
     * options of every category on to its native player.
     */
    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_FORMAT) {
            formatOptions.put(name, value);
        }
    }

    /**
     * The listener is kept but never called in this stub, whereas ijkplayer calls it on events
     * from its native layer.
     */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        this.onNativeInvokeListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    public void setDataSource(String path) throws IOException {
        if (dataSource != null) {
            throw new IllegalStateException("setDataSource called twice without reset()");
        }
        dataSource = path;
    }

    /** Reads the length off the main thread, then reports prepared (or an error) on the player's looper. */
    public void prepareAsync() {
        final String source = dataSource;
        if (source == null) {
            throw new IllegalStateException("No data source");
        }
        new Thread(() -> {
            final boolean missing = isLocal(source) && !new File(localPath(source)).isFile();
            final long length = missing ? 0 : readDuration(source);
            handler.post(() -> {
                if (!source.equals(dataSource)) {
                    return;
                }
                if (missing) {
                    if (onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(this);
                        }
                    }
                    return;
                }
                duration = length;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(this);
                }
            });
        }, "IjkMediaPlayer-prepare").start();
    }

    private static boolean isLocal(String source) {
        return !source.contains("://") || source.startsWith("file://");
    }

    private static String localPath(String source) {
        return source.startsWith("file://") ? source.substring("file://".length()) : source;
    }

    private static long readDuration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isLocal(source)) {
                retriever.setDataSource(localPath(source));
            } else {
                retriever.setDataSource(source, new HashMap<String, String>());
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        if (duration > 0) {
            handler.postDelayed(complete, Math.max(0, duration - position));
        }
    }

    private void onReachedEnd() {
        position = duration;
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        long now = position + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public void reset() {
        handler.removeCallbacks(complete);
        dataSource = null;
        prepared = false;
        playing = false;
        duration = 0;
        position = 0;
    }

    /**
     * Unlike ijkplayer, whose release frees the native player for good, this only resets. The
     * object still accepts a new data source, and its listeners stay set.
     */
    public void release() {
        reset();
    }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onNativeInvokeListener = null;
    }
}
