/*
 * Sets up the whole app at launch: it installs multidex, initialises the UI, logging, video,
 * database, live and interactive SDKs, and configures face detection. Static fields hold app-wide
 * state that other classes read directly. Activity lifecycle callbacks keep a list of live
 * activities and two counters. The counters switch CCAtlasClient sub-stream audio as the app moves
 * between foreground and background, and reset the interactive session once every activity is
 * destroyed. exitApp finishes every tracked activity. A face API access token is fetched
 * asynchronously, and its result is only logged.
 */
package com.talrivel.newdemo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.livemodule.LiveSDKHelper;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltavex.easyconvey.MyEventBusIndex;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.talrivel.jineng.faceid.APIService;
import com.talrivel.jineng.faceid.Config;
import com.talrivel.jineng.faceid.exception.FaceError;
import com.talrivel.jineng.faceid.model.AccessToken;
import com.talrivel.jineng.faceid.utils.OnResultListener;
import com.talrivel.newdemo.course96k.download.greendao.GreenDaoManager;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zzhoujay.richtext.RichText;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Must be named as the application class for onCreate and the lifecycle callbacks to run.
 */
public class DemoApplication extends MultiDexApplication {
    public static Context mContext;
    /**
     * Set at the start of onCreate; getAppContext returns null before that.
     */
    private static DemoApplication demoApplication;
    /**
     * Created in onCreate and kept in creation order by the lifecycle callbacks; exitApp reads it.
     */
    public static LinkedList<Activity> activityLinkedList;
    public static CopyOnWriteArrayList<String> remindStrings = new CopyOnWriteArrayList<>();
    public static String shopKey = "";
    public static String userLoginToken = "";
    public static int mAppStatus = -1;
    public static int sClassDirection;
    public static String sealSwitch;
    //记录倒计时的时间
    public static long mNamedTimeEnd;
    //点名总次数
    public static int mNamedTotalCount;
    //已点名的次数
    public static int mNamedCount;
    //语音状态
    public static int isSpeakStatus = 0;
    public static boolean isConnect;
    //是否启动服务标识
    public static boolean webSocketServiceOnline;
    public static boolean updataState;
    public static String mFisrtCityName;
    public static String mAreaCode;

    /**
     * Returns the Application instance, which lives as long as the process.
     */
    public static Context getAppContext() {
        return demoApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because getAppContext is used a few lines later to read preferences.
        demoApplication = this;
        // Created before the lifecycle callbacks are registered, since they add to it.
        activityLinkedList = new LinkedList<>();
        AutoLayoutConifg.getInstance().useDeviceSize();
        RichText.initCacheDir(this);
        initFresco();
        initLogger();
        Debuger.enable();
        GreenDaoManager.getInstance();
        GSYVideoManager.instance().setLogLevel(8);
        userLoginToken= PreferencesUtils.getString(getAppContext(), Constant.USER_LOGIN_TOKEN);
        userLoginToken="";
        // The stored face id is cleared on every launch.
        PreferencesUtils.putString(this, Constant.FACE_ID, "");
        EventBus.builder().ignoreGeneratedIndex(false).addIndex(new MyEventBusIndex()).build();
        //初始化课堂互动
        CCInteractSDK.init(getApplicationContext(), false);
        //初始化直播SDK
        LiveSDKHelper.initSDK(this);
        //监听App所有页面是否退出
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // mActivityCount counts activities created and not yet destroyed;
                // startedActivityCount counts activities started and not yet stopped.
                activityLinkedList.add(activity);
                // mActivityCount counts activities created and not yet destroyed. startedActivityCount counts
                // activities started and not yet stopped.
                mActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from zero started activities to one means the app came to the foreground.
                if (startedActivityCount == 0) {
                    //从后台切换到前台
                    CCAtlasClient.getInstance().setSubStreamAudio(true);
                }
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Worked case: A starts (0→1, audio on), B starts (1→2), A stops (2→1), B stops
                // (1→0, audio off).
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    //从前台切换到后台
                    CCAtlasClient.getInstance().setSubStreamAudio(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityLinkedList.remove(activity);
                mActivityCount--;
                // The <= 0 test still fires if the count ever drops below zero, so the reset and
                // release are not skipped.
                if (mActivityCount <= 0) {
                    //所有页面已退出，重置互动会话并释放资源
                    InteractSessionManager.getInstance().reset();
                    CCAtlasClient.getInstance().release();
                }
            }

        });


        // Face SDK setup runs before the face API client is initialised.
        initLib();
        APIService.getInstance().init(this);
        APIService.getInstance().setGroupId(Config.groupID);
        // The token request is asynchronous, and its success result is handed to the main-thread
        // handler.
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                Log.i("faceId", "AccessToken received");
                // handler is a field initialiser, so it exists from construction, before onCreate
                // registers this callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("faceId", "启动成功");
                    }
                });
            }

            @Override
            public void onError(FaceError error) {
                // 调用失败，返回异常对象FaceError
                Log.e("faceId", "AccessTokenError:" + error);
                error.printStackTrace();
            }
           },this,Config.apiKey,Config.secretKey);
    }

    /**
     * 关闭应用
     */
    public static void exitApp() {
        // Nothing to finish before onCreate has run or when no activity is alive.
        if (activityLinkedList == null || activityLinkedList.isEmpty()) {
            return;
        }
        // Removal from the list happens in onActivityDestroyed, which Android runs after finish
        // returns, so this loop does not change the list while iterating it.
        for (Activity activity : activityLinkedList) {
            activity.finish();
        }
    }

    private void initFresco() {
        Fresco.initialize(this);
    }

    private void initLogger() {
        // Output format: no thread info, one method line per entry, and a fixed tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .tag("demonet")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority and tag suppresses all Logger output through
                // this adapter.
                return false;
            }
        });
    }

    /**
     * Both counters are touched only from lifecycle callbacks, which run on the main thread.
     */
    private int startedActivityCount;
    private int mActivityCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());


    private void initLib() {
        // The license id and file come from Config; setFaceConfig must follow, because it needs
        // the tracker from the initialised manager.
        FaceSDKManager.getInstance().init(this, Config.licenseID, Config.licenseFileName);
        setFaceConfig();
    }

    private void setFaceConfig() {
        // The thresholds below are set on the tracker that FaceSDKManager holds for this context.
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);
        // 设置模糊度阈值
        tracker.set_blur_thr(0.5f);
        // 设置光照阈值
        tracker.set_illum_thr(40f);
        // 设置遮挡阈值
        tracker.set_occlu_thr(0.5f);
        // 设置人脸姿态角阈值
        tracker.set_eulur_angle_thr(45, 45, 45);
        // 设置可检测到的最小人脸阈值
        tracker.set_min_face_size(100);
        // 设置可检测到的人脸阈值
        tracker.set_notFace_thr(0.6f);
        // 设置抠图宽高
        tracker.set_cropFaceSize(100);
        // 设置质量检测
        tracker.set_isCheckQuality(true);
        // 设置活体检测
        tracker.set_isVerifyLive(true);
    }
}
