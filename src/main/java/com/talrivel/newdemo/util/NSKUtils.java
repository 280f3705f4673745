/*
 * Turns a course media address into a playable address through the MediaServer SDK, for online
 * standard, high-definition and audio streams and for downloaded audio and video files. Each
 * public setter stores its listener in this shared object and at once starts the matching
 * asynchronous prepare call. The SDK answers later, and the callback reads the listener field at
 * that moment. So calling the same setter again before the first answer arrives sends both answers
 * to the newer listener. Network streams answer through the JSONObject callback, which is read by
 * key and passed through preparePlay; local files answer through the String callback, which is
 * passed on unchanged.
 */
package com.talrivel.newdemo.util;

import android.util.Log;

import com.koo96.sdk.MediaServer;
import com.orhanobut.logger.Logger;
import com.talrivel.newdemo.course96k.video.Const96k;

import org.json.JSONObject;

public class NSKUtils {



    /**
     * Created lazily by getInstance, so every caller that goes through getInstance shares it and
     * the listener fields below.
     */
    private static NSKUtils instance;
    /**
     * Each field is replaced by its matching setter and never cleared after a result, so it keeps
     * pointing to the last caller of that setter.
     */
    protected NskStandardResultUrlListener nskStandardResultUrlListener;
    protected NskHDResultUrlListener nskHDResultUrlListener;
    protected NskAudioResultUrlListener nskAudioResultUrlListener;
    protected NskLocalAudioResultUrlListener nskLocalAudioResultUrlListener;
    private NskLocalVideoResultUrlListener nskLocalVideoResultUrlListener;


    /*标清*/
    public String VIDEO_LOW_URL = "96ke_low_url";
    /*高清*/
    public String VIDEO_HIGH_URL = "96ke_high_url";
    /*音频*/
    public String MP3_AUDIO_URL = "96ke_audio_url";

    /*96k专属下载路径*/
    public static String DOWNLOAD96K_LOW_URL = "96k_low_url";
    public static String DOWNLOAD96K_HIGH_URL = "96k_high_url";
    public static String DOWNLOAD96K_AUDIO_URL = "96k_audio_url";


    /*下载文件存储地址*/
    public String DOWNLOAD_FILE_NAME = "/yzlvideodownload/";

    /**
     * The null check and the creation both run under the class lock, so two threads calling at the
     * same time still get one instance.
     */
    public static NSKUtils getInstance() {
        synchronized (NSKUtils.class) {
            if (instance == null) {
                instance = new NSKUtils();
            }
        }
        return instance;
    }


    /**
     * 在线播放
     * 标清
     *
     * @param videoUrl 二级返回地址
     */
    public void setNskStandardResultUrlListener(NskStandardResultUrlListener nskStandardResultUrlListener, String videoUrl) {
        // The listener is stored before the request starts, because the callback reads this field
        // when it runs rather than a copy taken now.
        this.nskStandardResultUrlListener = nskStandardResultUrlListener;
        getStandardNetUrl(videoUrl);
    }

    /**
     * Returns at once; the result comes later through the callbacks below, and the address is
     * handed to the SDK unchanged.
     */
    private void getStandardNetUrl(String videoUrl) {
        MediaServer.prepareNetworkStreamAsync(videoUrl, false, new MediaServer.OnPreparedListener() {
            // Network streams report through the JSONObject overload in this class, so this one is
            // left empty.
            @Override
            public void onPrepared(String uri) {

            }

            @Override
            public void onPrepared(JSONObject output) {
                Log.i("zqnsk","解析视频在线地址:"+output.toString());
                // Any exception in the try ends in nskStandardError with its message. That covers
                // a missing key, a failing preparePlay, or an exception thrown by the listener's
                // own nskStandardResultUrl.
                try {
                    // Reads the VIDEO_LOW_URL key of the SDK's JSON answer and runs that value
                    // through preparePlay. The HD and audio paths do the same with VIDEO_HIGH_URL
                    // and MP3_AUDIO_URL.
                    nskStandardResultUrlListener.nskStandardResultUrl(MediaServer.preparePlay(output.getString(VIDEO_LOW_URL)));
                } catch (Exception e) {
                    Log.i("zqnsk","解析视频在线地址异常:"+e.getMessage());
                    nskStandardResultUrlListener.nskStandardError(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Only logs here; the standard listener is told of failure only through the catch
                // above.
                Log.i("zqnsk","解析视频在线地址错误");
            }
        });

    }

    /**
     * nskStandardError receives the exception message, which is null when the exception carried
     * none.
     */
    public interface NskStandardResultUrlListener {
        void nskStandardResultUrl(String url);
        void nskStandardError(String msg);
    }

    /**
     * 在线播放
     * 高清
     *
     * @param videoUrl 二级返回地址
     */
    public void setNskHDResultUrlListener(NskHDResultUrlListener nskHDResultUrlListener, String videoUrl) {
        this.nskHDResultUrlListener = nskHDResultUrlListener;
        getHDNetUrl(videoUrl);
    }

    /**
     * Same flow as the standard path but reads the high key, and the HD interface has only a
     * success method, so failures here are printed and not reported.
     */
    private void getHDNetUrl(String videoUrl) {
        MediaServer.prepareNetworkStreamAsync(videoUrl, false, new MediaServer.OnPreparedListener() {
            @Override
            public void onPrepared(String uri) {

            }

            @Override
            public void onPrepared(JSONObject output) {
                try {
                    nskHDResultUrlListener.nskHDResultUrl(MediaServer.preparePlay(output.getString(VIDEO_HIGH_URL)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {

            }
        });

    }

    public interface NskHDResultUrlListener {
        void nskHDResultUrl(String url);
    }

    /**
     * 在线播放
     * 音频
     *
     * 解析异常或错误时回调失败
     * @param videoUrl 二级返回地址
     */
    public void setNskAudioResultUrlListener(NskAudioResultUrlListener nskAudioResultUrlListener, String videoUrl) {
        this.nskAudioResultUrlListener = nskAudioResultUrlListener;
        getAudioNetUrl(videoUrl);
    }

    private void getAudioNetUrl(String videoUrl) {
        // The raw address is logged first. A caught exception and the SDK's onError both end in
        // nskAudioResultError, so the audio listener hears of every failure.
        Logger.i(videoUrl);
        MediaServer.prepareNetworkStreamAsync(videoUrl, false, new MediaServer.OnPreparedListener() {
            @Override
            public void onPrepared(String uri) {

            }

            @Override
            public void onPrepared(JSONObject output) {
                try {
                    nskAudioResultUrlListener.nskAudioResultUrl(MediaServer.preparePlay(output.getString(MP3_AUDIO_URL)));
                } catch (Exception e) {
                    Log.i("zqnsk","解析音频在线地址异常:"+e.getMessage());
                    nskAudioResultUrlListener.nskAudioResultError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                Log.i("zqnsk","解析音频在线地址错误");
                nskAudioResultUrlListener.nskAudioResultError();
            }
        });

    }

    /**
     * The error callback carries no message; the caller learns only that the audio address could
     * not be prepared.
     */
    public interface NskAudioResultUrlListener {
        void nskAudioResultUrl(String url);
        void nskAudioResultError();
    }

    /**
     * 音频离线播放
     *
     * @param url 下载的存储路径
     */
    public void setNskLocalAudioResultUrlListener(NskLocalAudioResultUrlListener nskLocalAudioResultUrlListener, String url) {
        this.nskLocalAudioResultUrlListener = nskLocalAudioResultUrlListener;
        getAudioLocalUrl(url);
    }

    private void getAudioLocalUrl(String url) {
        // The path is Const96k.DOWNLOAD_PATH, a slash, then the given name, so a.mp3 becomes
        // DOWNLOAD_PATH/a.mp3. This call passes 3 and 10 where the local video call passes 2 and
        // 10.
        MediaServer.prepareLocalFileAsync(Const96k.DOWNLOAD_PATH+"/"+url, 3, 10, new MediaServer.OnPreparedListener() {
            // Local files answer through the String overload, and the uri is handed to the
            // listener as received.
            @Override
            public void onPrepared(String uri) {
                try {
                    nskLocalAudioResultUrlListener.nskLocalAudioResultUrl(uri);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onPrepared(JSONObject output) {

            }

            @Override
            public void onError() {

            }
        });
    }

    public interface NskLocalAudioResultUrlListener {
        void nskLocalAudioResultUrl(String url);
    }

    /**
     * 视频离线播放
     *
     * @param DOWNLOAD_PATH 下载的存储路径
     */
    public void setNskLocalVideoResultUrlListener(NskLocalVideoResultUrlListener nskLocalVideoResultUrlListener, String DOWNLOAD_PATH) {
        this.nskLocalVideoResultUrlListener = nskLocalVideoResultUrlListener;
        getLocalVideoUrl(DOWNLOAD_PATH);
    }

    /**
     * The parameter is appended after Const96k.DOWNLOAD_PATH and a slash, in the same way as in
     * the local audio path.
     */
    private void getLocalVideoUrl(String DOWNLOAD_PATH) {
        Log.i("zq","传递到工具类类中的url"+DOWNLOAD_PATH);
        MediaServer.prepareLocalFileAsync(Const96k.DOWNLOAD_PATH+"/"+ DOWNLOAD_PATH, 2, 10, new MediaServer.OnPreparedListener() {
            @Override
            public void onPrepared(String uri) {
                try {
                    Log.i("zq","解析后的m3u8地址----"+uri);
                    nskLocalVideoResultUrlListener.nskLocalVideoResultUrl(uri);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onPrepared(JSONObject output) {
            }

            @Override
            public void onError() {
            }
        });
    }

    public interface NskLocalVideoResultUrlListener {
        void nskLocalVideoResultUrl(String url);
    }

    private static String getAudioDownloadUrl(String downloadUrl) {
        return null;
    }

    private static String getStandardDownloadUrl(String downloadUrl) {
        return null;
    }

    private static String getHDDownloadUrl(String downloadUrl) {
        return null;
    }
}
