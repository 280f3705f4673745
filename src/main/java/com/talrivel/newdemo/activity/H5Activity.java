/*
 * Hosts a web page in an AgentWeb view and exposes a JavaScript bridge object named android,
 * through which the page asks for native actions: closing the screen, showing a recharge popup,
 * binding a Wechat account, opening course details, or entering a live room or replay after face
 * verification. The live and replay callbacks store their ids and a createTime stamp in fields,
 * and onActivityResult reads them once the face check or player screen returns. While playback
 * runs, liveRunnable on liveHandler counts seconds into liveTime. When playback ends, through
 * onActivityResult or a LiveResultEvent, a count of 30 or more is saved through RecordStudyTools.
 * Online and offline status messages are built with Gson and posted as SendMessage events around
 * playback.
 */
package com.talrivel.newdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bokecc.ccsskt.example.util.ParseMsgUtil;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.course96k.LocalVideoPlayActivity;
import com.talrivel.newdemo.entity.LiveResultEvent;
import com.talrivel.newdemo.entity.WebSocketMessage;
import com.talrivel.newdemo.main.ClassroomLiveDetailActivity;
import com.talrivel.newdemo.main.LiveDetailNewAct;
import com.talrivel.newdemo.main.LivePlayActivity;
import com.talrivel.newdemo.service.SendMessage;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.JsCallBack;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RecordStudyTools;
import com.talrivel.newdemo.widget.FaceCheckDialog;
import com.talrivel.newdemo.widget.RechargePop;
import com.talrivel.newdemo.widget.UsualDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * H5界面：运用AgentWeb实现Js与Android间互相调用
 * */
public class H5Activity extends BaseActivity {

    /**
     * Anchor view for the recharge popup when the page calls onRecharge.
     */
    @BindView(R.id.h5_dialog_view)
    View h5DialogView;
    /**
     * Container that AgentWeb fills with its WebView.
     */
    @BindView(R.id.h5_root_view)
    FrameLayout h5RootView;

    /**
     * Assigned only in initData; onPause, onResume, onDestroy, onKeyDown and the bind handler all
     * dereference it, so initData must have run before any of them.
     */
    private AgentWeb mAgentWeb;
    /**
     * Built once in initData; picking a price opens RechargeActivity with that price stored under
     * Constant.RECHARGE_PRICE.
     */
    private RechargePop rechargePop;

    @Override
    protected View injectTarget() {
        // Returns the same root FrameLayout that AgentWeb later attaches its WebView to.
        return findViewById(R.id.h5_root_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_layout;
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void applyResult() {

    }

    @Override
    protected void initData() {
        // The url and tag extras come from the launching Intent; a missing tag reads as 0.
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        int tag = intent.getIntExtra("tag", 0);
        //根据标识值确定StatusBar的颜色
        switch (tag) {
            case 1:
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f1624d"));
                break;
            case 2:
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
                break;
            case 3:
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
                break;
            case 4:
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#eff6fe"));
                break;
            case 5:
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#3e83e5"));
                break;
            case 6:
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
        //初始化充值弹窗
        rechargePop = new RechargePop(this);
        rechargePop.setOnRechargeItemClickLister(price -> {
            Bundle bundle = new Bundle();
            bundle.putDouble(Constant.RECHARGE_PRICE, price);
            startActivity(RechargeActivity.class, bundle);
        });
        //同步当前web页面Cookie
        AgentWebConfig.syncCookie(Address.H5URL, "msid=" + DemoApplication.userLoginToken);
        AgentWebConfig.syncCookie(Address.H5URL, "noMobile=1");
        //开始加载渲染当前web页面
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(h5RootView, new LinearLayout.LayoutParams(-1,
                        -1))
                .useDefaultIndicator(getResources().getColor(R.color.main_color))
                .createAgentWeb()
                .ready()
                .go(url);
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        //WebView设置长按监听事件，实现图片的保存功能
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            switch (hitTestResult.getType()) {
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    if (!TextUtils.isEmpty(hitTestResult.getExtra())) {
                        if (hitTestResult.getExtra().contains("data:image")) {
                            UsualDialog saveImageDialog = new UsualDialog();
                            saveImageDialog.setMessage("保存图片到手机相册");
                            saveImageDialog.setOnPositiveClickListener("确定", () -> {
                                Log.i("wtf", "H5_image：" + hitTestResult.getExtra());
                                // The extra is the whole data URL, for example
                                // data:image/png;base64,AAAA, and base64ToPicture decodes only the
                                // part after the comma.
                                Bitmap bitmap = base64ToPicture(hitTestResult.getExtra());
                                savePictureToAlbum(this, bitmap);
                            });
                            saveImageDialog.setOnNegativeClickListener("取消", () -> {

                            });
                            saveImageDialog.show(getSupportFragmentManager(), "SaveImageDialog");
                        }
                    }
                    return true;
            }
            return false;
        });
        //初始化JS回调监听，做一些约定的动作
        JsCallBack callBack = new JsCallBack();
        callBack.setOnJsActionListener(new JsCallBack.OnJsActionListener() {

            @Override
            public void onBack() {
                //关闭当前H5界面
                finish();
            }

            @Override
            public void onRecharge() {
                //唤起充值弹窗
                rechargePop.showPopupWindow(h5DialogView);
            }

            @Override
            public void onBindingWithWechat() {
                //绑定微信
                bindingWithWechat();
            }

            @Override
            public void onEnterCourse(String type, String courseId, String courseImg, String courseName) {
                //进入课程详情
                Bundle bundle = new Bundle();
                // Integer.parseInt throws NumberFormatException if the page sends a courseId that
                // is not numeric.
                bundle.putInt(Constant.COURSEID, Integer.parseInt(courseId));
                // LIVE and SMALL open their own detail screens with only the id; any other type
                // opens CourseDetailActivity and also passes the type, image and name.
                if ("LIVE".equals(type)) {
                    startActivity(LiveDetailNewAct.class, bundle);
                } else if ("SMALL".equals(type)) {
                    startActivity(ClassroomLiveDetailActivity.class, bundle);
                } else {
                    bundle.putString(Constant.COURSE_TYPE_KEY, type);
                    bundle.putString(Constant.COURSE_IMG_KEY, courseImg);
                    bundle.putString(Constant.COURSE_NAME, courseName);
                    startActivity(CourseDetailActivity.class, bundle);
                }
            }

            @Override
            public void onEnterLive(String courseId, String type) {
                //进入直播课程详情
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.COURSEID, Integer.parseInt(courseId));
                // Types other than LIVE and SMALL open nothing.
                if ("LIVE".equals(type)) {
                    startActivity(LiveDetailNewAct.class, bundle);
                } else if ("SMALL".equals(type)) {
                    startActivity(ClassroomLiveDetailActivity.class, bundle);
                }
            }

            //人脸验证后进入直播间
            @Override
            public void onEnterLiveRoom(String roomId, String studentCode, String liveAccount, String courseId, String catalogId, String materialId) {
                // onActivityResult reads these fields after the face check returns under
                // CHECK_CODE_LIVE; createTime marks when the attempt began and goes into the study
                // record.
                H5Activity.this.courseId = courseId;
                H5Activity.this.catalogId = catalogId;
                H5Activity.this.materialId = materialId;
                H5Activity.this.roomId = roomId;
                H5Activity.this.studentCode = studentCode;
                H5Activity.this.liveAccount = liveAccount;
                createTime = String.valueOf(System.currentTimeMillis());
                FaceCheckDialog checkDialog = new FaceCheckDialog();
                checkDialog.setOnCheckFaceListener(() -> {
                    // The result returns to onActivityResult under CHECK_CODE_LIVE.
                    startActivityForResult(DetectLoginActivity.class, CHECK_CODE_LIVE);
                });
                checkDialog.show(getSupportFragmentManager(), "FaceCheckDialog");
            }

            //解析地址进入课堂直播
            @Override
            public void onEnterClassLiveRoom(String url, String studentCode, String courseId, String catalogId, String materialId) {
                // Only the course ids and createTime are stored here, so roomId, studentCode and
                // liveAccount keep whatever values they had before. ParseMsgUtil enters the room
                // itself, and its callbacks switch between the loading view and the content view.
                H5Activity.this.courseId = courseId;
                H5Activity.this.catalogId = catalogId;
                H5Activity.this.materialId = materialId;
                createTime = String.valueOf(System.currentTimeMillis());
                String userName = PreferencesUtils.getString(H5Activity.this, Constant.USER_NAME_KEY);
                // If no user name is stored, a default display name is sent instead.
                ParseMsgUtil.parseUrl(H5Activity.this, url, studentCode, TextUtils.isEmpty(userName) ? "Android用户" : userName, new ParseMsgUtil.ParseCallBack() {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess() {
                        showContentView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showContentView();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onReplay(String replayType, String playName, String playCode, String playUrl, String courseId, String catalogId, String materialId) {
                // onActivityResult uses replayType and the play fields after the face check
                // returns under CHECK_CODE_REPLAY, picking VIDEO or LIVE playback.
                H5Activity.this.courseId = courseId;
                H5Activity.this.catalogId = catalogId;
                H5Activity.this.materialId = materialId;
                H5Activity.this.replayType = replayType;
                H5Activity.this.playName = playName;
                H5Activity.this.playCode = playCode;
                H5Activity.this.playUrl = playUrl;
                createTime = String.valueOf(System.currentTimeMillis());
                FaceCheckDialog checkDialog = new FaceCheckDialog();
                checkDialog.setOnCheckFaceListener(() -> {
                    startActivityForResult(DetectLoginActivity.class, CHECK_CODE_REPLAY);
                });
                checkDialog.show(getSupportFragmentManager(), "FaceCheckDialog");
            }

            @Override
            public void onJsLog(String message) {
                Log.i("wtf", "JS Log：" + message);
            }
        });
        //以对象的方式注册为JS端通信
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", callBack);
    }

    @Override
    protected void onPause() {
        // The WebView is paused and resumed together with the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        //清除缓存
        AgentWebConfig.clearDiskCache(this);
        // Removing all cookies also drops the msid cookie set in initData.
        AgentWebConfig.removeAllCookies();
        // Stops the viewing timer so liveRunnable is not posted again after the activity is gone.
        liveHandler.removeCallbacks(liveRunnable);
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb consumes the key when it can use it, for example Back while there is web
        // history; otherwise the activity's default handling runs.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each listener callback wraps its outcome in a Message and sends it to handler, which runs on
     * the main looper, so the Toast and the JS call happen on the UI thread. arg2 carries the
     * action code, and obj carries the platform or the throwable.
     */
    private void bindingWithWechat() {
        //绑定第三方(微信)账号
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String,
                    Object> hashMap) {
                Message message = new Message();
                message.what = MSG_COMPLETE;
                message.arg2 = i;
                message.obj = platform;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message message = new Message();
                message.what = MSG_ERROR;
                message.arg2 = i;
                message.obj = throwable;
                handler.sendMessage(message);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = new Message();
                message.what = MSG_CANCEL;
                message.arg2 = i;
                message.obj = platform;
                handler.sendMessage(message);
            }
        });
        wechat.authorize();
    }

    /**
     * what codes passed from the Wechat listener to handler; they only need to be distinct from
     * each other.
     */
    private static final int MSG_CANCEL = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_COMPLETE = 3;
    /**
     * A cancel does nothing. An error shows the throwable's message in a Toast. On completion, the
     * authorized user id is read from the platform database and passed to the page's
     * appBindAccountWxNextFn function. Returning false also lets Handler.handleMessage run, which
     * does nothing by default.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), (Message message) ->
    {
        switch (message.what) {
            case MSG_CANCEL:

                break;
            case MSG_ERROR:
                Object objError = message.obj;
                String errorMessage = "失败:" + ((Throwable) objError).getMessage();
                Toast.makeText(H5Activity.this, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            case MSG_COMPLETE:
                Platform platform = (Platform) message.obj;
                String userId = platform.getDb().getUserId();
                mAgentWeb.getJsAccessEntrace().quickCallJs("appBindAccountWxNextFn", userId);
                break;
        }
        return false;
    });

    /**
     * base64转为bitmap
     */
    public Bitmap base64ToPicture(String base64Data) {
        if (TextUtils.isEmpty(base64Data) || !base64Data.contains(",")) {
            return null;
        }
        base64Data = base64Data.split(",")[1];
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * 保存图片到手机相册
     */
    public void savePictureToAlbum(Context context, Bitmap bitmap) {
        // A null bitmap, such as from a failed decode, ends the method without writing anything.
        if (bitmap == null) {
            return;
        }
        // The file goes in shareImage under external storage and is named after the current
        // millisecond time plus .jpg, so two saves in the same millisecond would use the same
        // name.
        String path = Environment.getExternalStorageDirectory().getPath() + "/shareImage/";
        File file;
        long currentTimeMillis = System.currentTimeMillis();
        String name = currentTimeMillis + ".jpg";
        file = new File(path + name);
        try {
            if (!file.exists()) {
                // mkdirs creates the shareImage folder the first time a picture is saved.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // try-with-resources closes the stream even if compress or flush throws; quality 100
            // is the highest JPEG quality.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            Toast.makeText(this.context, "已保存到手机相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A media scan broadcast for the file's URI asks the system gallery to index the new
        // picture.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + name)));

    }

    @Override
    public void showDataSuccess(Object object) {

    }

    @Override
    public void showDataError(String errorMsg) {

    }

    @Override
    protected void reloadActivity() {

    }

    //观看直播模块代码
    private Handler liveHandler = new Handler();
    private String courseId;
    private String catalogId;
    private String materialId;
    /**
     * Millisecond timestamp string set when a live, class-live or replay flow starts; it is the
     * last argument of every study record saved here.
     */
    private String createTime;
    /**
     * Seconds counted by liveRunnable; each start of the timer resets it to 0.
     */
    private int liveTime;

    /**
     * Logs into the DWLive room with the given viewer token and user id; the face check path
     * passes studentCode as the token and liveAccount as the user id. On success, it reports
     * online status, opens LivePlayActivity under LIVE_REQUEST_CODE and starts the timer. On an
     * exception, it only restores the content view and logs the message.
     */
    private void enterLiveRoom(String roomId, String viewToken, String userName, String userId) {
        showLoadingView();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomId);
        loginInfo.setUserId(userId);
        loginInfo.setViewerName(userName);
        loginInfo.setViewerToken(viewToken);
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                webOnline();
                // Showing the content view is posted to the UI thread with runOnUiThread, in case
                // the login callback arrives on another thread.
                runOnUiThread(() -> {
                    showContentView();
                });
                startActivityForResult(LivePlayActivity.class, LIVE_REQUEST_CODE);
                //统计
                Log.i("wtf", "liveTime：start");
                liveTime = 0;
                // The first tick comes after one second; liveRunnable then posts itself again
                // every second until removeCallbacks stops it.
                liveHandler.postDelayed(liveRunnable, 1000);
            }

            @Override
            public void onException(DWLiveException e) {
                runOnUiThread(() -> {
                    showContentView();
                });
                Log.i("wtf", "登录失败" + e.getLocalizedMessage());
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

    /**
     * 视频时间计时器
     */
    Runnable liveRunnable = new Runnable() {
        @Override
        public void run() {
            liveTime++;
            Log.i("wtf", "liveTime：" + "run - " + liveTime);
            liveHandler.postDelayed(this, 1000);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveResult(LiveResultEvent event) {
        // A start event resets the count and starts the timer; a stop event stops it and saves a
        // LIVE record marked finished only when at least 30 seconds were counted, so 29 saves
        // nothing and 30 saves a record.
        if (event.isStart()) {
            Log.i("wtf", "liveTime：" + "start");
            liveTime = 0;
            liveHandler.postDelayed(liveRunnable, 1000);
        } else {
            liveHandler.removeCallbacks(liveRunnable);
            Log.i("wtf", "liveTime：" + "stop - " + liveTime);
            if (liveTime >= 30) {
                Log.i("wtf", "小班课直播统计调用");
                RecordStudyTools.getInstance().savePlayRecordFlow(courseId, catalogId, String.valueOf(liveTime), "LIVE", Constant.FINISH_YES, courseId, materialId, createTime);
            }
        }
    }

    /**
     * Request codes matched in onActivityResult: live playback, replay playback, and the two face
     * checks for live and replay.
     */
    private int LIVE_REQUEST_CODE = 100;
    private int LIVE_BACK_REQUEST_CODE = 200;
    private final int CHECK_CODE_LIVE = 1000;
    private final int CHECK_CODE_REPLAY = 2000;
    private String replayType;
    private String playName;
    private String playCode;
    private String playUrl;
    private String roomId;
    private String studentCode;
    private String liveAccount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from either playback screen stops the timer whatever the resultCode, so a
        // cancelled player also stops the counting.
        if (requestCode == LIVE_REQUEST_CODE || requestCode == LIVE_BACK_REQUEST_CODE) {
            liveHandler.removeCallbacks(liveRunnable);
        }
        // Only a RESULT_OK return reports offline status and may save the counted seconds.
        if (resultCode == RESULT_OK && requestCode == LIVE_REQUEST_CODE) {
            liveHandler.removeCallbacks(liveRunnable);
            webOffline();
            Log.i("wtf", "liveTime：" + "stop - " + liveTime);
            if (liveTime >= 30) {
                Log.i("wtf", "H5直播统计调用");
                RecordStudyTools.getInstance().savePlayRecordFlow(courseId, catalogId, String.valueOf(liveTime), "LIVE", Constant.FINISH_YES, courseId, materialId, createTime);
            }
        } else if (resultCode == RESULT_OK && requestCode == LIVE_BACK_REQUEST_CODE) {
            webOffline();
            liveHandler.removeCallbacks(liveRunnable);
            Log.i("wtf", "liveTime：" + "stop - " + liveTime);
            // The player's own time extra wins when it is 30 or more; otherwise the local count is
            // used. Example: time 40 with liveTime 35 records 40; time 10 with liveTime 35 records
            // 35; no data gives time 0.
            int time = 0;
            if (data != null) {
                time = data.getIntExtra("time", 0);
            }
            if (time >= 30) {
                Log.i("wtf", "96k回放统计调用");
                RecordStudyTools.getInstance().savePlayRecordFlow(courseId, catalogId, String.valueOf(time), "LIVE", Constant.FINISH_YES, courseId, materialId, createTime);
            } else if (liveTime >= 30) {
                Log.i("wtf", "H5回放统计调用");
                RecordStudyTools.getInstance().savePlayRecordFlow(courseId, catalogId, String.valueOf(liveTime), "LIVE", Constant.FINISH_YES, courseId, materialId, createTime);
            }
        } else if (requestCode == CHECK_CODE_LIVE && resultCode == RESULT_OK) {
            // Verification passes only when the uid returned by the face check screen equals the
            // stored FACE_ID.
            String faceId = PreferencesUtils.getString(this, Constant.FACE_ID);
            String uid = data.getStringExtra("uid");
            if (faceId.equals(uid)) {
                String userName = PreferencesUtils.getString(this, Constant.USER_NAME_KEY);
                enterLiveRoom(roomId, studentCode, TextUtils.isEmpty(userName) ? "Android用户" : userName, liveAccount);
            } else {
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CHECK_CODE_REPLAY && resultCode == RESULT_OK) {
            String faceId = PreferencesUtils.getString(this, Constant.FACE_ID);
            String uid = data.getStringExtra("uid");
            if (faceId.equals(uid)) {
                // Online status is sent before either player opens. A replayType other than VIDEO,
                // or LIVE with an empty playUrl, opens nothing and starts no timer.
                webOnline();
                if ("VIDEO".equals(replayType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.COURSE_NAME, playName);
                    bundle.putString(Constant.DOWNLOAD_VIDEOCODE, playCode);
                    bundle.putBoolean("isLiveBack", true);
                    // Both replay players return under LIVE_BACK_REQUEST_CODE, so they share the
                    // branch that picks between the player's time and liveTime.
                    startActivityForResult(LocalVideoPlayActivity.class, bundle, LIVE_BACK_REQUEST_CODE);
                    //统计
                    liveTime = 0;
                    Log.i("wtf", "liveTime：" + "start");
                    liveHandler.postDelayed(liveRunnable, 1000);
                } else if ("LIVE".equals(replayType) && !TextUtils.isEmpty(playUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", playUrl);
                    bundle.putString("title", "在线回放");
                    startActivityForResult(AdvisoryActivity.class, bundle, LIVE_BACK_REQUEST_CODE);
                    liveTime = 0;
                    Log.i("wtf", "liveTime：" + "start");
                    liveHandler.postDelayed(liveRunnable, 1000);
                }
            } else {
                Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void webOffline() {
        // Status "0" carries only the user id; the JSON goes out as a SendMessage event on the
        // default EventBus.
        WebSocketMessage message = new WebSocketMessage();
        message.setOnlineStatus("0");
        message.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        String messageJson = new Gson().toJson(message);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

    private void webOnline() {
        // Status "2" carries the courseId and catalogId fields, so they must be set before the
        // call; the names and type keys are fixed to the live course values.
        WebSocketMessage message = new WebSocketMessage();
        message.setOnlineStatus("2");
        message.setUserId(String.valueOf(PreferencesUtils.getInt(mContext, Constant.USERIDKEY)));
        message.setCourseId(courseId);
        message.setCourseName("直播课");
        message.setCourseTypeKey("LIVE");
        message.setCatalogId(catalogId);
        message.setCatalogName("直播课");
        message.setMaterialTypeKey("LIVE");
        String messageJson = new Gson().toJson(message);
        Log.i("wtf", "messageJson：" + messageJson);
        EventBus.getDefault().post(new SendMessage(messageJson));
    }

}
