package com.bokecc.sskt.base;

import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCAuditBean;
import com.bokecc.sskt.base.bean.CCBaseBean;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinChannelCallBack;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.IDocView;
import com.bokecc.sskt.base.callback.IPPTView;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnBarLeyListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnChatManagerListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherSpeakDown;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLeaveChannelCallBack;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomBroadcastListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnRtmpListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.callback.OnUserSyncMessageListener;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.doc.DocInfo;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.base.socket.SocketEvent;
import com.bokecc.sskt.base.util.AcquisitionDB;
import com.bokecc.sskt.base.util.ParseUtil;
import com.intel.webrtc.base.IcsVideoCapturer;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.conference.Publication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.config.LocalStreamConfig;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.AGEventHandler;
import com.bokecc.sskt.base.net.EasyUtils;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.bokecc.sskt.base.util.CollectCrashToFile;
import com.bokecc.sskt.base.util.ObjectHelper;
import com.bokecc.sskt.base.zego.ZGConfigHelper;
import com.bokecc.sskt.base.zego.ZGPublishHelper;
import com.intel.webrtc.base.ContextInitialization;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import io.agora.rtc.IRtcEngineEventHandler;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import org.json.JSONException;
import org.webrtc.EglBase;
import com.bokecc.sskt.base.bean.CCCallBackLogin;
import com.bokecc.sskt.base.bean.CCCallbackToken;
import com.bokecc.sskt.base.bean.CCDispatchBean;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.exception.ApiException;
import com.bokecc.sskt.base.net.EasyOptions;
import com.bokecc.sskt.base.zego.ZGBaseHelper;
import com.intel.webrtc.base.MediaConstraints;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.RendererCommon;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.callback.OnCCJoinCallBack;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.util.SysUtils;
import com.bokecc.sskt.base.bean.CCAuditTokenBean;
import com.bokecc.sskt.base.bean.CCRtmpBean;
import com.bokecc.sskt.base.socket.SocketManager;
import com.bokecc.sskt.base.util.LogUtil;
import com.bokecc.sskt.base.util.CCStartBean;
import com.bokecc.sskt.base.zego.ZGPlayHelper;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.conference.ConferenceInfo;
import com.google.gson.JsonObject;
import com.intel.webrtc.base.AudioCodecParameters;
import com.intel.webrtc.base.AudioEncodingParameters;
import com.intel.webrtc.base.MediaCodecs;
import com.intel.webrtc.base.VideoCodecParameters;
import com.intel.webrtc.base.VideoEncodingParameters;
import com.intel.webrtc.conference.PublishOptions;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import android.os.Build;
import com.bokecc.sskt.base.bean.CCPublicNetInfo;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.util.ConnectionStatsWrapper;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import android.text.TextUtils;
import com.intel.webrtc.conference.RemoteStream;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.Subscription;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.exception.InitializeException;
import com.intel.webrtc.conference.RemoteMixedStream;
import org.webrtc.RTCStatsReport;
import android.support.annotation.Nullable;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.exception.ChatMsgIllegalException;
import com.bokecc.sskt.base.doc.RoomDocs;
import java.util.Iterator;
import com.bokecc.sskt.base.OkhttpNet.OKHttpStatusListener;
import com.bokecc.sskt.base.OkhttpNet.OKHttpUtil;
import com.bokecc.sskt.base.OkhttpNet.ProgressListener;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.Room;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import com.bokecc.sskt.base.model.ConstantApp;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.Objects;
import android.content.res.Configuration;
import com.intel.webrtc.conference.Participant;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 客户端使用的API
 * 
 *
 */
public final class CCAtlasClient extends SocketEvent {


	private static final String TAG = CCAtlasClient.class.getSimpleName();

	/**
	 * The mode values are 0, 1 and 3. No mode here uses 2, so a value of 2 matches none of these
	 * constants.
	 */
	public final static int LIANMAI_MODE_FREE = 0;
	public final static int LIANMAI_MODE_NAMED = 1;
	public final static int LIANMAI_MODE_AUTO = 3;
	/**
	 * Status codes run from 0 to 5. LIANMAI_STATUS_IDLE shares the value 0 with LIANMAI_MODE_FREE,
	 * so a mode and a status can't be told apart by value alone.
	 */
	public final static int LIANMAI_STATUS_IDLE = 0;
	public final static int LIANMAI_STATUS_IN_MAI = 1;
	public final static int LIANMAI_STATUS_UP_MAI = 2;
	public final static int LIANMAI_STATUS_MAI_ING = 3;
	public final static int LIANMAI_STATUS_INVITE_MAI = 4;
	public final static int LIANMAI_STATUS_PRE_MAI = 5;//预上麦
	private static final String MODULE_NAME = "cc_video_client";

    /**
     * 接口 AGE 监听
     */
    public interface OnAGEListener {
        void onJoinChannelListener(int uid);

        void onRemoteVideoListener(int uid);

        void onUserOfflineListener(int uid);
    }
	/**
	 * These three consecutive values start at 8193, so they never equal the 0 to 5 lianmai status
	 * codes or the role codes.
	 */
	private static final int IDLE = 8193;
	private static final int STATE_STARTING = 8194;
	private static final int STATE_STOPPING = 8195;

	private CCLiveReporter publishApi;

	private CCInteractBean interactBean;
    private OnClassStatusListener classStatusListener;
    private CCLiveEventCallBack liveEventCallBack;
    private CCSurfaceRenderer localRenderer;

    private String roomId;
    private String sessionId;
	public static final String SHARE_SCREEN_STREAM_ID = "isScreen";
	public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";
    /**
     * Both keys begin with the same text as MODULE_NAME. Keep that prefix if more keys are added.
     */
    public static final String IS_VIDEO = "cc_video_client_is_video_type";
    public static final String MEDIA_URL = "cc_video_client_media_url";
    private String liveId;
    private CCBaseBean baseBean;

    private CCCityBean cityBean;

	private OnBarLeyClientObserver barLeyObserver;
    private OnAtlasServerListener atlasServerListener;
    private OnPublishStreamErrListener publishErrListener;
    private IcsVideoCapturer videoCapturer;
    private LocalStream localStream; // 媒体流
	private CCStream localStream2;

	//服务器事件监听
	private OnServerListener serverListener;
    private OnPublishMessageListener publishMessageListener;
	//媒体状态 监听
	private OnMediaListener mediaListener;

    private OnOperationDocListener operationDocListener;

    private OnDocViewListener docViewListener;

    private OnBarLeyListener barLeyListener;
    private OnChatManagerListener chatManagerListener;

    /**
     * 用户上下线状态变更返回
     */
    private OnUserRoomStatus userRoomStatusListener;

    /**
     * 获取举手数据的监听
     */
    private OnUserHand userHandListener;

    private OnTemplateTypeUpdateListener templateTypeUpdateListener;
    private OnTeacherGoListener teacherGoListener;

    /* ------ 白板翻页、笔迹、图片消息数据同步 ------ */
    private OnDocSyncMessageListener docSyncListener;
    private OnUserSyncMessageListener userSyncListener;
    private OnRtmpSyncListener rtmpSyncListener;

    private OnRtmpListener rtmpListener;//推流监听

    private OnUserCountUpdateListener userCountUpdateListener;
    private OnStreamStatsListener streamStatsListener;
    private OnStreamNetStatsListener streamNetStatsListener;
    private OnInterludeMediaListener interludeMediaListener;

	// 是否为 BarLey 课堂
	private boolean barLeyEnabled = false;
	private IDocView docView;
    private IPPTView pptView;
	private String serverAddress;
    private String currentStreamId;//记录当前推流 流Id

    private long queueTimestamp;

	private int role;

    private OnStartNamedListener startNamedListener;

    private OnReceiveNamedListener receiveNamedListener;

    private OnAnswerNamedListener answerNamedListener;

    private OnTeacherDownListener teacherDownListener;

    private OnRoomTimerListener roomTimerListener;

    private OnRollCallListener rollCallListener;

    private OnLockListener lockListener;

    private OnRecivePublishError publishErrorListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnVideoControlListener videoControlListener;
    private OnBrainStomListener brainStomListener;
    private OnBallotListener ballotListener;
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;

    private OnMediaModeUpdateListener mediaModeUpdateListener;

    private OnFollowUpdateListener followUpdateListener;
    private int liveStatus;
	private int audioBitrate;
	private DocInfo docInfo;
    private OnRoomBroadcastListener roomBroadcastListener;
    private CustomCallback customCallback;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnGetVoiceVolumeListener voiceVolumeListener;


    private OnMediaSyncListener mediaSyncListener;

    private OnTalkerAudioStatusListener talkerAudioStatusListener;
    private OnSwitchSpeak switchSpeakListener;

    private NamedInfo namedInfo;
	private int lianmaiStatus;

	private CCJoinChannelCallBack joinChannelCallBack;

	private OnLeaveChannelCallBack leaveChannelCallBack;

	private OnAGEListener ageListener;
    private CCAuditBean auditBean;
	private String auditMessage;



    private class LiveEventForwarder implements CCLiveEventCallBack {
        @Override
        public void onLiveEvent(int arg1, HashMap<String, String> arg2) {
            // Live events arriving while no listener is set are dropped, not queued.
            if (liveEventCallBack != null) {
                liveEventCallBack.onLiveEvent(arg1, arg2);
            }
        }
    }
    private TimerTask heartbeatTask;

	public OnNotifyStreamListener mClientObserver;

	private static class NumberHolder {
		private List<Long> numbers;

		public NumberHolder() {
			numbers = new ArrayList<>();
		}

		public List<Long> getNumbers() {
			return numbers;
		}

		public void addZero() {
			numbers.add(0L);
		}

		@Override
		public String toString() {
			return "Number [num=" + numbers.size() + "]";
		}
	}

	private static ThreadLocal<Integer> retryCounter = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return initialInteger();
		}
		protected Integer initialInteger() {
			return 0;
		}
	};

	private static ThreadLocal<NumberHolder> numberHolderLocal = new ThreadLocal<NumberHolder>() {
	};

	private static ThreadLocal<JSONArray> jsonArrayLocal = new ThreadLocal<JSONArray>() {
	};

	private static ThreadLocal<List<Integer>> intListLocal = new ThreadLocal<List<Integer>>() {
	};

	private WorkerThread workerThread;

    /**
     * The retry interval is four poll intervals (2000 / 500).
     */
    private static final int RETRY_INTERVAL_MS = 2000;
    private static final int POLL_INTERVAL_MS = 500;

	private int mVideoBitrate;

	private String userName = "";
	private int mState;

    private boolean cameraEnabled = false;
    private boolean audioOnly = false;
    /**
     * Once onEnded cancels this java.util.Timer, it cannot schedule tasks again.
     */
    private Timer heartbeatTimer = new Timer();

    private boolean playerCallbackSet = false;

	public static final int PC = 0;
	public static final int MOBILE = 1;

    /**
     * 0 or 1, set in QueueMaiListener from the last role-4 user.
     */
    private int speakStatus = 0;

	public static final int MEDIA_MODE_AUDIO = 0;
	public static final int MEDIA_MODE_BOTH = 1;

	public static final int Bitrate_Level1 = 100;
	public static final int Bitrate_Level2 = 200;
	public static final int Bitrate_Level3 = 300;
	public static final int Bitrate_Level4 = 500;
	public static final int Bitrate_Level5 = 1000;

	/**
	 * These values match the plain levels: 200 equals Bitrate_Level2 and 300 equals
	 * Bitrate_Level3. 750 matches none of Level1 to Level5.
	 */
	public static final int Bitrate_Level240 = 200;
	public static final int Bitrate_Level720 = 750;
	public static final int Bitrate_Level480 = 300;

	/**
	 * Each template is a distinct single bit, so values can be combined with | and tested with &.
	 * For example, TEMPLATE_SPEAK | TEMPLATE_TILE is 0x05.
	 */
	public static final int TEMPLATE_SPEAK = 0x01;
	public static final int TEMPLATE_SINGLE = 0x02;
	public static final int TEMPLATE_TILE = 0x04;
	public static final int TEMPLATE_DOUBLE_TEACHER = 0x10;

	/**
	 * Role codes run from 0 to 4. TALKER and AUDITOR reuse the values 1 and 2, which are also
	 * MOBILE and MEDIA_MODE_BOTH in other sets.
	 */
	public static final int PRESENTER = 0;
	public static final int TALKER = 1;
	public static final int AUDITOR = 2;
	public static final int INSPECTOR = 3;
	public static final int ASSISTANT = 4;

	public static final int HDSRenderMode_AspactFit = 0;
	public static final int HDSRenderMode_AspactFill = 1;

    public static final int ROTATE_STATUS_CLOSE = 0;
    public static final int ROTATE_STATUS_OPEN = 1;
    public static final int ROTATE_STATUS_MODIFY = 2;

    /**
     * The numbering here is 0, 1, 2 with Agora as 1. It overlaps PLATFORM_NETWORK/ATLAS/PUSHER
     * below (1, 2, 3), so a value from one set means something else in the other.
     */
    public static final int ATLAS_PLATFORM = 0;
    public static final int ZEGO_PLATFORM = 2;
    public static final int AGORA_PLATFORM = 1;

	/**
	 * A separate code set from the *_PLATFORM values above. Both AGORA_PLATFORM and
	 * PLATFORM_NETWORK equal 1.
	 */
	public static final int PLATFORM_NETWORK = 1;
	public static final int PLATFORM_ATLAS = 2;
	public static final int PLATFORM_PUSHER = 3;
    private Publication publication;
	private boolean barType = false;
    private boolean doubleSwitch = false;

    private boolean appOrientation = true;

    private boolean audioStateSet = false;

	private boolean muteNotify = false;

	/**
	 * 前后置切换
	 */
	private boolean frontCamera = true;
    private boolean loggedIn = false;
	private int fps = 15;

	/**
	 * 主动切换清晰度：240P、480P、720P
	 * */
	private int resolution = CC_RESOLUTION_240P;
    private int videoHeight = 480;
	private boolean videoFirst;
    private boolean publishing = false;
    private boolean liveStarted = false;
    private AtomicBoolean connected = new AtomicBoolean(false);

    private String auditToken = "";

    private String serverUrl = "";
	private String roomName = "";
	private String appKey = "";
    private String signature = "";
	private String nonce = "";
	private String timestamp = "";
    private String videoResolution = "640x480";
	private String extraInfo = "";
    private int retryIndex = 0;
    private int sequence = 0;
    private int errorCode = 0;
    private String mediaUrl = "";
    private int heartbeatInterval = 60;
    private String domain = "";

    /**
     * Number of stored stalled samples that triggers state 1003 and stops the heartbeat timer.
     */
    private int frozenThreshold = 5;

    private boolean allowDraw = false;

    private boolean isAssistant = false;

    /**
     * Ids that have answered the current roll call. Cleared on each roll-call result.
     */
    private ArrayList<String> answeredUserIds = new ArrayList<>();

    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<>();

    AcquisitionDB acquisitionDB = null;
    private boolean isMediaAllowed = false;
    private final HashMap<Object, CCAtlasCallBack> callbacks = new HashMap<>();

	private HashMap<String, Boolean> publishOptions = new HashMap<>();

    /**
     * Copy-on-write, so renderers can be added while the list is being iterated elsewhere.
     */
    private CopyOnWriteArrayList<CCSurfaceRenderer> surfaceRenderers = new CopyOnWriteArrayList<>();
    private long leaveTimeoutMs = 10 * 1000;
    private long publishTimeoutMs = 10 * 1000;


    /**
     * Defaults are 10 seconds each, in milliseconds. setTimeOut replaces them.
     */
    private long connectTimeout = 10 * 1000;

    private boolean autoReconnect = true;

    private int connectAttempts = 0;

	private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();

    private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<>();

    /**
     * Set after the first liveTime correction, so later room contexts leave liveTime alone.
     */
    private volatile boolean liveTimeAdjusted = false;

    /**
     * The online list saved before a reconnect, used to restore the user's state. It is cleared
     * after a successful lianmai update.
     */
    ArrayList<CCUser> previousUsers = null;

	/**
	 * volatile makes a write from one thread visible to readers on other threads. For the list
	 * fields below, only the reference swap is covered, not changes inside the list.
	 */
	private volatile boolean disconnecting = false;

	private volatile ArrayList<CCUser> latestUsers = null;

	private volatile ArrayList<CCUser> cachedUsers = null;

	public volatile RoomContext mRoomContext;
    private int pendingState = 0;
    private boolean localAudioMuted = false;

	EasyCallback domainCallback = new EasyCallback() {

		@Override
		public void onResponse(EasyCall call, EasyResponse response) {
			try {
				// Every key is read before any field is written, so a body missing "result",
				// "data", "domain" or "interval" throws, the exception is swallowed, and
				// heartbeatInterval and domain keep their previous values.
				String data = response.string();
				JSONObject json = ParseUtil.getJsonObj(data);
                String result = json.getString("result");
                JSONObject jsonData = json.getJSONObject("data");
				String newDomain = jsonData.getString("domain");
				int interval = jsonData.getInt("interval");
				// The server's interval replaces the default of 60. timerCallback writes the same
				// field, so whichever response arrives last wins.
				heartbeatInterval = interval;
				domain = newDomain;
				// The reporter is given the new domain only after both fields are updated.
				publishApi.setDomain(domain);
			} catch (Exception e) {
			}
		}

		// A failed request leaves domain and heartbeatInterval at their last values.
		@Override
		public void onFailure(EasyCall call, Throwable t) {
			t.toString();
		}
	};

	/**
	 * Unlike domainCallback, this reads "timer" from the top level of the body, not from a "data"
	 * object. A body without "result" or "timer" changes nothing.
	 */
	EasyCallback timerCallback = new EasyCallback() {

		@Override
		public void onResponse(EasyCall call, EasyResponse response) {
			try {
				String data = response.string();
				JSONObject json = ParseUtil.getJsonObj(data);
				String result = json.getString("result");
				int interval = json.getInt("timer");
				heartbeatInterval = interval;
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(EasyCall call, Throwable t) {
			t.toString();
		}
	};

    // 状态上报的结果只做解析，不做处理
    EasyCallback chatCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };
    /**
     * The report response is parsed and discarded and failures are ignored. Stats reporting never
     * changes the publish flow.
     */
    EasyCallback reportCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject result = ParseUtil.getJsonObj(response.string());
                result.getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    /**
     * Reads the "result" field and discards it. Parse errors and network failures are swallowed,
     * so callers using this callback never learn the outcome.
     */
    EasyCallback defaultCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall easyCall, EasyResponse response) {
            try {
                ParseUtil.getJsonObj(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall easyCall, Throwable t) {
            // The string is built and discarded, so failures leave no trace.
            t.toString();
        }
    };

	private NumberHolder numberHolder = new NumberHolder();
	private List<Long> timestamps = new ArrayList<Long>();
	private List<Integer> pageNumbers = new ArrayList<Integer>();
	private JSONArray pendingJsonArray = new JSONArray();

	private Context context;

	private SharedPreferences preferences;

	private EglBase eglBase;

	private ConferenceClient conferenceClient;

	private ConferenceClient backupConferenceClient;

	private ConferenceObserver conferenceObserver;

	private OtherConferenceObserver otherObserver;

	private MqttMessageCallback mqttCallback;

	private Handler mMainHandler;

	private AtlasApi apiClient;

	private List<EasyCall> pendingCalls;

	private ArrayList<String> gaggedUserIds;

	private MessageHandler handler;

	private CopyOnWriteArrayList<CCStream> pendingStreams;

	public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;


	private CopyOnWriteArrayList<CCStream> removedStreams;

	public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;

	public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;

	private CopyOnWriteArrayList<CCStream> activeStreams;

	@Retention(RetentionPolicy.SOURCE)
	private @interface SourceOnlyMarker {}

	private final class MessageHandler extends Handler {

		MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

		}
	}


	private static class InstanceHolder {
		private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
	}

    public static CCAtlasClient getInstance() {
        return InstanceHolder.instance;
    }

	private CCAtlasClient(Context context) {
		try {
			this.context = context;
			preferences = context.getSharedPreferences("cc_video_client", Context.MODE_PRIVATE);

			eglBase = EglBase.create();
			ContextInitialization.create().setApplicationContext(context)
					.setCodecHardwareAccelerationEnabled(true)// 启用硬解码
					.setVideoHardwareAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext())
					.initialize();
			// create conference clients
			EasyUtils.setUpINSECURESSLContext();
			ConferenceClientConfiguration conferenceConfig = ConferenceClientConfiguration.builder()
					.build();
			conferenceClient = new ConferenceClient(conferenceConfig);
			conferenceObserver = new ConferenceObserver();
			backupConferenceClient = new ConferenceClient(conferenceConfig);
			otherObserver = new OtherConferenceObserver();
			mqttCallback = new MqttMessageCallback();
			CCSharePBaseUtil.getInstance().setCCSharePBaseUtil(context);

			mMainHandler = new Handler(Looper.getMainLooper());
			apiClient = AtlasApi.getInstance();
			publishApi = CCLiveReporter.getInstance();
			pendingCalls = new ArrayList<>();
			gaggedUserIds = new ArrayList<>();
			handler = new MessageHandler(Looper.getMainLooper());
			MediaCodecList.getCodecCount();
			pendingStreams = new CopyOnWriteArrayList<>();
			mAllRemoteStreams = new CopyOnWriteArrayList<>();
			removedStreams = new CopyOnWriteArrayList<>();
			mNotifyRemoteStreams = new CopyOnWriteArrayList<>();
			mSubableRemoteStreams = new CopyOnWriteArrayList<>();
			activeStreams = new CopyOnWriteArrayList<>();

		} catch (Exception e) {
		}
	}


	/**
	 * 设置是否为 BarLey 课堂
	 *
	 * @param isBarLeyClass
	 */
	public void isBarLeyClass(boolean isBarLeyClass) {
		this.barLeyEnabled = isBarLeyClass;
	}


	// 主线程中执行
	private <T> void notifySuccess(final CCAtlasCallBack<T> callBack,
								   final T t) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (callBack != null) {
					callBack.onSuccess(t);
				}
			}
		});
	}

	// 主线程中执行
	private <T> void notifyFailure(final int code, final String msg,
								   final CCAtlasCallBack<T> callBack) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (callBack != null) {
					callBack.onFailure(code, msg);
				}
			}
		});
	}

	public void  setServiceDomain()  {
	    AtlasApi.getInstance().setServiceDomain();
	}
	
	/**
	 * 设置流通知监听
	 *
	 * @param mClientObserver
	 */
	public void setOnNotifyStreamListener(@NonNull OnNotifyStreamListener mClientObserver) {
		ObjectHelper.requireNonNull(mClientObserver, "observer == null");
		this.mClientObserver = mClientObserver;
	}

	public EglBase getEglBase() {
		return eglBase;
	}

	public void releaseEglBase(){
		eglBase.release();
	}

	public HashMap<Object, SurfaceView> getSurfaceViewList() {
		return surfaceViews;
	}

	public void createLocalStream(Context context, int uid, boolean videoPreView) throws StreamException {
	    try {
            if (interactBean == null)
                return;
            publishOptions.put("audio", true);
            publishOptions.put("video", true);
            ZGConfigHelper.sharedInstance().setPublishAV(publishOptions);
            mVideoBitrate = selectBitrate(resolution);
            final LocalStreamConfig params = new LocalStreamConfig.LocalStreamConfigBuilder()
                    .fps(fps)
                    .cameraType(frontCamera ? 0 : 1)
                    .resolution(resolution).videoBitrate(mVideoBitrate).build();
            if (platform == 0) {
                localStream2 = createMediaStream(params, videoPreView);
            } else if (platform == 2) {
                configZegoPublish(resolution, params.fps, mVideoBitrate);
            }

            if (role == 1 && uid == 0) {
                if (platform == 1) {
                    if (workerThread != null) {
                        workerThread.getRtcEngine().muteLocalVideoStream(true);
                    }
                } else if (platform == 2) {
                    ZGConfigHelper.sharedInstance().enableCameraNotUpdate(false);
                } else {
                    if (localStream2 != null) {
                        localStream2.disableVideo();
                    }
                }
                updateMediaPermission(false, 1);
                try {
                     updateAllowVideo(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
            if (role == 1 && !interactBean.isAllAllowAudio()) {
                if (platform == 1) {
                    if (workerThread != null) {
                        workerThread.getRtcEngine().muteLocalAudioStream(true);
                    }
                } else if (platform == 2) {
                    ZGConfigHelper.sharedInstance().enableMic(false);
                } else {
                    if (localStream2 != null) {
                        localStream2.disableAudio();
                    }
                }
                updateMediaPermission(false, 0);
                try {
                    updateAllowAudio(false, interactBean.getUserId());
                } catch (JSONException e) {
                }
            }
        } catch (Exception e) {
        }
	}

	// mediaType: 0 音频，其他 视频
	private void updateMediaPermission(boolean enabled, int mediaType) {
		if (mediaType == 0) {
			interactBean.getUserSetting().setAllowAudio(enabled);
			if (mediaListener != null) {
				mediaListener.onAudio(interactBean.getUserId(), enabled, !muteNotify);
			}
		} else {
			interactBean.getUserSetting().setAllowVideo(enabled);
			if (mediaListener != null) {
				mediaListener.onVideo(interactBean.getUserId(), enabled, !muteNotify);
			}
		}
		if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
			for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
				if (ccUser.getUserId().equals(interactBean.getUserId())) {
					if (mediaType == 0) {
						ccUser.getUserSetting().setAllowAudio(enabled);
					} else {
						ccUser.getUserSetting().setAllowVideo(enabled);
					}
					break;
				}
			}
		}
	}

	public void setCameraType(boolean frontCamera) {
		this.frontCamera = frontCamera;
		if (platform == 2) {
			ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
		}
	}

	public void setResolution(int resolution) {
		if (resolution != CC_RESOLUTION_240P &&
				resolution != CC_RESOLUTION_480P &&
				resolution != CC_RESOLUTION_720P) {
			resolution = getDefaultResolution();
		}
		int max_resolution = interactBean.getMax_resolution();
		if (max_resolution == CC_RESOLUTION_720P) {
			if (resolution > CC_RESOLUTION_720P) {
				resolution = CC_RESOLUTION_720P;
			}
		} else if (max_resolution == CC_RESOLUTION_480P) {
			if (resolution > CC_RESOLUTION_480P) {
				resolution = CC_RESOLUTION_480P;
			}
		} else if (max_resolution == CC_RESOLUTION_240P) {
			if (resolution > CC_RESOLUTION_240P) {
				resolution = CC_RESOLUTION_240P;
			}
		}
		this.resolution = resolution;
		int platform = this.platform;
		if (platform == 2) {
			mVideoBitrate = selectBitrate(this.resolution);
			configZegoPublish(this.resolution, 15, mVideoBitrate);
			ZGPublishHelper.sharedInstance().startPreview(surfaceViews.get(0));
		} else if (platform == 1) {
			configVideoProfile(1);
		}
	}

	public int[] getResolution() {
		int max_resolution = interactBean.getMax_resolution();
		if (max_resolution == CC_RESOLUTION_240P) {
			return new int[]{CC_RESOLUTION_240P};
		} else if (max_resolution == CC_RESOLUTION_480P) {
			return new int[]{CC_RESOLUTION_240P, CC_RESOLUTION_480P};
		} else if (max_resolution == CC_RESOLUTION_720P) {
			return new int[]{CC_RESOLUTION_240P, CC_RESOLUTION_480P, CC_RESOLUTION_720P};
		}
		return new int[]{CC_RESOLUTION_240P, CC_RESOLUTION_480P, CC_RESOLUTION_720P};
	}

	public int getDefaultResolution() {
		int default_resolution = interactBean.getDefault_resolution();
		if (default_resolution == CC_RESOLUTION_240P ||
				default_resolution == CC_RESOLUTION_480P ||
				default_resolution == CC_RESOLUTION_720P) {
			return default_resolution;
		} else if (default_resolution > CC_RESOLUTION_720P) {
			return CC_RESOLUTION_720P;
		} else {
			return CC_RESOLUTION_240P;
		}
	}

	private volatile boolean stopped = false;

	private int platform = 0;

	private int platformVersion = 2;


    private AGEventHandler agoraHandler = new AGEventHandler() {

		@Override
		public void onError(int err) {
			if ((err == 17 || err == 102) && joinChannelCallBack != null) {
				joinChannelCallBack.onFailure(err, null);
			}
			if (err == 18 && leaveChannelCallBack != null) {
				leaveChannelCallBack.onFailure(err);
			}
			CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onError:  " + err);
		}

		@Override
		public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			if (joinChannelCallBack != null)
				joinChannelCallBack.onSuccess(channel, uid);
			if (role == 0) {
				joinedUid = uid;
				if (ageListener != null) {
					ageListener.onJoinChannelListener(uid);
				}
			}
			Log.e("SwitchPlatform","agora:onJoinChannelSuccess");
			CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
					"[" + getTime(System.currentTimeMillis()) + "]: onJoinChannelSuccess: " + channel + "uid: " + uid);
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			Log.i(TAG, "wdh---->onUserJoined: " + uid);
			Log.e("SwitchPlatform","agora:onUserJoined");
			CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
					"[" + getTime(System.currentTimeMillis()) + "]: onUserJoined: " + String.valueOf(uid));

			CCStream stream = new CCStream();
			stream.setUserid(String.valueOf(uid));

			if (String.valueOf(uid).length() < 10) {// 将屏幕流uid设置为小于10
				lastUserId = uid;
				stream.setHasVideo(true);
				stream.setHasAudio(false);
				stream.setScreenStream(true);
				stream.setHasImprove(false);
				mAllRemoteStreams.add(stream);
				activeStreams.add(stream);
				stream.setUserInfo(uid);
				if (barLeyEnabled && barLeyObserver != null) {
					barLeyObserver.onStreamAdded(stream);
				}
			} else {// 相机流
				userIdMap.put(uid, uid);
				stream.setRemoteIsLocal(false);
				stream.setHasVideo(true);
				stream.setHasAudio(true);
				stream.setScreenStream(false);
				stream.setHasImprove(false);
				stream.setUserInfo(uid);
				mAllRemoteStreams.add(stream);
				activeStreams.add(stream);
				if (barLeyEnabled && barLeyObserver != null) {
					barLeyObserver.onStreamAdded(stream);
				}

			}
		}

		@Override
		public void onUserOffline(final int uid, int reason) {
			Log.i(TAG, "wdh---->onUserOffline: " + uid);
			Log.e("SwitchPlatform","agora:onUserOffline");
			CCStream stream = new CCStream();
			stream.setUserid(String.valueOf(uid));
			stream.setRemoteIsLocal(false);
			stream.setHasVideo(true);
			stream.setHasAudio(true);
			stream.setHasImprove(false);
			stream.setUserInfo(uid);
			if (String.valueOf(uid).length() < 10) {
				lastUserId = 0;
				stream.setScreenStream(true);
			} else {
				userIdMap.remove(uid);
				stream.setScreenStream(false);
			}
			if (barLeyEnabled && barLeyObserver != null) {
				barLeyObserver.onStreamRemoved(stream);
			}
			if (interactBean.getAid() == uid) {
				apiClient.reportStreamEnd(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(uid), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
			}
			CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onUserOffline: " + uid);
		}

		@Override
		public void OnLeaveChannel() {
			if (leaveChannelCallBack != null)
				leaveChannelCallBack.onSuccess();
			CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: OnLeaveChannel: ");
		}

		@Override
		public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
		}

		@Override
		public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
		}

		@Override
		public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
		}

		@Override
		public void onLastmileQuality(int quality) {
		}

		@Override
		public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
		}

		@Override
		public void onFirstRemoteAudioFrame(int uid, int elapsed) {
		}

		@Override
		public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
		}

        @Override
        public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) { }
    };
	private int joinedUid = 0;

	private Map<Integer, Integer> userIdMap = new HashMap<Integer, Integer>();

	private int lastUserId = 0;

	private final static int CC_RESOLUTION_240P = 240;
	private final static int CC_RESOLUTION_480P = 480;
	private final static int CC_RESOLUTION_720P = 720;

	IZegoRoomCallback zegoRoomCallback = new IZegoRoomCallback() {
		@Override
		public void onKickOut(int reason, String zegoRoomId, String roomSequ) {

		}

		@Override
		public void onDisconnect(int stateCode, String zegoRoomId) {
			if (serverListener != null) {
				serverListener.onDisconnect(2);
			}
		}

		@Override
		public void onReconnect(int i, String s) {

		}

		@Override
		public void onTempBroken(int i, String s) {

		}

		@Override
		public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
			Log.e("SwitchPlatform","loginZegoRoom-onStreamUpdated：" + type);
			for ( ZegoStreamInfo streamInfo:streamList) {
				String[] items = streamInfo.streamID.split("-");
				if (type == 2001) {// added
					CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
							"[" + getTime(System.currentTimeMillis()) + "]: onStreamUpdated: " + streamInfo.streamID);
					CCStream stream = new CCStream();
					stream.setUserid(streamInfo.userID);
					if (items[1].equals("1")) {//屏幕分享
						stream.setHasVideo(true);
						stream.setHasAudio(false);
						stream.setScreenStream(true);
						stream.setHasImprove(false);
						stream.setStreamId(streamInfo.streamID);
						mAllRemoteStreams.add(stream);
						activeStreams.add(stream);
						if (barLeyEnabled && barLeyObserver != null) {
							barLeyObserver.onStreamAdded(stream);
						}
					} else if (items[1].equals("10")) {
						stream.setHasVideo(true);
						stream.setHasAudio(false);
						stream.setScreenStream(false);
						stream.setHasImprove(true);
						stream.setStreamId(streamInfo.streamID);
						mAllRemoteStreams.add(stream);
						activeStreams.add(stream);
						if (barLeyEnabled && barLeyObserver != null) {
							barLeyObserver.onStreamAdded(stream);
						}
					} else {
						stream.setRemoteIsLocal(false);
						stream.setHasVideo(true);
						stream.setHasAudio(true);
						stream.setScreenStream(false);
						stream.setHasImprove(false);
						stream.setStreamId(streamInfo.streamID);
						mAllRemoteStreams.add(stream);
						activeStreams.add(stream);
						if (barLeyEnabled) {
							if (barLeyObserver != null) {
								barLeyObserver.onStreamAdded(stream);
							}
							continue;
						}
					}
				} else if (type == 2002){// deleted
					CCStream stream = new CCStream();
					stream.setUserid(streamInfo.userID);
					stream.setRemoteIsLocal(false);
					stream.setHasVideo(true);
					stream.setHasAudio(true);
					stream.setHasImprove(false);
					stream.setScreenStream(false);
					stream.setStreamId(streamInfo.streamID);
					if (items[1].equals("1")) {// 屏幕分享
						stream.setScreenStream(true);
					} else if (items[1].equals("10")) {
						stream.setHasImprove(true);
					}
					removedStreams.add(stream);
					if (barLeyEnabled && barLeyObserver != null) {
						barLeyObserver.onStreamRemoved(stream);
					}
					try {
						if(interactBean != null && interactBean.getZegoStreamId().equals(streamInfo.streamID)){
							apiClient.reportStreamEnd(interactBean.getRoom().getRoomId(), interactBean.getUserId(), streamInfo.streamID, mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",
							"[" + getTime(System.currentTimeMillis()) + "]: onUserOffline: " + streamInfo.streamID);
				}
			}
		}

		@Override
		public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

		}

		@Override
		public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

		}
	};


    /**
     * 根据相应的配置来创建摄像头，获取一个媒体流
     */
    private CCStream createMediaStream(@NonNull LocalStreamConfig config, boolean mode) throws StreamException {
        try {
            ObjectHelper.requireNonNull(config, "config == null");

            // Only one local stream may exist at a time. destroyLocalStream must clear it before
            // another can be created.
            if (null != localStream) {
                throw new StreamException("Duplicate initialization is not allowed, please see destoryLocalStream");
            }


            mVideoBitrate = config.videoBitrate;
            audioBitrate = config.audioBitrate;

            int Height = 480;
            int Width = 640;
            // Maps the configured resolution to a capture size. For example, 240 gives 320x240 and
            // 720 gives 1080x720. Any other value, including 480, keeps 640x480.
            switch (config.resolution) {
                case CC_RESOLUTION_240P:
                    Height = 240;
                    Width = 320;
                    break;
                case CC_RESOLUTION_480P:
                    break;
                case CC_RESOLUTION_720P:
                    Height = 720;
                    Width = 1080;
                    break;
                default:
                    break;
            }


            MediaConstraints.VideoTrackConstraints videoTrackConstraints = MediaConstraints.VideoTrackConstraints.create(true)
                    .setCameraFacing(config.cameraType == 0 ? MediaConstraints.VideoTrackConstraints.CameraFacing.FRONT : MediaConstraints.VideoTrackConstraints.CameraFacing.BACK)
                    .setFramerate(config.fps)
                    .setResolution(Width, Height);

            videoCapturer = new IcsVideoCapturer(videoTrackConstraints);



            MediaConstraints.AudioTrackConstraints audioTrackConstraints = new MediaConstraints.AudioTrackConstraints();
            audioTrackConstraints.echoCancellation = false;
            audioTrackConstraints.extendedFilterEchoCancellation = true;
            audioTrackConstraints.delayAgnosticEchoCancellation = false;


            // When mode is false, the stream is built from audio constraints only, and the
            // capturer is not passed in.
            if (mode) {
                localStream = new LocalStream(videoCapturer, audioTrackConstraints);
            } else {
                localStream = new LocalStream(audioTrackConstraints);
            }


            CCStream stream = new CCStream();
            stream.setStream(localStream);
            stream.setHasAudio(true);
            stream.setHasVideo(true);

            return stream;
        } catch (Exception e) {
            reportStatus(9005);
            throw  new StreamException(e.getMessage());
        }
    }


    public void setAppOrientation(boolean appOrientation) {
        this.appOrientation = appOrientation;
        if (platform == 2) {
            // Only platform 2 acts on orientation; other platforms just record the flag. The
            // second argument follows autoReconnect, 0 when it is on and 1 when off, in both
            // overloads.
            if (autoReconnect) {
                ZGPublishHelper.sharedInstance().setAppOrientation(this.appOrientation, 0);
            } else {
                ZGPublishHelper.sharedInstance().setAppOrientation(this.appOrientation, 1);
            }
        }
    }

    public void setAppOrientation(int mode) {
        if (platform == 2) {
            ZGPublishHelper.sharedInstance().setAppOrientation(mode, autoReconnect ? 0 : 1);
        }
     }

    public boolean setPreviewRotation(int rotation) {
        if (platform == 2) {
            return ZGPublishHelper.sharedInstance().setPreviewRotation(rotation);
        }
        return false;
    }

    public void attachLocalCameraStram(CCSurfaceRenderer localRender) throws StreamException {
        if (platform == 1) {
            SurfaceView localVideo = RtcEngine.CreateRendererView(CCInteractSDK.getInstance().getContext());
            // The canvas render mode also follows autoReconnect, 2 when on and 1 when off. The
            // view is stored under key 0, replacing any earlier local view.
            if (autoReconnect) {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 2, 0));
            } else {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 1, 0));
            }

            surfaceViews.put(0, localVideo);
            getWorkerThread().preview(true, localVideo, 0);
        } else if (platform == 2) {
            SurfaceView localVideo = CreateZegoView(CCInteractSDK.getInstance().getContext());
            surfaceViews.put(0, localVideo);
            ZGPublishHelper.sharedInstance().startPreview(localVideo);
        } else {
            // The renderer is remembered even without a stream, so switchCamera can later update
            // its mirror. Attaching only happens once localStream2 exists.
            localRenderer = localRender;
            localRenderer.setMirror(frontCamera);
            if (null != localStream2) {
                localStream2.attach(localRenderer);
            }
        }
    }


    public void setMirror(CCSurfaceRenderer localCameraSurfaceRender, boolean isMirror) throws StreamException {
        if (platform == 1) {
            // Mirror mode 1 is used for mirroring on and 2 for off.
            if (isMirror) {
                getWorkerThread().getRtcEngine().setLocalVideoMirrorMode(1);
            } else {
                getWorkerThread().getRtcEngine().setLocalVideoMirrorMode(2);
            }
        } else if (platform == 2) {
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().enablePreviewMirror(isMirror);

        } else if (platform == 0) {
            if (localStream2 == null) {
                return;
            }
            // The renderer is attached again after its mirror flag changes. Without a camera
            // stream, platform 0 ignores the call.
            localCameraSurfaceRender.setMirror(isMirror);
            localStream2.attach(localCameraSurfaceRender);
        }
    }

    public void attachLocalCameraStram(CCSurfaceRenderer localRender, int viewMode) throws StreamException {
        if (platform == 1) {
            SurfaceView localVideo = RtcEngine.CreateRendererView(CCInteractSDK.getInstance().getContext());

            // A viewMode other than 0 or 1 skips setupLocalVideo, but the preview still starts.
            if (viewMode == 0) {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 2, 0));
            } else if (viewMode == 1) {
                getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(localVideo, 1, 0));
            }
            surfaceViews.put(0, localVideo);
            getWorkerThread().preview(true, localVideo, 0);
        } else if (platform == 2) {
            SurfaceView localVideo = CreateZegoView(CCInteractSDK.getInstance().getContext());
            surfaceViews.put(0, localVideo);
            if (viewMode == 0) {
                ZGConfigHelper.sharedInstance().setPreviewViewMode(0);
            } else {
                ZGConfigHelper.sharedInstance().setPreviewViewMode(1);
            }

            ZGPublishHelper.sharedInstance().startPreview(localVideo);
        } else {
            // Without a camera stream this returns before touching the renderer. When a stream
            // exists, mirroring is forced off.
            if (localStream2 == null) {
                return;
            }


            localRender.setMirror(false);
            localStream2.attach(localRender);
        }
    }


    /** 用EGL上下文初始化渲染器 */
    public void initSurfaceContext(CCSurfaceRenderer localRenderer) {
        if (null == localRenderer) {
            return;
        }

        // Only platform 0 renders through these renderers. Each must be initialized with the
        // shared EGL context, so eglBase has to exist before this is called. A null renderer is
        // ignored.
        if (platform == 0) {
            surfaceRenderers.add(localRenderer);
            localRenderer.init(eglBase.getEglBaseContext(), null);
        }
    }

    public void initSurfaceContext(CCSurfaceRenderer localRenderer, RendererCommon.RendererEvents rendererEvents) {
        if (null == localRenderer) {
            return;
        }

        if (platform == 0) {
            surfaceRenderers.add(localRenderer);
            localRenderer.init(eglBase.getEglBaseContext(), rendererEvents);
        }
    }


    public void detachLocalCameraStram(CCSurfaceRenderer localRender) throws StreamException {
        // The renderer argument matters only on platform 0. Platform 1 stops the worker thread
        // preview, and platform 2 stops its preview view.
        if (platform == 1) {
            getWorkerThread().stopPreview();
        }
        

        if (platform == 2) {
            ZGPublishHelper.sharedInstance().stopPreviewView();
        } else if (platform == 0) {
            if (localStream2 == null) {
                return;
            }

            localStream2.detach(localRender);
        }
    }


    /**
     * 删除本地流
     */
    public void closeLocalCameraStream() {
        destroyLocalStream();
    }
    private void destroyLocalStream() {
        if (localStream == null ) {
            return;
        }

        // Both the stream and the capturer must be present, or nothing is released. Capture is
        // stopped before the capturer is disposed. Clearing localStream is what allows
        // createMediaStream to run again.
        if (null == videoCapturer) {
            return;
        }

        videoCapturer.stopCapture();
        videoCapturer.dispose();
        videoCapturer = null;
        localStream = null;
        localStream2 = null;
    }


    /** 切换摄像头 */
    public void switchCamera(final CCAtlasCallBack<Boolean> callBack) {
        // On platforms 1 and 2 the callback is never invoked. Platform 2 tracks the facing locally
        // by toggling frontCamera.
        if (platform == 1) {
            workerThread.getRtcEngine().switchCamera();
        } else if (platform == 2) {
            if (frontCamera) {
                frontCamera = false;
            } else {
                frontCamera = true;
            }

            ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
        } else {
            // Platform 0 requires a stream from createMediaStream before a switch.
            ObjectHelper.requireNonNull(localStream, "localStream2 == null, please see createLocalStream");

            // frontCamera is updated from the switch result, not toggled, so it reflects the
            // camera actually in use. The mirror follows it, so the front camera is shown
            // mirrored.
            videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean is_front_camera) {
                    frontCamera = is_front_camera;
                    if (platform == 0 && localRenderer != null) {
                        localRenderer.setMirror(is_front_camera);
                    }
                    notifySuccess(callBack,  is_front_camera);
                }

                @Override
                public void onCameraSwitchError(String msg) {
                    notifyFailure(259, msg, callBack);
                }
            });
        }
    }


    /**
     * Synchronization covers only issuing the request; the response arrives later, outside the
     * lock.
     */
    public synchronized void getRoomMsg(String roomid, final CCAtlasCallBack<String> callBack) {
        apiClient.getRoomMsg(roomid, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    String msg = ParseUtil.parseRoomMsg(response.string());
                    notifySuccess(callBack, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                } catch (ApiException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });

    }


    private EasyOptions getRequestOptions(String path, Map<String, Object> params) {
        return new EasyOptions.OKHttpOptionsBuilder()
                .path(path)
                .params(params)
                .build();
    }
    
    
    public void setTimeOut(int connectTimeoutSeconds, int publishTimeoutSeconds, int leaveTimeoutSeconds) {
        // Seconds are multiplied as long, so large inputs cannot overflow int. For example,
        // 3,000,000 s becomes 3,000,000,000 ms, which exceeds Integer.MAX_VALUE.
        connectTimeout = connectTimeoutSeconds * 1000L;
        publishTimeoutMs = publishTimeoutSeconds * 1000L;
        leaveTimeoutMs = leaveTimeoutSeconds * 1000L;
    }
    
    /**
     * The callback always receives success, even when the domain lookup or its parsing fails;
     * failures only leave the server URL at whatever was set before the request. The timeouts from
     * setTimeOut take effect here, not when they are set.
     */
    public void changeServerDomain(String domain, String areaCode, String userId, final CCAtlasCallBack<Void> callBack) {
        AtlasApi.getInstance().setTimeout(connectTimeout, publishTimeoutMs, leaveTimeoutMs);

        // A saved server URL skips the lookup entirely, so the dispatch table is consulted only
        // while nothing is saved.
        if (null != AtlasApi.getInstance().getSavedServerUrl()) {
            AtlasApi.getInstance().setServerUrl(AtlasApi.getInstance().getSavedServerUrl());
            notifySuccess(callBack, null);
        } else {
            // This default is set before the request, so it stays in effect whenever no dispatch
            // entry matches or the request fails.
            AtlasApi.getInstance().setServerUrl("https://api.example/");

            apiClient.getUserDomain(userId, new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    RoomDomain roomDomain = null;
                    try {
                        roomDomain = ParseUtil.parseRoomDomain(response.string());
                        int abroad = 0;
                        if (!ParseUtil.getJsonObj(response.string()).isNull("abroad")) {
                            abroad = ParseUtil.getJsonObj(response.string()).getInt("abroad");
                        }

                        // With an area code, the first dispatch entry whose area code matches
                        // wins. An entry not flagged abroad sends traffic back to the default URL.
                        // Without an area code, only the response's top-level abroad flag decides.
                        if (areaCode != null) {
                            if (roomDomain.getDispatchBean().size() != 0) {
                                // 按区域码选择接入域名
                                for (int i = 0; i < roomDomain.getDispatchBean().size(); i++) {
                                    String tAreaCode = ((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getAreaCode();
                                    String  tDomain = "https://" + ((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getDomain() + "/";
                                    if (((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getAbroad() == 1) {
                                        if (tAreaCode.equals(areaCode)) {
                                            AtlasApi.getInstance().setServerUrl(tDomain);
                                            break;
                                        }
                                    } else if (((CCDispatchBean) roomDomain.getDispatchBean().get(i)).getAbroad() == 0) {
                                        if (tAreaCode.equals(areaCode)) {
                                            AtlasApi.getInstance().setServerUrl("https://api.example/");
                                            break;
                                        }
                                    }
                                }

                                notifySuccess(callBack, null);
                            } else {
                                notifySuccess(callBack, null);
                            }
                        } else {
                            if (abroad == 1) {
                                AtlasApi.getInstance().setServerUrl("https://api-as.example/");
                                notifySuccess(callBack, null);
                            } else {
                                notifySuccess(callBack, null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    } catch (ApiException e) {
                        e.printStackTrace();
                        notifySuccess(callBack, null);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    notifySuccess(callBack, null);
                }
            });

        }
    }


    public String getDomainUrl() {
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }
    private void dispatchDomain(String domain, final CCAtlasCallBack<RoomDomain> callBack) {
        EasyCall call = AtlasApi.getInstance().getDispatchDomain(domain, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    // The caller is notified before the full response body is written to the log.
                    // Every failure is reported with 260.
                    notifySuccess(callBack, ParseUtil.parseRoomDomain(response.string()));
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: dispatchDomain: " + response.string());

                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: dispatchDomain: " + t.getMessage());

                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        // Issued calls are collected in pendingCalls, like those of login, joinCallBackRoom and
        // getCallbackPlayUrl.
        pendingCalls.add(call);
    }

    /** 登陆 */
    public void login(final String roomid, final String userid, final int viewerType,
                                   final String viewerName, final String viewerCustomua,
                                   final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(roomid, "roomid == null");
        ObjectHelper.requireNonNull(userid, "userid == null");


        // A null area code means only the abroad flag picks the server. Because changeServerDomain
        // always reports success, the login request is always sent after it.
        changeServerDomain(null, null, userid, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                EasyCall call = apiClient.login(roomid, userid, viewerType, viewerName, viewerCustomua, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {

                            String sessionid = ParseUtil.parseSessionid(response.string());

                            // The session id is stored on the API before the caller is notified,
                            // so requests the callback issues already carry it.
                            apiClient.setSessionId(sessionid);

                            notifySuccess(callBack, sessionid);

                            // 响应中含有sessionid，不写入日志
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: login: success");

                        } catch (JSONException | ApiException e) {
                            if (callBack != null) {
                                notifyFailure(260, e.getMessage(), callBack);
                            }
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: login: " + t.getMessage());

                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int statusCode, String msg) {

            }
        });

    }

    private void fetchCallbackToken(String recordid, String userName, String viewerCustomua, String viewerName, String token, String customTemp, final CCAtlasCallBack<CCCallbackToken> callBack) {
        ObjectHelper.requireNonNull(recordid, "userid == null");
        ObjectHelper.requireNonNull(userName, "roomid == null");

        apiClient.getCallbackToken(recordid, userName, viewerCustomua, viewerName, token, customTemp, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jobj = ParseUtil.getJsonObj(response.string());
                    String result = jobj.getString("result");
                    JSONObject dataMsg = jobj.getJSONObject("data");
                    // The serverUrl field is overwritten with the token value. A missing result,
                    // data, chatHost or template field throws, and that is reported as a failure
                    // with 260.
                    serverUrl = dataMsg.getString("token");
                    String chatHost = dataMsg.getString("chatHost");
                    String templateInfo = dataMsg.getString("template");
                    serverUrl = dataMsg.getString("token");

                    CCCallbackToken callbackToken = new CCCallbackToken();
                    callbackToken.setToken(serverUrl);
                    callbackToken.setChatHost(chatHost);
                    callbackToken.setTemplateInfo(templateInfo);
                    notifySuccess(callBack, callbackToken);

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
    }


    /** 回放 */
    public void joinCallBackRoom(final String roomId, final String userId, final String viewerName, final String viewerCustomua, final CCAtlasCallBack<CCCallBackLogin> callBack) {
        // Only roomId is required; the other arguments are passed through as given.
        ObjectHelper.requireNonNull(roomId, "userid == null");

        EasyCall call = apiClient.joinCallBackRoom(roomId, userId, viewerName, viewerCustomua, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    CCCallBackLogin callBackLogin = ParseUtil.parseCallbackLogin(response.string());
                    notifySuccess(callBack, callBackLogin);

                } catch (JSONException | ApiException e) {
                    // A parse failure with a null callback is dropped without a report.
                    if (callBack != null) {
                        notifyFailure(260, e.getMessage(), callBack);
                    }
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        pendingCalls.add(call);
    }

    /** 获取云回放地址 */
    public void getCallbackPlayUrl(final String defaultPlayMP4, final String recordid, int enableMp4, final CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(defaultPlayMP4, "userid == null");
        ObjectHelper.requireNonNull(recordid, "recordid == null");

        EasyCall call = apiClient.getCallbackPlayUrl(defaultPlayMP4, recordid, enableMp4, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // The raw response body is passed on unparsed, and the same body is logged.
                notifySuccess(callBack, response.string());
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: getCallbackPlayUrl: " + response.string());

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log",  "["+getTime(System.currentTimeMillis())+"]: getCallbackPlayUrl: " + t.getMessage());

                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        pendingCalls.add(call);
    }


    private final class StreamRemoveCallback implements CCAtlasCallBack<Void> {
        private CCStream stream;
        private CCAtlasCallBack<Void> callback;

        StreamRemoveCallback(CCStream stream, CCAtlasCallBack<Void> callback) {
            this.stream = stream;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Void res) {
            // The stream leaves pendingStreams only on success. A failure keeps it listed.
            pendingStreams.remove(stream);
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void onFailure(int error, String reason) {
            if (callback != null) {
                callback.onFailure(error, reason);
            }
        }
    }

    /**
     * All three ids must be non-null. The check throws before any request is made. Failures are
     * reported as 260 with the throwable's message.
     */
    public void getCallbackInfo(String userid, String recordid, String liveid, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(recordid, "roomid == null");
        ObjectHelper.requireNonNull(liveid, "liveid == null");
        EasyCall call = apiClient.fetchCallbackInfo(userid, recordid, liveid, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getCallbackInfo: " + response.string());
                notifySuccess(callback, response.string());
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getCallbackInfo: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
        // Every request issued here is kept in pendingCalls.
        pendingCalls.add(call);
    }


    /**
     * Both ids must be non-null. Unlike getCallbackInfo, success is reported before the response
     * is logged.
     */
    public void getLocalPlayInfo(String userid, String videoId,
                                 final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(videoId, "recordid == null");
        EasyCall call = apiClient.fetchLocalPlayInfo(userid, videoId,
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call,
                                           EasyResponse response) {
                        notifySuccess(callback, response.string());
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getLocalPlayInfo: " + response.string());
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getLocalPlayInfo: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
        pendingCalls.add(call);
    }

    /**
     * Exceptions are logged, not rethrown. If reading the body fails, cityBean keeps its earlier
     * value (null before the first call), and dispatch still reports it as a success.
     */
    private void parseCityResponse(EasyResponse response) throws Exception {
        try {
            String result = response.string();
            Log.i(TAG, "initdispatch: " + result);
            cityBean = new CCCityBean();
            cityBean.setBaseJson(result);
        } catch(Exception e) {
            Log.i(TAG, "initdispatch: " + e);
        }
    }

    /**
     * The domain change must finish before the dispatch request is made, since the request is
     * built inside its success callback.
     */
    public void dispatch(String domain,final CCAtlasCallBack<CCCityBean> callback) {
        changeServerDomain(null, null, domain, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                EasyCall call = apiClient.fetchDispatchInfo("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            parseCityResponse(response);
                            notifySuccess(callback, cityBean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int reason, String errorMsg) {

            }
        });
    }

    public void dispatchDelay(final CCAtlasCallBack<CCCityListSet> callback) {
        changeServerDomain(null, null, "1", new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                EasyCall call = apiClient.fetchDispatchInfo("1", new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            // Parsing runs on a fresh thread, so the caller's callback is invoked
                            // from that thread. On a JSON or API error the set stays null, and
                            // null is still reported as a success.
                            new Thread( new Runnable() {
                                @Override
                                public void run() {
                                    CCCityListSet set = null;
                                    try {
                                        set = ParseUtil.parseDispatchDelay(response.string());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (ApiException e) {
                                        e.printStackTrace();
                                    }
                                    notifySuccess(callback, set);
                                }
                            }).start();

                            // This log line is written on the calling thread and may come before
                            // the parse thread has finished.
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: dispatch: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int reason, String errorMsg) {

            }
        });
    }

    /**
     * Precondition: a successful join must already have set interactBean, because its room id is
     * read here. A result other than "OK" is reported as 260. A response that is not JSON is only
     * printed and reaches no callback.
     */
    private void createRegionToken(final String token, final int region, final String regionName, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(token, "region == null");
        EasyCall call = apiClient.requestRegionToken(interactBean.getRoom().getRoomId(), roomId, token, region,regionName, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("result").equals("OK")) {
                        joinAtlasWithToken(obj.getString("token"),
                                callback);
                    } else {
                        notifyFailure(260,
                                "重新获取token失败", callback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: createToken: " + response.string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: createToken: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
        pendingCalls.add(call);
    }


    /**
     * Same precondition and result handling as createRegionToken. On "OK" the returned token is
     * used to join at once.
     */
    public void getToken(final CCAtlasCallBack<String> callback) {
        EasyCall call = apiClient.requestToken(interactBean.getRoom().getRoomId(), roomId, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("result").equals("OK")) {
                        joinAtlasWithToken(obj.getString("token"),
                                callback);
                    } else {
                        notifyFailure(260,
                                "重新获取token失败", callback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getToken: " + response.string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: getToken: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
        pendingCalls.add(call);
    }
    
    /**
     * Returns the loggedIn flag that was passed to join. It is false until join has been called.
     */
    public Boolean getUpdateRtmpLayoutFlag(){
        return loggedIn;
    }

    public void join(final String sessionId, final String userAcount, final String liveId, final Boolean loggedIn, final CCAtlasCallBack<CCInteractBean> callback) {
        Log.e("SwitchPlatform", "join");
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(userAcount, "userAcount == null");
        // The account passed in is kept as roomId. It is the key for the domain change, the
        // play-URL requests, and the later token requests.
        roomId = userAcount;
        this.sessionId = sessionId;
        this.liveId = liveId;
        this.loggedIn = loggedIn;

        changeServerDomain(null, liveId, roomId, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                EasyCall call = apiClient.loginRoom(userAcount, sessionId, liveId, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            Log.i(TAG,"dev-------------------------->onResponse: ");
                            interactBean = ParseUtil.parseLogin(response.string());
                            setRoleByName(interactBean.getUserRole());
                            liveStatus = interactBean.getLiveStatus();

                            // 设置默认分辨率
                            resolution = getDefaultResolution();

                            //切换平台
                            if(interactBean.getPlatform() == 0) {
                                platform = 0;
                            } else if (interactBean.getPlatform()== 1) {
                                platform = 1;
                            } else {
                                platform = 2;
                            }
                            Log.e("SwitchPlatform", "huoDePlatform：" + platform);

                            // If the login response carries both audio and video media, the video
                            // block runs second. The stored media URL and the video-type flag then
                            // end up describing the video.
                            if(interactBean.getHasAudioMedia()){
                                mediaUrl = interactBean.getAudio().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type",false);
                            }

                            if(interactBean.getHasVideoMedia()){
                                mediaUrl = interactBean.getVideo().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type",true);
                            }
                            //加入成功后获取暖场视频地址再回调，失败则直接返回错误
                            final OnCCJoinCallBack joinCallback = new OnCCJoinCallBack(){
                                @Override
                                public void onSuccess() {
                                    apiClient.fetchPlayUrl(roomId, interactBean.getVideoId(),
                                            interactBean.getMediaType() + "", new EasyCallback() {
                                                @Override
                                                public void onResponse(EasyCall call, EasyResponse response) {
                                                    try {
                                                        JSONObject result = new JSONObject(response.string());
                                                        if (!result.isNull("data")) {
                                                            JSONObject data = result.getJSONObject("data");
                                                            if (!data.isNull("app_playurl")) {
                                                                String appPlayurl = data.getString("app_playurl");
                                                                // interactBean is checked here because this reply
                                                                // arrives asynchronously.
                                                                if (interactBean != null) {
                                                                    interactBean.setWarmVideoUrl(appPlayurl);
                                                                }
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    notifySuccess(callback, interactBean);
                                                }

                                                @Override
                                                public void onFailure(EasyCall call, Throwable t) {
                                                    // A failed play-URL request still counts as a
                                                    // successful join. Only the warm-up URL is missing
                                                    // in that case.
                                                    notifySuccess(callback, interactBean);
                                                }
                                            });
                                }

                                @Override
                                public void onFailure(int code, String desc) {
                                    // Every media-join failure reaches the caller as code 260 with
                                    // the original description. For example, a Zego init failure
                                    // raised as 8003 surfaces as 260.
                                    notifyFailure(260, desc, callback);
                                }
                            };

                            if(platform == 1) {
                                initWorkerThread();

                                if(role == 0 || role == 4) {
                                    configVideoProfile(1);
                                }

                                // With liveStatus 1 the warm-up URL is fetched directly here
                                // rather than through joinCallback. Both paths report success even
                                // when the fetch or the JSON parse fails, so the warm video URL
                                // may stay unset.
                                if(liveStatus == 1) {
                                    //获取暖场视频的播放地址
                                    apiClient.fetchPlayUrl(roomId, interactBean.getVideoId(),
                                            interactBean.getMediaType() + "", new EasyCallback() {
                                                @Override
                                                public void onResponse(EasyCall call, EasyResponse response) {

                                                    try {
                                                        JSONObject result = new JSONObject(response.string());
                                                        if (!result.isNull("data")) {
                                                            JSONObject data = result.getJSONObject("data");
                                                            if (!data.isNull("app_playurl")) {
                                                                String app_playurl = data.getString("app_playurl");

                                                                interactBean.setWarmVideoUrl(app_playurl);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    notifySuccess(callback, interactBean);
                                                }

                                                @Override
                                                public void onFailure(EasyCall call, Throwable t) {
                                                    notifySuccess(callback, interactBean);
                                                }
                                            });

                                    // The channel join's callbacks are empty, so its outcome never
                                    // reaches the join callback. Success for this branch comes
                                    // only from the play-URL fetch above.
                                    if (role != 0 || role != 4) {
                                        joinAgoChannel(new CCAtlasCallBack<String>() {
                                            @Override
                                            public void onSuccess(String aVoid) {
                                            }

                                            @Override
                                            public void onFailure(int reason, String errorMsg) {
                                            }
                                        });
                                    }
                                } else {
                                    // When the room is not live on platform 1, this path also
                                    // fetches the warm-up play URL. Success is reported once that
                                    // fetch finishes, whatever its outcome.
                                    joinCallback.onSuccess();
                                }

                            } else if(platform == 2) {
                                try {
                                    //即构SDK未初始化时先初始化再加入房间
                                    if (ZGBaseHelper.sharedInstance().isInitSDKSuccess()) {
                                        ZGBaseHelper.sharedInstance().setUser(interactBean.getUserId());
                                        loginZegoRoom(interactBean.getmZegoToken(), interactBean.getRoom().getRoomId(), platformVersion,joinCallback);
                                    } else {
                                        initZegoSdk(interactBean.getUserId(), interactBean.getmZegoAppId(), interactBean.getmZegoAppsign(), new CCAtlasCallBack<String>() {
                                            @Override
                                            public void onSuccess(String aVoid) {
                                                if(interactBean != null){
                                                    loginZegoRoom(interactBean.getmZegoToken(),interactBean.getRoom().getRoomId(),platformVersion,joinCallback);
                                                }
                                            }
                                            @Override
                                            public void onFailure(int reason, String errorMsg) {
                                                if (joinCallback != null) {
                                                    joinCallback.onFailure(8003, "初始化ZGSDK失败");
                                                }
                                            }
                                        });

                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            } else {
                                //进入房间以后加入SDK频道
                                joinAtlasRoom(interactBean.getLiveToken(), callback);
                                if (interactBean!= null && interactBean.getOtherToken() != null) {
                                    joinOtherConference();
                                }
                            }
                            //连接IM服务
                            connectChat(getChatUrlWithSession());

                            // The listener is informed only if it was registered before the login
                            // response arrived. doubleSwitch is stored for later either way.
                            if(doubleTeacherListener != null){
                                doubleTeacherListener.isDoubleTeacher(interactBean.getDoubleTechSwitch() == 1);
                            }
                            doubleSwitch = interactBean.getDoubleTechSwitch() == 1;
                            //连接信令服务
                            MqttManager.getInstance().creatConnect(interactBean.getNewMqServer(),
                                    interactBean.getRoom().getRoomId(), interactBean.getMqServerToken(),
                                    mqttCallback);
                            //状态上报
                            if (interactBean.getUserRole().equals("talker")) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            publishApi.reportLiveStart(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(),
                                                    interactBean.getIsp(), videoResolution, interactBean.getTalkerBitrate() + "", SysUtils.getSystemInfo(),
                                                    interactBean.getChatURL(), true,
                                                    SysUtils.checkAudioPermission(context), interactBean.getLiveToken(),
                                                    SysUtils.getVerName(context), interactBean.getUserRole(), chatCallback);
                                        }catch(Throwable e){
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                runOnUiThread(runnable);
                            }


                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: join: " + response.string());
                        } catch (ApiException e) {
                            notifyFailure(260, e.getMessage(), callback);
                        } catch (Exception e) {
                            notifyFailure(260, "加入房间异常:" + e.getMessage(), callback);
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","[" +getTime(System.currentTimeMillis()) +"]: join: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                        // A network failure of the login request is also reported as status 8003,
                        // after the caller has been told.
                        reportStatus(8003);
                    }
                });

                pendingCalls.add(call);

            }

            @Override
            public void onFailure(int reason, String errorMsg) {

            }
        });
    }
    private String userId;

    /**
     * Presenter-only route switch. The order is: stop live, unpublish, release the local camera,
     * send the switch, rejoin, then restart live and publish only if the camera was on. The
     * observer gets onStartRouteOptimization first, then either onStopRouteOptimization or
     * onRouteOptimizationError.
     */
    @Override
    public void onTeacherSwitchPlatform(String talkerId, String chatUrl) {
        if (mClientObserver != null) {
            mClientObserver.onStartRouteOptimization();
        }
        // 主讲
        if (role == 0) {
            // Snapshot taken before stop2, because stop2's callbacks overwrite publishing. This
            // value decides whether live and publishing are restarted after the rejoin.
            cameraEnabled = publishing;
            stop2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // Camera teardown errors are only printed, so the switch message and the
                    // rejoin still go ahead.
                    try {
                        detachLocalCameraStram(localRenderer);
                        closeLocalCameraStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendSwitchPlatform(talkerId, userId, interactBean.getRoom().getRoomId(), chatUrl);
                    join(sessionId, userId, liveId, false, new CCAtlasCallBack<CCInteractBean>() {
                        @Override
                        public void onSuccess(CCInteractBean result) {
                            if (mClientObserver != null) {
                                mClientObserver.onReloadPreview();
                            }
                            if (cameraEnabled) {
                                // Audio is enabled before publish and video only after publish
                                // succeeds. A failure at either step reports an error and leaves
                                // video off.
                                startLive2(1, new CCAtlasCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        enableAudio(true);
                                        publish(false, new CCAtlasCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void result) {
                                                enableVideo(true);
                                                if (mClientObserver != null) {
                                                    mClientObserver.onStopRouteOptimization();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                if (mClientObserver != null) {
                                                    mClientObserver.onRouteOptimizationError(message);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        if (mClientObserver != null) {
                                            mClientObserver.onRouteOptimizationError(message);
                                        }
                                    }
                                });
                            } else {
                                if (mClientObserver != null) {
                                    mClientObserver.onStopRouteOptimization();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": onChangePlatform: join:" + message);
                            if (mClientObserver != null) {
                                mClientObserver.onRouteOptimizationError(message);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String message) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": onChangePlatform: unpublish:" + message);
                    if (mClientObserver != null) {
                        mClientObserver.onRouteOptimizationError(message);
                    }
                }
            });
            return;
        }
    }

    private void stop2(CCAtlasCallBack<Void> callback) {
        checkInitialized();
        // With no interactBean the callback is never invoked, so the caller gets neither success
        // nor failure.
        if (interactBean == null) {
            return;
        }
        // Role 0 is presenter and role 4 is assistant, as set by setRoleByName. Only these roles
        // stop the live session before unpublishing. Every other role unpublishes directly.
        if (role == 0) {
            pendingState = 2;
            stopLive2(new CCAtlasCallBack<Void>() {

                @Override
                public void onSuccess(Void result) {
                    // A null callback means nothing runs after stopLive, including the unpublish.
                    if (callback != null) {
                        publishing = true;
                        Log.i(TAG, "wdh--->stop-->onSuccess: ");
                        stopPublishing2(callback);
                    }
                }

                // A stopLive failure still leaves the channel and reports success, so the route
                // switch continues without the server call.
                @Override
                public void onFailure(int code, String message) {
                    if (callback != null) {
                        Log.i(TAG, "wdh---->stop--->onFailure: ");
                        if (workerThread != null) {
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                        }
                        publishing = false;
                        notifySuccess(callback, null);
                    }
                }
            });
            return;
        }
        if (role == 4) {
            pendingState = 2;
            stopLive2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (callback != null) {
                        stopPublishing2(callback);
                    }
                }

                // For the assistant, a stopLive failure is also reported as success, but the
                // channel is not left here.
                @Override
                public void onFailure(int code, String message) {
                    if (callback != null) {
                        notifySuccess(callback, null);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            stopPublishing2(callback);
        }
    }

    private void stopLive2(CCAtlasCallBack<Void> callback) {
        // Needs a non-null interactBean. Every failure, including a parse error, goes to the
        // callback with code 260.
        EasyCall call = apiClient.stopLive(interactBean.getRoom().getRoomId(), userId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    ParseUtil.getJsonObj(response.string());
                    notifySuccess(callback, null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": stopLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callback);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": stopLive: " + t.getMessage());
            }
        });
        // The call is kept in pendingCalls alongside the other tracked requests.
        pendingCalls.add(call);
    }

    private void startLive2(int live, CCAtlasCallBack<Void> callback) {
        // The live flag sent is always 1, whatever value is passed as live.
        EasyCall call = apiClient.startLive(interactBean.getRoom().getRoomId(), userId, 1, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String msg = response.string();
                try {
                    // liveStatus is set to 1 before the body is parsed, so it stays 1 even when
                    // parsing then fails.
                    liveStatus = 1;
                    JSONObject data = ParseUtil.getJsonObj(msg);
                    // liveId is replaced only when the response carries a non-null liveId.
                    // Otherwise the value from join is kept.
                    if (interactBean != null && !data.isNull("liveId")) {
                        interactBean.setLiveId(data.optString("liveId"));
                    }
                    if (interactBean != null) {
                        interactBean.setLiveId(interactBean.getLiveId());
                    }
                    liveStarted = true;
                    notifySuccess(callback, null);
                    if (interactBean != null && (interactBean.getUserRole().equals("presenter")
                            || interactBean.getUserRole().equals("assistant"))) {
                        // The status report uses chatCallback, which discards its result, so a
                        // failed report never reaches the caller.
                        publishApi.reportLiveStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(),
                                interactBean.getIsp(), videoResolution, "" + interactBean.getPresenterBitrate(),
                                SysUtils.getSystemInfo(), interactBean.getChatURL(), true, SysUtils.checkAudioPermission(context),
                                interactBean.getLiveToken(), SysUtils.getVerName(context), interactBean.getUserRole(), chatCallback);
                    }
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": startLive: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callback);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": startLive: " + t.getMessage());
            }
        });
        pendingCalls.add(call);
    }

    /**
     * Non-presenters only rejoin the room and then resubscribe to remote streams. The presenter is
     * handled in onTeacherSwitchPlatform.
     */
    @Override
    protected void onTalkerSwitchPlatform() {
        // 主讲
        if (role == 0) {
            return;
        }
        Log.e("SwitchPlatform", "onTalkerSwitchPlatform");
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": studentSwitchPlatform");
        join(sessionId, userId, liveId, false, new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean result) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": studentSwitchPlatform: join:success");
                setSubscribeRemoteStreams();
            }

            @Override
            public void onFailure(int code, String message) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": studentSwitchPlatform: join:" + message);
            }
        });
        // This runs right after join is started, not after it completes. A null observer throws
        // here, and the exception is caught and printed.
        try {
            mClientObserver.onStudentDownMai();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取审核进入教室所需的token
     *
     * @param userid   用户ID
     * @param roomid   房间号
     * @param username 用户名
     * @param role     用户角色
     * @param callback
     */
    private void getAuditToken(String userid, String roomid, String username, String role, final CCAtlasCallBack<CCAuditTokenBean> callback) {
        // role is not null-checked. Only the three values named here are required.
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(roomid, "roomid == null");
        ObjectHelper.requireNonNull(username, "name == null");
        apiClient.requestAuditToken(userid, roomid, username, role, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject json = ParseUtil.getJsonObj(response.string());
                    // A missing "result" key throws JSONException, and the request fails with code
                    // 260.
                    json.getString("result");
                    JSONObject dataJson = json.getJSONObject("data");
                    // The token is kept in the field because getChatUrlWithToken puts it in the
                    // sessionid slot.
                    auditToken = dataJson.getString("token");
                    String id = dataJson.getString("userid");
                    CCAuditTokenBean bean = new CCAuditTokenBean();
                    bean.setToken(auditToken);
                    bean.setUserid(id);
                    notifySuccess(callback, bean);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditToken: success");
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditToken: " + t.getMessage());
                notifyFailure(260, t.getMessage(), callback);
            }
        });
    }

    public void joinAudit(String userId, String token, String name, final CCAtlasCallBack<CCAuditBean> callback) {
        // Both fields are assigned before the null check, so a null userId overwrites this.userId
        // before the exception is thrown.
        auditToken = token;
        this.userId = userId;
        ObjectHelper.requireNonNull(userId, "userid == null");
        // The server domain is changed before the audit login. A failure here is ignored and the
        // callback is never invoked.
        changeServerDomain(null, null, userId, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                EasyCall call = apiClient.auditLogin(userId, "", token, name, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            interactBean = ParseUtil.parseAuitCCInteractBeanLogin(response.string());
                            auditBean = ParseUtil.parseAuitLogin(response.string());
                            liveStatus = auditBean.getmLiveStatus();
                            sessionId = interactBean.getUserSessionId();
                            roomId = interactBean.getRoom().getRoomId();
                            if (auditBean.getHasAudioMedia()) {
                                mediaUrl = auditBean.getAudio().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type", false);
                            }
                            // This check runs after the audio check, so when both media are
                            // present the video URL wins and the video-type flag is true.
                            if (auditBean.getHasVideoMedia()) {
                                mediaUrl = auditBean.getVideo().getString("src");
                                put("cc_video_client_media_url", mediaUrl);
                                putBoolean("cc_video_client_is_video_type", true);
                            }
                            // Success is reported before the chat socket connects. The socket URL
                            // carries the audit token, not a session id.
                            notifySuccess(callback, auditBean);
                            connectChat(getChatUrlWithToken());
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": joinAudit: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": joinAudit: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
                pendingCalls.add(call);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 申请观看直播所需信息的回放信息
     */
    public void getAuditRtmp(String userid, String roomid, final CCAtlasCallBack<CCRtmpBean> callback) {
        ObjectHelper.requireNonNull(userid, "userid == null");
        ObjectHelper.requireNonNull(roomid, "roomid == null");
        changeServerDomain(null, null, userid, new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                // This call is not added to pendingCalls.
                apiClient.requestAuditRtmp(userid, roomid, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        CCRtmpBean bean = new CCRtmpBean();
                        try {
                            bean = ParseUtil.parseAuitCCRtmpBeanLogin(response.string());
                            notifySuccess(callback, bean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditRtmp: " + response.string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": getAuditRtmp: " + t.getMessage());
                        notifyFailure(260, t.getMessage(), callback);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
    
    /**
     * An unknown name leaves role unchanged. A null name throws NullPointerException, as a switch
     * on a null String does.
     */
    private void setRoleByName(String name) {
        switch (name) {
            case "talker":
                role = 1;
                break;
            case "presenter":
                role = 0;
                break;
            case "inspector":
                role = 3;
                break;
            case "assistant":
                role = 4;
                break;
            case "auditor":
                role = 2;
                break;
        }
    }

    public int getRole() {
        return role;
    }

    private void registerDisconnectListener() {
        setOnDisconnectListener(new SocketManager.OnDisconnectListener() {
            @Override
            public void onDisconnect() {
                if (serverListener != null) {
                    serverListener.onDisconnect(3);
                }
            }
        });
    }

    /**
     * Returns null when not joined, and connectChat then skips the connection. With chat URL
     * "<chat>", room "r1" and session "s1" the result is
     * "<chat>/r1?sessionid=s1&platform=2&terminal=1".
     */
    private String getChatUrlWithSession() {
        if (interactBean == null) {
            return null;
        }
        return interactBean.getChatURL() + "/" + interactBean.getRoom().getRoomId()
                + "?sessionid=" + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }

    /**
     * Same shape as getChatUrlWithSession, but with auditToken as sessionid. This needs a non-null
     * interactBean.
     */
    private String getChatUrlWithToken() {
        return interactBean.getChatURL() + "/" + interactBean.getRoom().getRoomId()
                + "?sessionid=" + auditToken + "&platform=2&terminal=1";
    }

    private void connectChat(String chatUrl) {
        // The URL is logged before the null check, so a null URL is logged too.
        LogUtil.e(TAG, chatUrl);
        if (chatUrl == null) {
            return;
        }
        registerDisconnectListener();
        init(chatUrl);
    }

    /**
     * The local stream is destroyed first, then the room is left, and only then is the socket
     * closed.
     */
    public void releaseAll() {
        destroyLocalStream();
        leave(null);
        disconnectSocket();
    }

    private void joinAtlasRoom(final String token, final CCAtlasCallBack<CCInteractBean> callback) {
        conferenceClient.addObserver(conferenceObserver);
        conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {


            @Override
            public void onSuccess(ConferenceInfo result) {
                Log.i(TAG, "joinAtlas success");
                connectChat(getChatUrlWithSession());
                apiClient.requestWarmVideo(roomId, interactBean.getVideoId(), String.valueOf(interactBean.getMediaType()), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            JSONObject obj = new JSONObject(response.string());
                            if (!obj.isNull("data")) {
                                JSONObject data = obj.getJSONObject("data");
                                if (!data.isNull("app_playurl")) {
                                    String warmVideoUrl = data.getString("app_playurl");
                                    interactBean.setWarmVideoUrl(warmVideoUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The warm video URL is optional, so join success is reported whether or
                        // not the URL was found or parsed.
                        notifySuccess(callback, interactBean);
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable throwable) {
                        // A failed warm video request still completes the join as a success, with
                        // no warm video URL set.
                        notifySuccess(callback, interactBean);
                    }
                });

                // Only the "talker" role reports device info. Any Throwable from the report is
                // caught, so it cannot break the join flow.
                if (interactBean.getUserRole().equals("talker")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                publishApi.reportDeviceInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        interactBean.getLiveId(), interactBean.getIsp(),
                                        videoResolution, interactBean.getTalkerBitrate() + "",
                                        SysUtils.getSystemInfo(), interactBean.getChatURL(),
                                        true, SysUtils.checkAudioPermission(context),
                                        interactBean.getLiveToken(), SysUtils.getVerName(context),
                                        interactBean.getUserRole(), chatCallback
                                );
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        }
                    });
                }
                // MQTT connects right after the conference join succeeds, whether or not the warm
                // video request has answered yet.
                MqttManager.getInstance().creatConnect(interactBean.getNewMqServer(), interactBean.getRoom().getRoomId(), interactBean.getMqServerToken(), mqttCallback);
            }

            @Override
            public void onFailure(IcsError error) {
                Log.i(TAG, "joinAtlas failure: [ " + error.errorMessage + " ]");
                // A null errorMessage falls through both branches, so the callback is never
                // notified in that case.
                if (error.errorMessage != null) {
                    // A "Wrong room status" failure is treated as transient: leave, then retry the
                    // same token and callback after 500 ms. Retries have no limit, and each one
                    // starts a new Timer thread, so the retry runs off the caller's thread.
                    if (error.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        } catch (Exception e) {
                        }
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasRoom(token, callback);
                            }
                        }, 500);
                    } else {
                        // Any other join failure is reported to the caller with code 257.
                        notifyFailure(257, error.errorMessage, callback);
                    }
                }

            }
        });
    }

    /**
     * The outcome of joining the backup conference is not reported; success and failure are both
     * ignored.
     */
    private void joinOtherConference() {
        backupConferenceClient.addObserver(otherObserver);
        backupConferenceClient.join(interactBean.getOtherToken(), new ActionCallback<ConferenceInfo>() {
            @Override
            public void onSuccess(ConferenceInfo result) {
            }

            @Override
            public void onFailure(IcsError error) {
            }
        });
    }

    private void joinAtlasWithToken(final String token, final CCAtlasCallBack<String> callback) {
        // A null token fails here, before any observer is added or a join is attempted.
        ObjectHelper.requireNonNull(token, "token == null");
        // Failures while adding the observer are ignored so the join is still attempted.
        try {
            conferenceClient.addObserver(conferenceObserver);
        } catch (Exception e) {
        }

        Log.i(TAG, "joinAtlas");
        try {
            conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {
                @Override
                public void onSuccess(ConferenceInfo result) {
                    Log.i(TAG, "joinAtlas success");
                    notifySuccess(callback, token);
                }

                @Override
                public void onFailure(IcsError error) {
                    Log.i(TAG, "joinAtlas failure: [ " + error.errorMessage + " ]");
                    // Same retry rule as joinAtlasRoom: leave, wait 500 ms, rejoin with the same
                    // token, with no limit; other errors report code 257.
                    if (error.errorMessage.contains("Wrong room status")) {
                        try {
                            conferenceClient.leave();
                        } catch (Exception e) {
                        }
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                joinAtlasWithToken(token, callback);
                            }
                        }, 500);
                    } else {
                        notifyFailure(257, error.errorMessage, callback);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void onRoomConnectFailed() {
        conferenceClient.onRoomConnectFailed("connect failed");
    }

    public void onRoomDisconnect() {
        conferenceClient.onRoomDisconnected();
    }

    public void logOut(final CCAtlasCallBack callback) {
        apiClient.logout(sessionId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // The body is read once here and parsed; a parse or API error reports code 260.
                String body = response.string();
                try {
                    ParseUtil.getJsonObj(body);
                    notifySuccess(callback, null);
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + response.string());
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable throwable) {
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: logOut: " + throwable.getMessage());
                // Network failure on logout also reports code 260.
                notifyFailure(260, throwable.getMessage(), callback);
            }
        });

    }

    public void leave(final CCAtlasCallBack<Void> callback) {
        try {
            // Captured before the reset below, so the zego branch still knows whether to stop
            // preview and publishing.
            boolean wasPublishing = publishing;
            publishing = false;
            connected.set(true);

            if (platform == 1) {
                // The callback is only notified when the worker thread and its event handler
                // exist; otherwise this branch ends without calling it.
                if (workerThread != null && workerThread.eventHandler() != null) {
                    leaveRoom(new CCAtlasCallBack<Void>() {

                        @Override
                        public void onSuccess(Void result) {
                            // The agora channel is left and the handler removed only after the
                            // server-side leave succeeds.
                            workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                            workerThread.eventHandler().removeEventHandler(agoraHandler);
                            releaseWorkerThread();
                            notifySuccess(callback, null);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            notifyFailure(260, "离开房间失败", callback);
                        }

                    });
                }
                surfaceViews.clear();
            } else if (platform == 2) {
                if (wasPublishing) {
                    ZGPublishHelper.sharedInstance().stopPreviewView();
                    ZGPublishHelper.sharedInstance().stopPublishing();
                }
                // Every remote stream is stopped by id before logging out of the room and shutting
                // the SDK down.
                for (CCStream stream : mAllRemoteStreams) {
                    ZGPlayHelper.sharedInstance().stopPlaying(stream.getStreamId());
                }
                ZGBaseHelper.sharedInstance().loginOutRoom();
                ZGBaseHelper.sharedInstance().releaseZegoRoomCallback();
                ZGBaseHelper.sharedInstance().unInitZegoSDK();
                ZGBaseHelper.sharedInstance().release();
                playerCallbackSet = false;

                leaveRoom(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback, null);
                        if (interactBean != null && interactBean.getOtherToken() != null) {
                            backupConferenceClient.removeObserver(otherObserver);
                            backupConferenceClient.leave();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }

                });
                surfaceViews.clear();
                callbacks.clear();
            } else {
                localRenderer = null;
                conferenceClient.removeObserver(conferenceObserver);
                try {
                    conferenceClient.leave();
                } catch (Exception e) {
                    Log.i(TAG, "leave: " + e.getMessage());
                }

                // Renderers are released before the list is cleared, so none is dropped while
                // still holding resources.
                for (int i = 0; i < surfaceRenderers.size(); i++) {
                    CCSurfaceRenderer renderer = surfaceRenderers.get(i);
                    renderer.release();
                }
                surfaceRenderers.clear();
                subscriptions.clear();
                leaveRoom(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        notifySuccess(callback, null);
                        if (interactBean != null && interactBean.getOtherToken() != null) {
                            backupConferenceClient.removeObserver(otherObserver);
                            backupConferenceClient.leave();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        notifyFailure(260, "离开房间失败", callback);
                    }
                });

            }

        } catch (Exception e) {
            // Any exception during leave is only logged; the callback is not notified on this
            // path.
            Log.i(TAG, "leave: " + e.toString());
        }
    }

    private void leaveRoom(final CCAtlasCallBack<Void> callback) {
        // With a live session the server is told about the break first, and local teardown waits
        // for its response. Without one, teardown runs at once.
        if (liveStarted) {
            EasyCall leaveCall = apiClient.leaveBreak(interactBean.getUserId(), interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String body = response.string();
                    // The socket is torn down on any server response, even if the body fails to
                    // parse. Success is then reported, and liveStarted is reset only after that.
                    disconnectSocket();
                    try {
                        ParseUtil.getJsonObj(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                    notifySuccess(callback, null);
                    liveStarted = false;
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + response.string());
                }

                @Override
                public void onFailure(EasyCall call, Throwable throwable) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave->leaveBreak: " + throwable.getMessage());
                    notifyFailure(260, throwable.getMessage(), callback);
                }
            });
            // The call is kept in pendingCalls so it can be tracked while it is in flight.
            pendingCalls.add(leaveCall);
        } else {
            if (acquisitionDB != null) {
                acquisitionDB.destoryAudioRecord();
            }
            disconnectSocket();
            notifySuccess(callback, null);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: leave: ");
        }
    }


    public void switchOnPublish(final CCAtlasCallBack<Void> callback) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean result) {
                try {
                    // Publishing only starts once the server reports the live as started, and only
                    // for roles 0 and 4. Every other case returns without notifying the callback.
                    if (result.getStart()) {
                        if (role == 0 || role == 4) {
                            configVideoProfile(1);

                            apiClient.reportPublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                    String.valueOf(interactBean.getAid()), mVideoBitrate,
                                    audioBitrate, videoHeight, System.currentTimeMillis(), null
                            );
                            // The caller's callback fires only when the speak status update
                            // succeeds; failures here and in getLiveStatus are dropped.
                            assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void tVoid) {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                            // Set as soon as the requests are sent, without waiting for the speak
                            // status result.
                            publishing = true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

    }


    /**
     * Full teardown: destroys the local stream, drops all stream lists, room state and listeners,
     * then releases MQTT. interactBean is null afterwards, so later callbacks must not rely on it.
     */
    public void disconnectSocket() {
        destroyLocalStream();
        mClientObserver = null;
        mNotifyRemoteStreams.clear();
        pendingStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        activeStreams.clear();
        mRoomContext = null;
        interactBean = null;
        mqttCallback = null;
        gaggedUserIds.clear();
        doubleSwitch = false;
        mediaSyncListener = null;
        teacherGoListener = null;
        release();
        MqttManager.getInstance().release();
    }

    /**
     * Lighter reset than disconnectSocket. It keeps the local stream, activeStreams, observers,
     * listeners, the MQTT callback and the MQTT connection, and clears the room and stream state.
     */
    public void changeDomainRelease() {
        mNotifyRemoteStreams.clear();
        pendingStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        mRoomContext = null;
        interactBean = null;
        gaggedUserIds.clear();
        release();
    }
    private String localStreamId;
    private int publishFlag = 0;

    /**
     * audioOnly is stored before the publishing check, so even a refused call changes it. A second
     * call is refused only after an earlier one has set publishing, and that happens inside the
     * asynchronous getLiveStatus callback.
     */
    public synchronized void publish(boolean isAudioOnly, final CCAtlasCallBack<Void> callback) {
        this.audioOnly = isAudioOnly;

        if (publishing) {
            if (callback != null) {
                callback.onFailure(262, "already publish");
            }
            return;
        }

        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean bean) {
                boolean start = bean.getStart();
                if (start) {
                 // Roles 0 and 4 fetch a token and join the channel. Every other role only
                 // configures the video profile. Both kinds of role then report speak status and
                 // set publishing without waiting for the join.
                 if (platform == 1){
                        if (role == 0 || role == 4){
                            requestAgoToken(new CCAtlasCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    getWorkerThread().joinChannel(interactBean.getRoom().getRoomId(), String.valueOf(interactBean.getAid()), s);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    isMediaAllowed = false;
                                    notifyFailure(262, "getAgoToken Failed!",callback);
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getAgoToken: " + msg);
                                }
                            });
                        }else{

                            configVideoProfile(1);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: "+"publish"+": "+"开始设置推流");
                        }
                        // If the speak status update fails, the publish is rolled back with
                        // unpublish(null). The caller gets 262.
                        sendSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                notifySuccess(callback, null);
                                isMediaAllowed = true;
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                isMediaAllowed = false;
                                notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + msg);
                                unpublish(null);
                            }
                        });

                        // publishing is set as soon as the requests are sent, not when they
                        // succeed. Any later publish call is refused until it is cleared.
                        publishing = true;
                     // The callback is null and exceptions are only logged. A failed streamAdded
                     // report never fails the publish.
                     try {
                         apiClient.streamAdded(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()),mVideoBitrate,audioBitrate,videoHeight, System.currentTimeMillis(),  null);
                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api:");
                     }catch (Exception e){
                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api failed"+"RoomId:"+interactBean.getRoom().getRoomId()+"UserId:"+interactBean.getUserId()+"Aid"+String.valueOf(interactBean.getAid()));
                     }

                 }else if (platform == 2){
                     // The publisher callback is registered before startPublishing so that the
                     // state update for this stream reaches it.
                     ZGPublishHelper.sharedInstance().setPublisherCallback(new IZegoLivePublisherCallback() {
                         @Override
                         public void onJoinLiveRequest(int i, String s, String s1, String s2) {

                         }

                         @Override
                         public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {

                             // A stateCode of 0 is treated as success. Any other value fails the
                             // call with 262 and unpublishes.
                             if (stateCode == 0){
                                 sendSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack<Void>() {
                                     @Override
                                     public void onSuccess(Void aVoid) {
                                         isMediaAllowed = true;
                                         notifySuccess(callback, null);
                                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus Success!");
                                     }

                                     @Override
                                     public void onFailure(int code, String msg) {
                                         isMediaAllowed = false;
                                         notifyFailure(262, "updateLianmaiStatus Failed!", callback);
                                         CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + msg);
                                         unpublish(null);
                                     }
                                 });

                                 publishing = true;
                                 try {
                                     apiClient.streamAdded(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),mVideoBitrate,audioBitrate,videoHeight, System.currentTimeMillis(),  null);
                                     CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api:");
                                 }catch (Exception e){
                                     CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]:  mAtlasService.streamAdded api failed"+"RoomId:"+interactBean.getRoom().getRoomId()+"UserId:"+interactBean.getUserId()+"Aid"+String.valueOf(interactBean.getAid()));
                                 }
                             }else {
                                 isMediaAllowed = false;
                                 notifyFailure(262, "Publish Stream Failed!", callback);
                                 CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: updateLianmaiStatus: " + interactBean.getZegoStreamId());
                                 unpublish(null);
                             }

                         }


                         @Override
                         public void onCaptureVideoSizeChangedTo(int i, int i1) {

                         }

                         @Override
                         public void onCaptureAudioFirstFrame() {
                             LogUtil.i("devlog","推流音频回调第一帧");
                         }

                         @Override
                         public void onCaptureVideoFirstFrame() {

                         }

                         @Override
                         public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

                         }

                         @Override
                         public AuxData onAuxCallback(int dataLen) {
                             return null;
                         }

                         @Override
                         public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

                         }
                     });
                     JsonObject json = new JsonObject();
                     json.addProperty("platform",1);
                     json.addProperty("audio",ZGConfigHelper.sharedInstance().getPublishAV().get("audio"));
                     json.addProperty("video",ZGConfigHelper.sharedInstance().getPublishAV().get("video"));
                     // With no interactBean, nothing is published. The callback set above never
                     // fires, so the caller is not notified.
                     if (interactBean!=null){
                         ZGPublishHelper.sharedInstance().startPublishing(interactBean.getZegoStreamId(), "", 0, json.toString());
                     }
                 } else {
                        // The conference path needs a local stream already prepared. Without one,
                        // the call fails with 262 before anything is sent.
                        if (localStream == null) {
                            notifyFailure(262, "mAltasCameraStream is null", callback);
                            return;
                        }
                        publishStream(callback);
                    }
                } else {
                    notifyFailure(262, "Live does not start", callback);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                notifyFailure(260, msg, callback);
            }
        });
    }

    /**
     * Returns an empty string, never null, until a publication with an id exists.
     */
    public String getCameraStreamId() {
        if (publication == null) {
            return "";
        }
        if (publication.id() == null) {
            return "";
        }
        return publication.id();
    }

    /**
     * Publishes localStream to the conference, then reports it to the room service, updates speak
     * status and registers it as a local CCStream. Must run after localStream, conferenceClient
     * and interactBean are set.
     */
    private synchronized void publishStream(final CCAtlasCallBack<Void> callback) {
        // Huawei and Honor devices publish VP8, all others H264
        VideoEncodingParameters videoParameters = !"HUAWEI".equals(SysUtils.getDeviceBrand())
                && !"HONOR".equals(SysUtils.getDeviceBrand())
                ? new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.H264), mVideoBitrate)
                : new VideoEncodingParameters(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8), mVideoBitrate);
        AudioEncodingParameters pcmuParameters = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU), audioBitrate);
        // OPUS is added to the options before PCMU.
        AudioEncodingParameters opusParameters = new AudioEncodingParameters(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS), audioBitrate);
        PublishOptions options = PublishOptions.builder().addVideoParameter(videoParameters).addAudioParameter(opusParameters)
                .addAudioParameter(pcmuParameters).build();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("userid", interactBean.getUserId());
        // Video and audio are always advertised as "true", even for an audio-only publish.
        attributes.put("video", "true");
        attributes.put("audio", "true");
        attributes.put("role", interactBean.getUserRole());
        localStream.setAttributes(attributes);
        conferenceClient.publish(localStream, options, new ActionCallback<Publication>() {
            @Override
            public void onSuccess(final Publication result) {
                Log.i(TAG, "333333--RoomContextListener: ");
                if (acquisitionDB != null) {
                    acquisitionDB.setGetVoiceRun(true);
                } else {
                    acquisitionDB = new AcquisitionDB();
                }
                publication = result;
                // publishFlag is only raised for roles 0 and 4. Other roles leave it as it was.
                if (role == 0 || role == 4) {
                    publishFlag = 1;
                }
                // start sampling the voice level one second after publishing
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (acquisitionDB != null) {
                            acquisitionDB.startAcquisitionDB();
                        }
                    }
                }, 1000L);
                // Safe to dereference here because both branches above leave acquisitionDB
                // non-null.
                acquisitionDB.setOnGetVoiceVolumeListener(new AcquisitionDB.OnGetVoiceVolumeListener() {
                    @Override
                    public void OnGetVoiceVolume(double volume) {
                        if (voiceVolumeListener != null) {
                            voiceVolumeListener.setVoiceVolume(volume);
                        }
                    }
                });
                if (result != null) {
                    addStreamWithRetry(result);
                }
                sendSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        isMediaAllowed = true;
                        notifySuccess(callback, null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        isMediaAllowed = false;
                        unpublish(null);
                        notifyFailure(262, "Failed to update McSequence!", callback);
                    }
                });
                // Set before the speak status result arrives. If that update fails,
                // unpublish(null) runs after this.
                publishing = true;
                observePublication(result);
                // The stream status update is sent only when video is published. Its result is
                // ignored.
                if (!audioOnly) {
                    apiClient.updateStreamStatus(sessionId, interactBean.getRoom().getRoomId(), result.id(), role, new EasyCallback() {
                        @Override
                        public void onFailure(EasyCall call, Throwable t) {
                        }

                        @Override
                        public void onResponse(EasyCall call, EasyResponse response) {
                        }
                    });
                }
                CCStream stream = new CCStream();
                stream.setStream(localStream);
                stream.setUserid(interactBean.getUserId());
                localStreamId = stream.getStreamId();
                startPublishStats(stream);
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: OK");
            }

            @Override
            public void onFailure(IcsError error) {
                // Failure is reported to the caller as 257, and reportStatus(9004) is also sent.
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: publish: " + error.errorMessage);
                notifyFailure(257, error.errorMessage, callback);
                reportStatus(9004);
            }
        });
    }

    /**
     * Reports the publication to the room service and retries on failure. For example, failures
     * raise the count to 1, 2 and 3 and each one retries. At 4 the count is cleared, so there are
     * at most four attempts in all. Every attempt's call is added to pendingCalls.
     */
    private void addStreamWithRetry(final Publication stream) {
        EasyCall call = apiClient.streamAdded(interactBean.getRoom().getRoomId(), interactBean.getUserId(), stream.id(),mVideoBitrate,audioBitrate,videoHeight, System.currentTimeMillis(),  new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                // A success after one or more retries resets the count for the next publish.
                int count = retryCounter.get();
                if (count > 0) {
                    retryCounter.set(0);
                    retryCounter.remove();
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                Integer count = retryCounter.get() + 1;
                retryCounter.set(count);
                if (count <= 3) {
                    addStreamWithRetry(stream);
                } else {
                    retryCounter.set(0);
                    retryCounter.remove();
                }

            }
        });
        this.pendingCalls.add(call);
    }

    /**
     * When the publication ends while still publishing, the listener gets its id and the heartbeat
     * timer is stopped for good. A null publication registers nothing.
     */
    private void observePublication(final Publication publication) {
        if (publication != null) {
            publication.addObserver(new Publication.PublicationObserver() {
                @Override
                public void onEnded() {
                    if (publishing) {
                        if (publishErrListener != null) {
                            publishErrListener.publishStreamErr(publication.id());
                        }
                        if (heartbeatTimer != null) {
                            heartbeatTimer.cancel();
                            heartbeatTimer.purge();
                        }
                    }
                }

                @Override
                public void onMute(MediaConstraints.TrackKind trackKind) {
                }

                @Override
                public void onUnmute(MediaConstraints.TrackKind trackKind) {
                }
            });
        }

    }

    /**
     * Live status is fetched first so the live id is stored on interactBean before any stats are
     * reported. Only a local stream with video gets the heartbeat, and nothing starts if the
     * status call fails.
     */
    private void startPublishStats(CCStream stream) {

        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean liveInfo) {

                handleStartBean(liveInfo);

            }

            void handleStartBean(CCStartBean bean) {
                interactBean.setLiveId(bean.getLiveId());
                if (localStream == null) {
                    return;
                }
                if (localStream.hasVideo()) {
                    try {
                        // Stats state shared across ticks. The history holds recent bytes-sent
                        // values, with 0 for frozen ticks. Only the size of ticks is used, as
                        // a tick counter. pushArray collects report entries between uploads.
                        final List<Long> connectionStatsHistory = new ArrayList<>();
                        final List<Integer> ticks = new ArrayList<>();
                        final JSONArray pushArray = new JSONArray();
                        heartbeatTask = new TimerTask() {
                            @Override
                            public void run() {
                                getConnectionPubStats(new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                    @Override
                                    public void onSuccess(ConnectionStatsWrapper connectionStats) {

                                        handleConnectionStats(connectionStats);

                                    }

                                    void handleConnectionStats(ConnectionStatsWrapper connectionStats) {
                                        ticks.add(1);
                                        int time_stamp_active = (int) (System.currentTimeMillis() / 1000L);
                                        long time_stamp_offset = 0;
                                        long packetsSentSR = connectionStats.getVideoPacketsSR();
                                        long aud_packetsSentSR = connectionStats.getAudioPacketsSR();
                                        long packetsLostReceived = connectionStats.getVideoLastPacketsLostReceived().longValue();
                                        long aud_packetsLostReceived = connectionStats.getAudioLastPacketsLostReceived().longValue();
                                        long fractionLost = 0;
                                        if (connectionStats.getVideoPacketsSR() + connectionStats.getVideoPacketsLostSR() != 0) {
                                            fractionLost = connectionStats.getVideoPacketsLostSR() / (connectionStats.getVideoPacketsSR() + connectionStats.getVideoPacketsLostSR());
                                        }
                                        // Bytes to bits, divided by 2000. For example, 250000
                                        // bytes gives 250000 * 8 / 2000 = 1000.
                                        long pub_bandwidth = connectionStats.getVideoBytesSR() * 8L / 2000L;
                                        long time = 0;
                                        long bandwidth = connectionStats.getVideoLastBytesSent().longValue();
                                        long width = connectionStats.getFrameWidth();
                                        long height = connectionStats.getFrameHeight();
                                        JSONObject res = null;

                                        CCPublicNetInfo stats = new CCPublicNetInfo();
                                        stats.setDelay((int) time);
                                        stats.setPacketLost((int) packetsLostReceived);
                                        if (streamNetStatsListener != null) {
                                            streamNetStatsListener.OnStreamNetStats(stats);
                                        }
                                        CCPublicStream stats2 = new CCPublicStream();
                                        stats2.setStream(stream);
                                        stats2.setDelay((int) time);
                                        stats2.setBandWidth((int) pub_bandwidth);
                                        stats2.setType(0);
                                        CCPublicStream s;
                                        // 1001: sending normally, 1002: bytes sent not changing, 1003: stalled too long
                                        if (streamStatsListener != null) {
                                            s = stats2;
                                            // && binds tighter than ||, so a sample counts as
                                            // frozen when no bytes were sent or when both frame
                                            // dimensions are 0. A zero width with a non-zero
                                            // height does not count as frozen.
                                            if (bandwidth == 0 || width == 0 && height == 0) {

                                                // Once three samples are stored, every further
                                                // stalled tick sends the exception event again. It
                                                // is not sent just once.
                                                if (connectionStatsHistory.size() >= 3) {
                                                    sendPublishStreamExceptionEvent();
                                                }
                                                // The size is checked before the add below, so 1003
                                                // fires when five frozen samples are already stored.
                                                // That is the sixth consecutive frozen tick, about
                                                // 12 s at the 2000 ms period. History is cleared
                                                // first, so the log prints 0 and counting restarts
                                                // from the single entry added below.
                                                if (connectionStatsHistory.size() == frozenThreshold) {
                                                    connectionStatsHistory.clear();
                                                    s.setStateId(1003);
                                                    streamStatsListener.OnStreamStats(s);
                                                    Log.i(TAG, "PUB1003: " + connectionStatsHistory.size());
                                                    cancelTimer(heartbeatTimer);
                                                } else {
                                                    s.setStateId(1002);
                                                    streamStatsListener.OnStreamStats(s);
                                                    Log.i(TAG, "PUB1002: " + connectionStatsHistory.size());
                                                }

                                                // Appended after the checks, so the size used above
                                                // counts only earlier samples. The stored 0 keeps
                                                // frozen ticks in the same count as no-progress
                                                // ticks.
                                                connectionStatsHistory.add(0L);
                                            } else {
                                                // Equal consecutive values mean the bytes-sent
                                                // counter did not move between ticks. Any change
                                                // counts as progress, whatever its size.
                                                connectionStatsHistory.add(bandwidth);
                                                if (connectionStatsHistory.size() > 1) {
                                                    long a = connectionStatsHistory.get(connectionStatsHistory.size() - 1);
                                                    long b = connectionStatsHistory.get(connectionStatsHistory.size() - 2);
                                                    if (a - b == 0) {
                                                        if (connectionStatsHistory.size() >= 3) {
                                                            sendPublishStreamExceptionEvent();
                                                        }
                                                        // On this branch the current sample was already
                                                        // appended, so the size includes it. That is why the
                                                        // limit here is a plain < and not the exact == used
                                                        // in the frozen branch.
                                                        if (connectionStatsHistory.size() < frozenThreshold) {
                                                            s.setStateId(1002);
                                                            streamStatsListener.OnStreamStats(s);
                                                            Log.i(TAG, "PUB1002: " + connectionStatsHistory.size());
                                                        } else {
                                                            connectionStatsHistory.clear();
                                                            s.setStateId(1003);
                                                            streamStatsListener.OnStreamStats(s);
                                                            Log.i(TAG, "PUB1003: " + connectionStatsHistory.size());
                                                            cancelTimer(heartbeatTimer);
                                                        }
                                                    } else {
                                                        // Progress clears the whole history, including the
                                                        // value just added. The next no-progress check
                                                        // therefore needs two new samples first.
                                                        connectionStatsHistory.clear();
                                                        if (streamStatsListener != null) {
                                                            s.setStateId(1001);
                                                            streamStatsListener.OnStreamStats(s);
                                                            Log.i(TAG, "PUB1001: " + connectionStatsHistory.size());
                                                        }

                                                    }
                                                }
                                            }

                                        } else {
                                            s = stats2;
                                        }

                                        // Every tick not in state 1001 adds an entry tagged 1002.
                                        // A healthy tick adds an entry only when the tick count is
                                        // a multiple of 15, about every 30 s.
                                        if (s.getStateId() != 1001) {
                                            res = CCLiveReporter.buildStatsJson(currentStreamId, "1", time_stamp_active, 200 + "", time_stamp_offset + "", packetsSentSR + "", "0", aud_packetsSentSR + "", "0", "0", "0", "0", "0", "0", "0", bandwidth + "", width + "", height + "", fractionLost + "", pub_bandwidth + "", 1002);
                                            pushArray.put(res);
                                        } else if (ticks.size() % 15 == 0) {
                                            res = CCLiveReporter.buildStatsJson(currentStreamId, "1", time_stamp_active, 200 + "", time_stamp_offset + "", packetsSentSR + "", "0", aud_packetsSentSR + "", "0", "0", "0", "0", "0", "0", "0", bandwidth + "", width + "", height + "", fractionLost + "", pub_bandwidth + "", 1001);
                                            pushArray.put(res);
                                        }
                                        // Every 30 ticks (about 60 s) the batch is uploaded.
                                        // JSONArray.remove exists only from API 19, so below that
                                        // nothing is removed. Otherwise only the first two entries
                                        // are removed, and the rest stay for the next upload.
                                        if (ticks.size() == 30) {
                                            publishApi.reportPublishStats(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getLiveId(), SysUtils.getSystemInfo(), interactBean.getUserRole(), pushArray, reportCallback);
                                            for (int i = 0; i < 2; i++) {
                                                if (Build.VERSION.SDK_INT >= 19) {
                                                    pushArray.remove(0);
                                                }
                                            }
                                            ticks.clear();

                                        }

                                    }


                                    public void onFailure(int codeException, String messageException) {


                                    }
                                });
                            }
                        };
                        // First sample after 500 ms, then every 2000 ms. The 15 and 30 tick counts
                        // above and the stall timing depend on this period.
                        heartbeatTimer.schedule(heartbeatTask, 500, 2000);
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            }

            @Override
            public void onFailure(int codeException, String messageException) {

            }
        });

    }


    /**
     * Roles 0 and 4 stop the live first: role 0 when liveStatus is non-zero, role 4 when the room
     * is live. Teardown runs only inside the callback-null checks, so a null callback sets
     * pendingState and nothing else.
     */
    public void unpublish(final CCAtlasCallBack<Void> callback) {

        checkInitialized();
        if (interactBean == null) {
            return;
        }
        if (role == 0) {
            pendingState = 2;
            if (liveStatus != 0) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                        handleStopSuccess(null);

                    }

                    void handleStopSuccess(Void aVoid) {
                        if (callback != null) {
                            publishing = true;
                            Log.i(TAG, "dev--->stop-->onSuccess: ");
                            stopPublishing2(callback);
                        }
                    }

                    // If stopping the live fails, role 0 still leaves the channel and reports
                    // success. Role 4 reports success without tearing anything down.
                    @Override
                    public void onFailure(int codeException, String messageException) {
                        if (callback != null) {
                            Log.i(TAG, "dev---->stop--->onFailure: ");
                            if (workerThread != null)
                                workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
                            publishing = false;
                            notifySuccess(callback, null);
                        }
                    }

                });
            } else {
                if (callback != null) {
                    Log.i(TAG, "dev---->unpublish: ");
                    stopPublishing2(callback);
                }
            }
        } else if (role == 4) {

            pendingState = 2;
            if (isRoomLive()) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                        handleStopSuccess(null);

                    }

                    void handleStopSuccess(Void aVoid) {
                        if (callback != null) {
                            stopPublishing2(callback);
                        }
                    }

                    @Override
                    public void onFailure(int codeException, String messageException) {
                        if (callback != null) {
                            notifySuccess(callback, null);
                        }
                    }

                });
            } else {
                if (callback != null) {
                    stopPublishing2(callback);
                }
            }
        } else {
            if (callback != null) {
                stopPublishing2(callback);
            }
        }


    }

    /**
     * Drops to video profile 2 and reports the unpublish without leaving the channel. interactBean
     * and apiClient must already be set.
     */
    public synchronized void switchSpeakUnpublish(final CCAtlasCallBack<Void> callback) {
        configVideoProfile(2);
        publishing = false;
        apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
        Log.i(TAG, "dev------>unAtlasPublish: OK");
        notifySuccess(callback, null);
    }

    /**
     * 发流异常上报
     */
    public synchronized void StreamExceptionpublish() {
        // Only republishes while the room is live. It passes no callback, so the outcome is not
        // reported.
        if (!isRoomLive()) {
            return;
        }
        publishStream(null);
    }

    /**
     * 发流异常停推上报
     */
    public synchronized void StreamExceptionUnpublish(final CCAtlasCallBack<Void> callback) {
        if (!isRoomLive()) {
            return;
        }
        // Failure is only logged, and the caller's callback hears only success.
        stopPublishing2(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                handleSuccess(null);
            }

            void handleSuccess(Void aVoid) {
                if (callback != null)
                    callback.onSuccess(null);
                Log.i(TAG, "dev---->onSuccess: StreamExceptionUnpublish");
            }

            @Override
            public void onFailure(int codeException, String messageException) {

                Log.i(TAG, "dev---->onFailure: StreamExceptionUnpublish");
            }
        });
    }


    /**
     * Teardown differs by platform. On platform 1 roles 0 and 4 leave the channel, while other
     * roles only drop to video profile 2 and stay joined. On platform 2 other roles also stop the
     * preview.
     */
    private synchronized void stopPublishing2(final CCAtlasCallBack<Void> callback) {
        if (platform == 1) {
            if (role == 0 || role == 4) {
                workerThread.leaveChannel(workerThread.getEngineConfig().mChannel);
            } else {
                configVideoProfile(2);
            }
            publishing = false;
            apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);

            notifySuccess(callback, null);
        } else if (platform == 2) {


            if (role != 0 && role != 4) {
                ZGPublishHelper.sharedInstance().stopPreviewView();
            }

            ZGPublishHelper.sharedInstance().stopPublishing();

            publishing = false;
            apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
            Log.i(TAG, "dev------>unZego-unAtlasPublish: OK");
            notifySuccess(callback, null);
        } else {
            // Without a local stream this returns before the callback is called, so the caller
            // gets no reply.
            if (localStream == null) {
                return;
            }
            if (role == 0 || role == 4) {
                // Marks the stop for roles 0 and 4. In this class, unpublish sets 2 and this path
                // sets 3.
                pendingState = 3;
            }
            publishing = false;
            if (publication != null) {
                publication.stop();
            }
            if (acquisitionDB != null) {
                acquisitionDB.setGetVoiceRun(false);
            }
            if (localStream != null) {
                EasyCall unpublishCall = apiClient.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), localStream.id(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                // The report call is kept in pendingCalls instead of being dropped.
                pendingCalls.add(unpublishCall);
            }

            notifySuccess(callback, null);

            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: unpublish: OK");
        }
    }

    /**
     * Throws for a null stream, one already pending, or one already removed. It returns silently
     * when interactBean is null. In this class only the Zego path adds to pendingStreams.
     */
    public synchronized void SubscribeStream(final CCStream remote, final CCAtlasCallBack<CCStream> callback) throws StreamException {
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: SubscribeStream" + "_CCInteractSDK:" + CCInteractSDK.getInstance());

        checkInitialized();
        if (interactBean == null) {
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: SubscribeStream" + "_mInteractBean:  " + interactBean);
            return;
        }
        if (remote == null) {
            throw new StreamException("remoteStream is null");
        }
        if (pendingStreams.contains(remote)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }
        if (removedStreams.contains(remote)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }
        startSubscribe(remote, callback);
    }

    private void startSubscribe(final CCStream remote, final CCAtlasCallBack<CCStream> callback) {
        if (platform == 1) {
            workerThread.getRtcEngine().muteRemoteVideoStream(remote.getUserInfo(), false);
            workerThread.getRtcEngine().muteRemoteAudioStream(remote.getUserInfo(), false);
            SurfaceView surface = RtcEngine.CreateRendererView(context);
            // Agora views are keyed by the user info value, while Zego views are keyed by stream
            // id.
            surfaceViews.put(remote.getUserInfo(), surface);
            // With autoReconnect every remote view uses render mode 2. Otherwise screen streams
            // use 2 and camera streams 1; in Agora, 1 crops to fill and 2 fits the whole frame.
            if (autoReconnect) {
                getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 2, remote.getUserInfo()));
            } else {
                if (remote.isScreenStream()) {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 2, remote.getUserInfo()));
                } else {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, 1, remote.getUserInfo()));
                }
            }
            remote.setSurfaceView(surface);

            notifySuccess(callback, remote);
            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: 声网" + "subscribe:  " + "订阅流id：" + remote.getUserInfo());

        } else if (platform == 2) {
            SurfaceView surfaceV = CreateZegoView(context);
            surfaceViews.put(remote.getStreamId(), surfaceV);
            remote.setSurfaceView(surfaceV);
            pendingStreams.add(remote);
            callbacks.put(remote.getStreamId(), callback);

            // The player callback is registered only on the first Zego subscription. Later
            // subscriptions rely on the same registration and on pendingStreams to match stream
            // ids.
            if (!playerCallbackSet) {
                playerCallbackSet = true;
                ZGPlayHelper.sharedInstance().setPlayerCallback(new IZegoLivePlayerCallback() {
                    @Override
                    public void onPlayStateUpdate(int errorCode, String streamID) {
                        if (errorCode == 0) {
                            for (CCStream remote : pendingStreams) {
                                if (remote.getStreamId().equals(streamID)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setPlayerCallback" + "拉流成功:  " + errorCode + "订阅流id：" + streamID + "-remote.getSurfaceView()：" + remote.getSurfaceView() + "updatePlayView宽：  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }
                        } else {
                            notifyFailure(257, "拉流失败", callback);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: setPlayerCallback" + "拉流失败:  " + errorCode + "订阅流id：" + streamID);
                        }

                    }

                    @Override
                    public void onVideoSizeChangedTo(String streamID, int width, int height) {


                        // A zero width is ignored, so the view mode is set only once a real frame
                        // size is known.
                        if (width != 0) {
                            if (autoReconnect)
                                ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamID);
                            else {
                                try {

                                    String[] StreamType = streamID.split("-");
                                    if (StreamType.length > 1 && StreamType[1].contains("1"))
                                        ZGConfigHelper.sharedInstance().setPlayViewMode(0, streamID);
                                    else
                                        ZGConfigHelper.sharedInstance().setPlayViewMode(1, streamID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (CCStream remote : pendingStreams) {
                                if (remote.getStreamId().equals(streamID)) {
                                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onVideoSizeChangedTo" + "拉流成功:  " + width + "订阅流id：" + streamID + "-CallBack_id：" + callback + "updatePlayView宽：  " + remote.getSurfaceView().getWidth() + "高：" + remote.getSurfaceView().getHeight());
                                }
                            }

                        }
                    }

                    @Override
                    public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality streamQuality) {


                    }


                    @Override
                    public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

                    }

                    @Override
                    public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

                    }


                });

            }

            // Success is reported here only when startPlaying returns true. A false return gets no
            // callback from this line, and play errors arrive later through onPlayStateUpdate.
            boolean startPlaying = ZGPlayHelper.sharedInstance().startPlaying(remote.getStreamId(), surfaceV);
            if (startPlaying)
                notifySuccess(callback, remote);

            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startPlaying:  " + startPlaying + "surfaceV:" + surfaceV);


        } else {

            // Other platforms go through subscribeStream, with the caller's callback wrapped.
            subscribeStream(remote, new CallbackWrapper(callback));
        }
    }


    /**
     * A stream without an id returns without calling the callback. Runs under the instance lock,
     * as unSubscribeStream and removeSubscription do.
     */
    private synchronized void subscribeStream(final CCStream stream, final CCAtlasCallBack<CCStream> callback) {
        if (stream.getStream().id() == null) {
            return;
        }
        final boolean hasImprove = stream.getHasImprove();
        SubscribeOptions.VideoSubscriptionConstraints videoConstraints = SubscribeOptions.VideoSubscriptionConstraints.builder()
                .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.H264))
                .addCodec(new VideoCodecParameters(MediaCodecs.VideoCodec.VP8))
                .build();
        SubscribeOptions.AudioSubscriptionConstraints audioConstraints = SubscribeOptions.AudioSubscriptionConstraints.builder()
                .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS))
                .addCodec(new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU))
                .build();
        final SubscribeOptions options;

        // Audio only subscribes to audio alone. A stream without audio subscribes to video only,
        // though audio constraints are still attached. Both lists put H264 before VP8 and OPUS
        // before PCMU.
        if (stream.hasAudio()) {
            if (stream.hasVideo()) {
                options = SubscribeOptions.builder(true,true)
                        .setVideoOption(videoConstraints)
                        .setAudioOption(audioConstraints)
                        .build();
            } else {
                options = SubscribeOptions.builder(true,false)
                        .setAudioOption(audioConstraints)
                        .build();
            }
        } else {
            options = SubscribeOptions.builder(false,true)
                    .setVideoOption(videoConstraints)
                    .setAudioOption(audioConstraints)
                    .build();
        }
        try {
                // doubleSwitch routes the subscription through the backup client. Both branches
                // handle the result the same way.
                if (doubleSwitch) {
                    backupConferenceClient.subscribe((RemoteStream) stream.getStream(), options, new ActionCallback<Subscription>() {
                        @Override
                        public void onSuccess(final Subscription subscription) {
                            CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                            subScriptionBean.setSubscription(subscription);
                            subScriptionBean.setStream(stream);
                            // The subscription must be recorded before the callback so
                            // removeSubscription can find it by stream id.
                            subscriptions.add(subScriptionBean);
                            // The subscribe report is sent only once room info exists. The pending
                            // call is kept in pendingCalls.
                            if (interactBean != null && interactBean.getRoom() != null) {
                                final EasyCall call = apiClient.reportSubscribe(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), stream.getStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                                pendingCalls.add(call);
                            }
                            stream.setUserid(stream.getUserid());
                            stream.setHasImprove(hasImprove);
                            notifySuccess(callback, stream);
                            // currentStreamId is overwritten on each subscribe success, so stats
                            // for every stream carry the id of the latest one.
                            currentStreamId = stream.getStreamId();
                            startStatsReporting(stream);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + subscription.id);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            // Subscribe failures map to error 257 for the caller and status 8001
                            // for the report.
                            notifyFailure(257, icsError.errorMessage, callback);
                            reportStatus(8001);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + icsError.errorMessage);
                        }
                    });
                } else {
                    conferenceClient.subscribe((RemoteStream) stream.getStream(), options, new ActionCallback<Subscription>() {
                        @Override
                        public void onSuccess(final Subscription subscription) {
                            CCSubScriptionBean subScriptionBean = new CCSubScriptionBean();
                            subScriptionBean.setSubscription(subscription);
                            subScriptionBean.setStream(stream);
                            subscriptions.add(subScriptionBean);
                            if (interactBean != null && interactBean.getRoom() != null) {
                                final EasyCall call = apiClient.reportSubscribe(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), stream.getStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                                pendingCalls.add(call);
                            }
                            stream.setUserid(stream.getUserid());
                            stream.setHasImprove(hasImprove);
                            notifySuccess(callback, stream);
                            currentStreamId = stream.getStreamId();
                            startStatsReporting(stream);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: OK " + subscription.id);
                        }

                        @Override
                        public void onFailure(IcsError icsError) {
                            notifyFailure(257, icsError.errorMessage, callback);
                            reportStatus(8001);
                            CollectCrashToFile.getInstance().writeTxtToFile(
                                    "CCApi.log",
                                    "[" + getTime(System.currentTimeMillis()) + "]: subscribe: " + icsError.errorMessage);
                        }
                    });
                }

        } catch (NullPointerException e) {
            // A NullPointerException here is only logged, and the callback is never told.
            Log.i(TAG, "subscribe: " + e.getMessage());
        }
    }
    /**
     * Only streams with video are monitored. Each call makes its own Timer: the first run is after
     * 500 ms, then one every 2000 ms. The Timer is not kept, and cancelTimer is not called here.
     * Listener callbacks run on the Timer thread.
     */
    private void startStatsReporting(final CCStream stream) {
        if (stream.getStream().hasVideo()) {
            try {
                final List<Long> bytesReceivedHistory = new ArrayList<>();
                final List<Integer> ticks = new ArrayList<>();
                final JSONArray statisticsInfo = new JSONArray();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // While the stream has no id the tick is skipped, but the task stays
                        // scheduled.
                        if (stream.getStream().id() == null) {
                            return;
                        }
                        getConnectionSubStats(stream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                            @Override
                            public void onSuccess(ConnectionStatsWrapper subscriberStats) {
                                int currentTime = (int) (System.currentTimeMillis() / 1000);
                                // rtt is never measured here, so both rtt and delay are always
                                // reported as 0.
                                long rtt = 0;

                                long packetsReceived = subscriberStats.getVideoPacketsSR();
                                long audioPacketsLost = subscriberStats.getAudioPacketsLostSR();
                                long videoPacketsLost = subscriberStats.getVideoPacketsLostSR();
                                long audioPacketsLost2 = subscriberStats.getAudioPacketsLostSR();
                                // Bytes times 8 gives bits, and the divisor matches the 2000 ms
                                // timer period. For example, 250000 bytes gives 2000000 bits, and
                                // 2000000 / 2000 = 1000.
                                long videoBytes = subscriberStats.getVideoBytesSR() * 8 / 2000;
                                // Long division, so the result is only ever 0 or 1: 95 received
                                // and 5 lost gives 5 / 100 = 0, while 0 received and 3 lost gives
                                // 1. The zero check keeps 0 received and 0 lost from throwing
                                // ArithmeticException.
                                long packetsLost = (subscriberStats.getVideoPacketsSR() + subscriberStats.getVideoPacketsLostSR()) == 0 ? 0 : subscriberStats.getVideoPacketsLostSR() / (subscriberStats.getVideoPacketsSR() + subscriberStats.getVideoPacketsLostSR());
                                long totalVideoBytes = subscriberStats.getVideoBytesSR() * 8 / 2000;
                                long videoLastBytesReceived = subscriberStats.getVideoLastBytesReceived().longValue();
                                long frameWidth = subscriberStats.getFrameWidth();
                                long frameHeight = subscriberStats.getFrameHeight();
                                long totalAudioBytes = 0;
                                long delay = Math.max(rtt, 0);
                                CCPublicStream ccStream = new CCPublicStream();
                                ccStream.setStream(stream);
                                ccStream.setBandWidth((int) videoBytes);
                                ccStream.setDelay((int) delay);
                                ccStream.setType(1);
                                if (streamStatsListener != null) {
                                    // no received bytes or no frame size: count toward a black/stalled stream
                                    if (videoLastBytesReceived == 0 || (frameWidth == 0 && frameHeight == 0)) {

                                        // bytesReceivedHistory counts consecutive ticks with no data. Five earlier
                                        // empty ticks make this the sixth one, which reports 1003.
                                        // Fewer report 1002. After the clear, the add below leaves
                                        // bytesReceivedHistory at size 1, so the next 1003 needs another five
                                        // empty ticks.
                                        if (bytesReceivedHistory.size() == 5) {
                                            bytesReceivedHistory.clear();
                                            int stateId = 1003;
                                            if (ccStream.getStream().isBlackStream()) {
                                                ccStream.setFirstBlackStream(false);
                                            } else {
                                                ccStream.getStream().setBlackStream(true);
                                                pauseVideo(stream, null);
                                                ccStream.setFirstBlackStream(true);
                                            }
                                            if (attributeMap.size() > 0) {
                                                if (stream != null && stream.getStream() != null) {
                                                    if (attributeMap.get(stream.getUserid()) != null && attributeMap.get(stream.getUserid()).contains(stream.getStream().id())) {
                                                        ccStream.setStreamException(1);
                                                    } else {
                                                        ccStream.setStreamException(2);
                                                    }
                                                }
                                            } else {
                                                ccStream.setStreamException(2);
                                            }
                                            ccStream.setStateId(stateId);
                                            streamStatsListener.OnStreamStats(ccStream);
                                            Log.i(TAG, "SUB1003: " + bytesReceivedHistory.size());
                                        } else {
                                            int stateId = 1002;
                                            ccStream.setStateId(stateId);
                                            streamStatsListener.OnStreamStats(ccStream);
                                            Log.i(TAG, "SUB1002: " + bytesReceivedHistory.size());
                                        }
                                        // The 0 is only a counter marker. The byte-delta check in
                                        // the other branch compares the last two entries, so a
                                        // leftover 0 followed by real bytes counts as a change and
                                        // reports 1001.
                                        bytesReceivedHistory.add(0l);
                                    } else {
                                        // Bytes received are appended each tick. Two equal values
                                        // in a row mean the stream stopped advancing. A single
                                        // entry reports nothing this tick.
                                        bytesReceivedHistory.add(videoLastBytesReceived);
                                        if (bytesReceivedHistory.size() > 1) {
                                            if (bytesReceivedHistory.get(bytesReceivedHistory.size() - 1) - bytesReceivedHistory.get(bytesReceivedHistory.size() - 2) == 0) {
                                                // Up to four entries report 1002 (stalled). Once
                                                // five or more are held, the tick reports 1003 and
                                                // the history starts over.
                                                if (bytesReceivedHistory.size() < 5) {
                                                    int stateId = 1002;
                                                    Log.i(TAG, "SUB叠加1002 :" + stream.getStream().id() + ":" + bytesReceivedHistory.size());
                                                    ccStream.setStateId(stateId);
                                                    streamStatsListener.OnStreamStats(ccStream);
                                                } else {
                                                    Log.i(TAG, "SUB叠加1003: " + stream.getStream().id() + ":" + bytesReceivedHistory.size());
                                                    bytesReceivedHistory.clear();
                                                    int stateId = 1003;
                                                    ccStream.setStateId(stateId);
                                                    // Only the first 1003 marks the stream black, pauses
                                                    // its video and sets firstBlackStream true. Later
                                                    // 1003 reports on a stream already black set it
                                                    // false. Nothing in this class clears the black
                                                    // flag.
                                                    if (ccStream.getStream().isBlackStream()) {
                                                        ccStream.setFirstBlackStream(false);
                                                    } else {
                                                        ccStream.getStream().setBlackStream(true);
                                                        ccStream.setFirstBlackStream(true);
                                                        pauseVideo(stream, null);
                                                    }
                                                    // Exception 1 means attributeMap holds an entry for
                                                    // this user that contains the stream id. Any other
                                                    // case, including an empty map, gives 2.
                                                    if (attributeMap.size() > 0) {
                                                        if (attributeMap.get(stream.getUserid()) != null && attributeMap.get(stream.getUserid()).contains(stream.getStream().id())) {
                                                            ccStream.setStreamException(1);
                                                        } else {
                                                            ccStream.setStreamException(2);
                                                        }
                                                    } else {
                                                        ccStream.setStreamException(2);
                                                    }
                                                    streamStatsListener.OnStreamStats(ccStream);
                                                }
                                            } else {
                                                // Bytes advanced, so the stream is healthy. The
                                                // stall history is cleared and the user's
                                                // attributeMap entry is dropped, so a later 1003
                                                // reports exception 2 until the entry is set again.
                                                int stateId = 1001;
                                                bytesReceivedHistory.clear();
                                                ccStream.setStateId(stateId);
                                                streamStatsListener.OnStreamStats(ccStream);
                                                Log.i(TAG, "SUB叠加1001:" + stream.getStream().id() + ":" + bytesReceivedHistory.size());
                                                if (attributeMap.size() > 0) {
                                                    attributeMap.remove(stream.getUserid());
                                                }
                                            }
                                        }

                                    }
                                }
                                // ticks counts ticks, at 2000 ms each, including ticks where no
                                // listener is set.
                                ticks.add(1);
                                // Every non-healthy tick is recorded. Healthy ticks are sampled
                                // only when the tick count is a multiple of 15, which gives at
                                // most two per 30-tick window.
                                if (ccStream.getStateId() != 1001) {
                                    JSONObject jsonObject = CCLiveReporter.buildStatsJson(CCAtlasClient.this.currentStreamId, rtt + "", currentTime,
                                            0 + "", videoBytes + "", 0 + "", packetsReceived + "", 0 + "", audioPacketsLost + "", totalAudioBytes + "",
                                            audioPacketsLost2 + "", videoPacketsLost + "", videoLastBytesReceived + "", frameWidth + "", frameHeight + "", 0 + "",
                                            0 + "", 0 + "", packetsLost + "", totalVideoBytes + "", 1002);
                                    statisticsInfo.put(jsonObject);
                                } else if (ticks.size() % 15 == 0) {
                                    JSONObject jsonObject = CCLiveReporter.buildStatsJson(CCAtlasClient.this.currentStreamId, rtt + "", currentTime,
                                            0 + "", videoBytes + "", 0 + "", packetsReceived + "", 0 + "", audioPacketsLost + "", totalAudioBytes + "",
                                            audioPacketsLost2 + "", videoPacketsLost + "", videoLastBytesReceived + "", frameWidth + "", frameHeight + "", 0 + "",
                                            0 + "", 0 + "", packetsLost + "", totalVideoBytes + "", 1001);
                                    statisticsInfo.put(jsonObject);
                                }

                                // After 30 ticks (about 60 seconds) the collected items are
                                // uploaded. The upload result is only parsed and then dropped by
                                // reportCallback. interactBean and its room are not null-checked
                                // on this path.
                                if (ticks.size() == 30) {
                                    CCAtlasClient.this.publishApi.reportStreamStats(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(),
                                            CCAtlasClient.this.interactBean.getLiveId(),
                                            SysUtils.getSystemInfo(),
                                            CCAtlasClient.this.interactBean.getUserRole(),
                                            statisticsInfo, reportCallback);
                                    // JSONArray.remove exists only from API 19 (KITKAT), so older
                                    // devices drop nothing. Only the two oldest items are removed,
                                    // and the rest are sent again with the next batch.
                                    for (int i = 0; i < 2; i++) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            statisticsInfo.remove(0);
                                        }
                                    }
                                    ticks.clear();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {

                            }
                        });
                    }
                }, 500,2000);
            }catch (Exception e){
            }

        }
    }

    /**
     * Cancels the timer first, then purges the cancelled tasks from its queue. A null timer is
     * ignored.
     */
    void cancelTimer(Timer timer){
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     *  停止接收远端流
     */
    public synchronized void unSubscribeStream(final CCStream stream, final CCAtlasCallBack<Void> callback) throws StreamException {
        // checkInitialized runs first. Without interactBean the call returns with no callback. A
        // null stream throws only after both of those checks.
        checkInitialized();
        if (interactBean == null){
            return;
        }
        if (stream == null) {
            throw new StreamException("remoteStream is null");
        }
        stopRemoteStream(stream, callback);
    }

    private void stopRemoteStream(final CCStream stream, CCAtlasCallBack<Void> callback) {
        // platform 1 only mutes the remote audio and video and reports success at once. platform 2
        // stops playback only when a stream id exists. In both cases pendingStreams drops the
        // stream before the callback.
        int platform = this.platform;
        if (platform == 1) {
            workerThread.getRtcEngine().muteRemoteAudioStream(stream.getUserInfo(),true);
            workerThread.getRtcEngine().muteRemoteVideoStream(stream.getUserInfo(),true);
            pendingStreams.remove(stream);
            notifySuccess(callback, null);
        } else if (platform == 2) {
            if (stream.getStreamId() != null) {
                ZGPlayHelper.sharedInstance().stopPlaying(stream.getStreamId());
            }
            pendingStreams.remove(stream);
            notifySuccess(callback, null);
        } else {
            // For conference subscriptions, the wrapper removes the stream from pendingStreams
            // only on success.
            removeSubscription(stream, new StreamRemoveCallback(stream, callback));
        }
    }

    private synchronized void removeSubscription(
            CCStream stream, CCAtlasCallBack<Void> callback) {
        // The unsubscribe report is sent whenever any subscription exists, matched or not. The
        // callback always gets success, even when nothing matched.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    subscriptions.get(i).getSubscription().stop();
                    subscriptions.remove(i);
                    Log.i(TAG, "wdh---->unsubcribe: ");
                }
            }
            EasyCall call = CCAtlasClient.this.apiClient.reportUnsubscribe(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(),
                    stream.getStreamId(),CCAtlasClient.this.mVideoBitrate,CCAtlasClient.this.audioBitrate,System.currentTimeMillis(),null);
            CCAtlasClient.this.pendingCalls.add(call);
        }
        notifySuccess(callback, null);
        CollectCrashToFile.getInstance().writeTxtToFile(
                "CCApi.log",
                "[" + getTime(System.currentTimeMillis()) + "]: unsubscribe: OK");
    }

    @Override
    protected void chatmessagelistener(String chat) {
        if (chatManagerListener != null) {
            chatManagerListener.onChatMessage(chat);
        }

    }

    @Override
    protected void chatimagelistener(String chatimg) {
        if (chatManagerListener != null) {
            chatManagerListener.onChatImage(chatimg);
        }

    }
    @Override
    protected void startlivelistener(String s) {
        try {
            // A repeated start while already live only fills liveTime. That happens when it is
            // empty or holds the " " placeholder set by stoplistener.
            if (liveStatus == 1){
                if (TextUtils.isEmpty(interactBean.getLiveTime()) || " ".equals(interactBean.getLiveTime())){
                    interactBean.setLiveTime(System.currentTimeMillis()+"");
                }

                return;
            }
            interactBean.setLiveTime(System.currentTimeMillis()+"");
            liveStatus = 1;
            // platform 1 joins the channel on start, and the join result is ignored.
            if (platform == 1) {
                joinAgoChannel(new CCAtlasCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });
            }
            if (classStatusListener != null) {
                classStatusListener.onStart();
            }
        } catch (Exception e) {
            // Any exception, including a null interactBean, is only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void stoplistener(String s) {
        // A stop is ignored unless a start was seen. Each stop-start pair runs once per class.
        if (liveStatus == 0){
            return;
        }
        liveStatus = 0;
        connectAttempts = 0;
        // Resets to the primary conference client for later subscriptions.
        doubleSwitch = false;
        if (classStatusListener != null) {
            classStatusListener.onStop();
        }
        // Entries are dropped without calling stop on their Subscription objects.
        subscriptions.clear();

        if (interactBean != null){
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);
            interactBean.setLiveTime(" ");
        }
        // Every online user gets audio and video allowed again. Only the local user's media is
        // re-enabled on the active platform and reported to mediaListener as on.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null){
            for (final CCUser ccUser : mRoomContext.getOnLineUsers()){
                ccUser.getUserSetting().setAllowAudio(true);
                ccUser.getUserSetting().setAllowVideo(true);
                if (interactBean != null && ccUser.getUserId().equals(interactBean.getUserId())){
                    if (platform == 1) {
                        if (workerThread!=null){
                            workerThread.getRtcEngine().muteLocalVideoStream(false);
                            workerThread.getRtcEngine().muteLocalAudioStream(false);
                        }
                    } else if (platform  == 2) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                    } else {
                        if (localStream2 != null){
                            localStream2.enableVideo();
                            localStream2.enableAudio();
                        }
                    }
                    if (mediaListener != null){
                        mediaListener.onAudio(ccUser.getUserId(),true,true);
                    }
                    if (mediaListener != null){
                        mediaListener.onVideo(ccUser.getUserId(),true,true);
                    }
                }
            }
        }
    }

    private boolean screenSharing = false;

    private boolean kickedOut = false;

    private volatile ArrayList<CCUser> onlineUsers = null;

    /**
     * The online list from the end of the previous RoomContextListener call.
     */
    private volatile ArrayList<CCUser> handUpUsers = null;

    @Override
    protected void roomusercountlistener(String obj) {
        try {
            // If parsing fails, the error is printed and the listener is not called.
            Count count = ParseUtil.parseUserCount(obj);
            if (userCountUpdateListener != null) {
                userCountUpdateListener.onUpdate(count.getClassCount(), count.getAudienceCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RoomSettingListener(String data) {
        try {
            ArrayList<String> actions = ParseUtil.parseChangeAction(data);
            // interactBean is filled from the message before the loop, so every listener below
            // reads the new values.
            ParseUtil.parseSetting(data, interactBean);
            // 遍历action
            for (String action : actions) {
                switch (action) {
                    case "is_follow":
                        // 跟随
                        if (followUpdateListener != null) {
                            followUpdateListener.onFollow(interactBean.getFollowId());
                        }
                        break;
                    case "allow_audio":
                        // return, not break, ends the whole message, so any actions after this one
                        // in the list go unhandled for roles 0 and 4.
                        if ((role == 0) || (role == 4)) {
                            return;
                        }

                        // 切换全体静音
                        muteNotify = true;
                        if (interactBean.isAllAllowAudio()) {
                            enableAudio(true);
                            interactBean.setAllAllowAudio(true);
                        } else {
                            disableAudio(true);
                            interactBean.setAllAllowAudio(false);
                        }
                        muteNotify = false;
                        break;
                    case "classtype":
                        // 切换公开课
                        if (barLeyListener != null) {
                            barLeyListener.onUpdate(interactBean.getLianmaiMode());
                        }
                        break;
                    case "allow_chat":
                        // 全体禁言
                        if (chatManagerListener != null) {
                            chatManagerListener.onGag(interactBean.isAollowChat());
                        }
                        break;
                    case "allow_speak":
                        // As with allow_audio, this return drops every later action in the
                        // message.
                        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                            return;
                        }
                        if (barLeyListener != null) {
                            barLeyListener.onAllowKickOut();
                        }
                        break;
                    case "talker_audio":
                        if (talkerAudioStatusListener != null) {
                            talkerAudioStatusListener.OnTalkerAudioStatus(interactBean.getTalkerOpenAudio());
                        }
                        break;
                    case "video_mode":
                        if (mediaModeUpdateListener != null) {
                            mediaModeUpdateListener.onUpdate(interactBean.getMediaMode());
                        }
                        break;
                    case "talker_bitrate":
                        break;
                    case "publisher_bitrate":
                        break;
                    case "templatetype":
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RoomContextListener(String data) {
        try {
            // The live time is corrected once, by the gap between the local clock and the
            // timestamp in this message. For example, liveTime "1000", a message timestamp of 5000
            // and a local time of 5300 give a delay of 300, so liveTime becomes "1300".
            if (interactBean != null && interactBean.getLiveTime() != null && !liveTimeAdjusted) {
                // 直播时间校正
                long baseline = ParseUtil.parseTimestamp(data);
                long delay = System.currentTimeMillis() - baseline;
                try {
                    interactBean.setLiveTime(String.valueOf(Long.valueOf(interactBean.getLiveTime()) + delay));
                } catch (Exception e) {
                }
                // 仅校正一次liveTime
                liveTimeAdjusted = true;
            }

            ArrayList<CCUser> oldList = null;
            if (mRoomContext != null) {
                oldList = mRoomContext.getOnLineUsers();
            }
            // handUpUsers holds the online list saved at the end of the previous call. Moving it
            // into onlineUsers before parsing gives the exit check below a list one message older
            // than the new context.
            if (handUpUsers != null) {
                onlineUsers = handUpUsers;
            }
            mRoomContext = ParseUtil.parseRoomContext(data, mRoomContext, interactBean);
            // A join is reported only when the list grew. For example, three users before and four
            // after. notifyUsersJoined reports just the first user it does not find in the old
            // list.
            if (oldList != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() > oldList.size()) {
                // 有人加入
                notifyUsersJoined(oldList);
            }
            // An exit is checked whenever the new list is no longer than the previous one. An
            // equal-size swap of users also reaches notifyUsersExited.
            if (onlineUsers != null && mRoomContext != null && mRoomContext.getOnLineUsers().size() <= onlineUsers.size()) {
                // 有人退出
                notifyUsersExited(onlineUsers);
            }
            if (mRoomContext != null) {
                handUpUsers = mRoomContext.getOnLineUsers();
            }
            // 检查本人是否在在线列表中
            boolean alreadyIn = false;
            for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                // An entry with role 3 never counts as the current user being present.
                if (interactBean != null && onLineUser.getUserId().equals(interactBean.getUserId()) && onLineUser.getUserRole() != 3) {
                    // 同步服务端信息
                    syncUserStatus(onLineUser);
                    alreadyIn = true;
                }
            }
            // The inspector role is always treated as present, so it never triggers the reconnect
            // below.
            if (interactBean != null && interactBean.getUserRole().equals("inspector")) {
                // 巡课身份视为已在房间内
                alreadyIn = true;
            }
            // A reconnect needs a previous context (oldList), the user's absence from the new
            // list, and no kick-out. Because KickOutListener sets kickedOut, a kicked user is not
            // reconnected. previousUsers keeps the old list so syncUserStatus can restore this
            // user's state once the user reappears.
            if ((oldList != null) && (!alreadyIn) && !kickedOut) {
                // 本人不在在线列表中且未被踢出时，释放后重新连接
                previousUsers = oldList;
                release();
                connectChat(getChatUrlWithSession());
            }

            if (teacherGoListener != null) {
                // The flag is true when no online user has role 0.
                boolean isNoTeacit = true;
                for (CCUser onLineUser : mRoomContext.getOnLineUsers()) {
                    if (onLineUser.getUserRole() == 0) {
                        isNoTeacit = false;
                    }
                }
                teacherGoListener.OnTeacherGo(isNoTeacit);
            }

            Log.i(TAG, "jdoe---->atlas--1-->RoomContextListener: ");

            if (barLeyListener != null) {
                barLeyListener.onRoomContext(data);
            }

        } catch (JSONException e) {
            Log.i(TAG, "jdoe----->RoomContextListener: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * This restores the current user's custom value and lianmai status from the list saved before
     * reconnecting. previousUsers is cleared only on a successful lianmai update. It stays set
     * when that update fails or is never sent.
     */
    private void syncUserStatus(CCUser onLineUser) {
        // 同步服务端信息
        if (previousUsers != null) {
            for (CCUser user : previousUsers) {
                if (user.getUserId().equals(onLineUser.getUserId())) {
                    // The custom value is pushed only when it is above zero.
                    if (user.getCustom() > 0) {
                        // 更新自定义状态
                        updateCustomStatus(user.getCustom(), new CCAtlasCallBack<String>() {
                            @Override
                            public void onSuccess(String t) {
                                Log.i(TAG, "jdoe---->onSuccess: ");
                            }

                            @Override
                            public void onFailure(int code, String desc) {

                            }
                        });
                    }
                    // Status 3 sends the publication id and is skipped while publication is null.
                    // Statuses 1, 2 and 4 send no id, and any other status sends nothing.
                    if (user.getLianmaiStatus() == 3) {
                        // 更新连麦状态
                        if (publication != null) {
                            apiClient.updateLianmaiStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), user.getLianmaiStatus(), publication.id(), new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    previousUsers = null;
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable t) {
                                }
                            });
                        }
                    } else if (user.getLianmaiStatus() == 1 || user.getLianmaiStatus() == 2 || user.getLianmaiStatus() == 4) {
                        apiClient.updateLianmaiStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), user.getLianmaiStatus(), null, new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                previousUsers = null;
                            }

                            @Override
                            public void onFailure(EasyCall call, Throwable t) {
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * 通知新加入房间的用户
     *
     * @param oldList 之前的在线用户列表
     */
    private void notifyUsersJoined(ArrayList<CCUser> oldList) {
        // An empty or null previous list gives no notification. Matching relies on CCUser equality
        // through contains.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && oldList != null && oldList.size() > 0) {
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (oldList.contains(user)) {
                    // 交集
                } else {
                    // 有人加入
                    if (userRoomStatusListener != null) {
                        CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                        userRoomStatus.setUserId(user.getUserId());
                        userRoomStatus.setUserName(user.getUserName());
                        userRoomStatusListener.OnJoinRoomUser(userRoomStatus);
                    }
                    // Only the first new user is reported for each message.
                    break;
                }
            }
        }
    }

    /**
     * 通知退出房间的用户
     *
     * @param oldList 之前的在线用户列表
     */
    private void notifyUsersExited(ArrayList<CCUser> oldList) {
        // Only the first missing user is reported for each message. Matching relies on CCUser
        // equality.
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && oldList != null && oldList.size() > 0) {
            for (CCUser user : oldList) {
                if (mRoomContext.getOnLineUsers().contains(user)) {
                    // 交集
                } else {
                    // 有人退出
                    if (userRoomStatusListener != null) {
                        CCUserRoomStatus userRoomStatus = new CCUserRoomStatus();
                        userRoomStatus.setUserId(user.getUserId());
                        userRoomStatus.setUserName(user.getUserName());
                        userRoomStatusListener.OnExitRoomUser(userRoomStatus);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void KickOutListener(String id) {
        // The listener runs before kickedOut is set. From then on, RoomContextListener no longer
        // reconnects.
        if (barLeyListener != null) {
            barLeyListener.onKickOut(id);
        }
        kickedOut = true;
    }

    /**
     * 获取当前连麦状态
     *
     * @return 连麦状态
     */
    public int getSpeakStatus() {
        return speakStatus;
    }

    @Override
    protected void QueueMaiListener(String obj) {
        try {
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return;
            }
            // The incoming list is parsed against the current one, then replaces it in
            // mRoomContext before listeners run.
            queueTimestamp = ParseUtil.parseTimestamp(obj);
            ArrayList<CCUser> onLineUsers = ParseUtil.parseOnLineUsers(obj, mRoomContext.getOnLineUsers());
            mRoomContext.setOnLineUsers(onLineUsers);
            if (barLeyListener != null) {
                barLeyListener.onQueueMai(obj);
            }
            for (CCUser user : onLineUsers) {
                // 如果当前为队列模式
                if (interactBean != null && interactBean.getLianmaiMode() == 1) {
                    // 上一次不是举手状态，这一次变为举手状态
                    if (user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 1) {
                        if (userHandListener != null) {
                            userHandListener.UserHand(user);
                        }
                    }
                }
                // 记录角色为4的用户的连麦状态
                if (user.getUserRole() == 4) {
                    if (user.getLianmaiStatus() == 0) {
                        speakStatus = 0;
                    } else {
                        speakStatus = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void StartRollCallListener(String data) {
        try {
            namedInfo = ParseUtil.parseNamedInfo(data);
            // 开始点名
            if (role == 1) {
                if (receiveNamedListener != null) {
                    receiveNamedListener.onReceived(namedInfo.getDuration());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void RollCallListListener(String data) {
        try {
            // Answers are tracked per roll call, so a result resets them and an id can be answered
            // again in the next round.
            answeredUserIds.clear();//每次传入点名结果时清空点名记录
            NamedResult result = ParseUtil.parseNamedResult(data);
            if ((role == 0 || role == 4) && startNamedListener != null) {
                startNamedListener.onStartNamedResult(result.isAllow(), result.getNamedids());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void AnswerRollCallListener(String data) {
        try {
            // 记录并返回answeredIds
            String id = ParseUtil.parseUserId(data);
            // Repeated answers from the same id are ignored. The listener receives the list before
            // the current id is added.
            if (answeredUserIds.contains(id)) {
                // 已应答过
            } else {
                if (answerNamedListener != null) {
                    answerNamedListener.onAnswered(id, answeredUserIds);
                }
                answeredUserIds.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void PageChangeListener(String data) {
        // 翻页
        if (docViewListener != null) {
            docViewListener.onImageView(data);
        }
    }

    @Override
    protected void PPtAnimationListener(String data) {
        if (docViewListener != null) {
            docViewListener.onWebView(data);
        }
    }

    @Override
    protected void drawlistenerlistener(String data) {
        if (docViewListener != null) {
            docViewListener.onDrawData(data);
        }
    }

    @Override
    protected void usersettinglistener(String data) {
        // 用户设置变更
        try {
            UserSettingResult userSetting = ParseUtil.parseUserSetting(data);

            if (barLeyListener != null) {
                barLeyListener.switchSetting(userSetting);
            }

            if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                // 更新OnlineUser中教师派发回来的userSetting
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userSetting.getUserId())) {
                        // The old chat and draw flags are read before the setting is replaced,
                        // because "reset" must keep them. Only the first user with a matching id
                        // is updated.
                        boolean old_setting_chat = user.getUserSetting().isAllowChat();
                        boolean old_setting_draw = user.getUserSetting().isAllowDraw();
                        user.setUserSetting(userSetting.getUserSetting());
                        if (userSetting.getChanged().equals("reset")) {
                            // 重置后，不应当修改【禁言】、【白板权限】
                            user.getUserSetting().setAllowChat(old_setting_chat);
                            user.getUserSetting().setAllowDraw(old_setting_draw);
                        }
                        break;
                    }
                }
            }

            // 同步更新本地InteractBean
            if (interactBean != null && interactBean.getUserId().equals(userSetting.getUserId())) {
                // The local copy follows the same rule as the online list: a reset keeps the chat
                // and draw flags.
                boolean old_setting_chat = interactBean.getUserSetting().isAllowChat();
                boolean old_setting_draw = interactBean.getUserSetting().isAllowDraw();
                interactBean.setUserSetting(userSetting.getUserSetting());
                if (userSetting.getChanged().equals("reset")) {
                    interactBean.getUserSetting().setAllowChat(old_setting_chat);
                    interactBean.getUserSetting().setAllowDraw(old_setting_draw);
                }
            }

            switch (userSetting.getChanged()) {
                case "reset":
                    // A reset applies both audio and video, with isReset true in the media
                    // callbacks.
                    applyAudioSetting(userSetting, true);
                    applyVideoSetting(userSetting, true);
                    break;
                case "hand_up":
                    if (barLeyListener != null) {
                        barLeyListener.onHandup(userSetting.getUserId(), userSetting.getUserSetting().isHandUp());
                    }
                    break;
                case "allow_chat":
                    if (chatManagerListener != null) {
                        chatManagerListener.onGagOne(userSetting.getUserId(), userSetting.getUserSetting().isAllowChat());
                    }
                    break;
                case "allow_video":
                    applyVideoSetting(userSetting, false);
                    break;
                case "allow_audio":
                    applyAudioSetting(userSetting, false);
                    break;
                case "allow_draw":
                    // 有某人获得或取消白板权限的回执，记录白板权限开关
                    allowDraw = userSetting.getUserSetting().isAllowDraw();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onAuth(userSetting.getUserId(), userSetting.getUserSetting().isAllowDraw());
                    }
                    break;
                case "allow_assistant":
                    // isAssistant is recorded even when doubleSwitch suppresses the callback.
                    isAssistant = userSetting.getUserSetting().isSetupTeacher();
                    if (operationDocListener != null && !doubleSwitch) {
                        operationDocListener.onSetTeacherStatus(userSetting.getUserId(), userSetting.getUserSetting().isSetupTeacher());
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the current user's own setting changes a local stream. Other users' settings only reach
     * the media callback.
     */
    private void applyAudioSetting(UserSettingResult userSetting, boolean isReset) {
        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(userSetting.getUserId())) {
            // audioStateSet skips exactly one audio setting and then clears itself. The return
            // also skips the onAudio callback below.
            if (this.audioStateSet) {
                this.audioStateSet = false;
                // 不改变流的状态
                return;
            } else {
                // platform picks the engine: 1 uses the worker thread's RTC engine, 2 uses
                // ZGConfigHelper, and any other value uses localStream2.
                if (platform == 1) {
                    if (workerThread != null) {
                        int state;
                        if (userSetting.getUserSetting().isAllowAudio()) {
                            state = workerThread.getRtcEngine().muteLocalAudioStream(false);
                        } else {
                            state = workerThread.getRtcEngine().muteLocalAudioStream(true);
                        }
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: onAudio: " + userSetting.getUserSetting().isAllowAudio() + "  调用muteLocal接口状态：" + state);
                    }
                } else if (platform == 2) {
                    if (userSetting.getUserSetting().isAllowAudio()) {
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
                    } else {
                        ZGConfigHelper.sharedInstance().enableMicNotUpdate(false);
                    }
                } else {
                    if (localStream2 != null) {
                        if (userSetting.getUserSetting().isAllowAudio()) {
                            localStream2.enableAudio();
                        } else {
                            localStream2.disableAudio();
                        }
                    }
                }
            }
        }

        // While publishing and before media is allowed, audio is always reported as off, whatever
        // the setting says.
        if (publishing && !isMediaAllowed) {
            // 发布中且尚未允许媒体时，按关闭状态回调
            if (mediaListener != null) {
                mediaListener.onAudio(userSetting.getUserId(), false, isReset);
            }
        } else {
            // 否则按设置的状态回调
            if (mediaListener != null) {
                mediaListener.onAudio(userSetting.getUserId(), userSetting.getUserSetting().isAllowAudio(), isReset);
            }
        }

    }

    /**
     * This mirrors applyAudioSetting for video, with screenSharing as the one-shot skip flag.
     */
    private void applyVideoSetting(UserSettingResult userSetting, boolean isReset) {
        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(userSetting.getUserId())) {
            // The flag is cleared here, and the return also skips the onVideo callback.
            if (this.screenSharing) {
                this.screenSharing = false;
                // 不改变流的状态
                return;
            } else {
                if (platform == 1) {
                    if (workerThread != null) {
                        if (userSetting.getUserSetting().isAllowVideo()) {
                            workerThread.getRtcEngine().muteLocalVideoStream(false);
                        } else {
                            workerThread.getRtcEngine().muteLocalVideoStream(true);
                        }
                    }
                } else if (platform == 2) {
                    if (userSetting.getUserSetting().isAllowVideo()) {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
                    } else {
                        ZGConfigHelper.sharedInstance().enableCameraNotUpdate(false);
                    }
                } else {
                    if (localStream2 != null) {
                        if (userSetting.getUserSetting().isAllowVideo()) {
                            localStream2.enableVideo();
                        } else {
                            localStream2.disableVideo();
                        }
                    }
                }
            }
        }

        // While publishing and before media is allowed, video is always reported as off.
        if (publishing && !isMediaAllowed) {
            // 发布中且尚未允许媒体时，按关闭状态回调
            if (mediaListener != null) {
                mediaListener.onVideo(userSetting.getUserId(), false, isReset);
            }
        } else {
            // 否则按设置的状态回调
            if (mediaListener != null) {
                mediaListener.onVideo(userSetting.getUserId(), userSetting.getUserSetting().isAllowVideo(), isReset);
            }
        }

    }

    @Override
    protected void teatcherdownlistener() {
        // 老师下课
        if (teacherDownListener != null) {
            teacherDownListener.onTeacherDown();
        }
    }

    @Override
    protected void roomtimerlistener(String data) {
        // 上课时长
        try {
            long[] nums = ParseUtil.parseRoomTimer(data);
            if (roomTimerListener != null) {
                // A negative second value means the timer stopped. Otherwise both values go to
                // onTimer unchanged.
                if (nums[1] < 0) {
                    // 计时停止
                    roomTimerListener.onStop();
                } else {
                    roomTimerListener.onTimer(nums[0], nums[1]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startanswerlistener(String data) {
        // 开始投票
        try {
            Vote vote = ParseUtil.parseVote(data);
            if (rollCallListener != null) {
                rollCallListener.onStart(vote);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stopanswerlister(String data) {
        // 结束投票
        try {
            String voteid = ParseUtil.parseVoteId(data);
            if (rollCallListener != null) {
                rollCallListener.onStop(voteid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void answerresultlistener(String data) {
        // 投票结果
        try {
            VoteResult voteResult = ParseUtil.parseVoteResult(data);
            if (rollCallListener != null) {
                rollCallListener.onResult(voteResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void locklistener(String data) {
        // 更新锁状态
        try {
            JSONObject lockData = ParseUtil.parseLockData(data);
            String userId = lockData.getString("id");
            boolean lock = lockData.getBoolean("lock");
            // 1. 向外回调
            if (lockListener != null) {
                lockListener.onLock(userId, lock);
            }
            // 2. 更新接口内部的状态
            if (interactBean.getUserId().equals(userId)) {
                interactBean.setLock(lock);
            }
            // Every online user with the matching id is updated, not only the first.
            for (CCUser user : mRoomContext.getOnLineUsers()) {
                if (user.getUserId().equals(userId)) {
                    user.setLock(lock);
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void devicefaillistener(String data) {
        // 推流失败
        try {
            JSONObject deviceFailObj = new JSONObject(data);
            // If "userid" or "name" is missing, the JSONException is swallowed and no error is
            // reported.
            if (publishErrorListener != null) {
                publishErrorListener.onError(deviceFailObj.getString("userid"), deviceFailObj.getString("name"));
            }
        } catch (JSONException e) {
        }
    }

    //混流相关 结束

    @Retention(RetentionPolicy.SOURCE)
    private @interface AuthRole {
    }

    @Override
    protected void routerlistener(String data) {
        // Resolves the action in two steps. A "router" envelope carries the real action in
        // "operate", and a "video_sync" message carries it in "type". The order matters: a router
        // message whose operate is "video_sync" is unwrapped twice. A JSONException from any case
        // ends up in the catch below and drops the whole message, so a missing required field
        // means no listener is called.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String action = ParseUtil.parseRouterAction(data);
            if (action.equals("router")) {
                action = jsonObject.getString("operate");
            }
            if (action.equals("video_sync")) {
                action = jsonObject.getString("type");
            }
            switch (action) {
                case "avMedia": {
                    JSONObject message = new JSONObject();
                    try {
                        // "id" is optional and a missing one is only logged. A missing "type" or
                        // "handler" aborts the message through JSONException.
                        message.put("timeId", jsonObject.getString("id"));
                    } catch (Exception e) {
                        Log.i(TAG, "routerlistener: " + e.getMessage());
                    }
                    message.put("type", jsonObject.getString("type"));
                    message.put("handler", jsonObject.getString("handler"));
                    // In org.json, putting a null value removes the key. So when "msg" is absent
                    // or is the string "null", the listener sees no "msg" field at all.
                    if (!jsonObject.has("msg") || jsonObject.getString("msg").equals("null")) {
                        message.put("msg", (JSONObject) null);
                    } else {
                        message.put("msg", jsonObject.getJSONObject("msg"));
                    }
                    if (interludeMediaListener != null) {
                        interludeMediaListener.onInterlude(message);
                    }
                    break;
                }
                case "rtmp_sync":
                    if (rtmpSyncListener != null) {
                        rtmpSyncListener.onRtmpSync(true);
                    }
                    break;
                case "warm_close":
                case "warm_open":
                    if (interWramMediaListener != null) {
                        // The action passed on is either "warm_close" or "warm_open".
                        interWramMediaListener.onInterWram(action);
                    }
                    break;
                case "video_scale": {
                    JSONObject message = new JSONObject();
                    // Both "type" and "streamid" are required. If either is missing, the message
                    // is dropped before any user is matched.
                    message.put("type", jsonObject.getString("type"));
                    message.put("streamid", jsonObject.getString("streamid"));
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
                        // 只通知第一个推该流的用户
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            if (user.getStreamId().equals(message.getString("streamid"))) {
                                if (videoControlListener != null) {
                                    videoControlListener.OnVideoControl(user.getUserId(), message.getString("type"));
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case "send_brainstom": {
                    BrainStom brainStom = ParseUtil.parseBrainStomData(data);
                    if (brainStomListener != null) {
                        brainStomListener.onStart(brainStom);
                    }
                    break;
                }
                case "end_brainstom": {
                    String brainStomId = jsonObject.getJSONObject("data").getString("id");
                    if (brainStomListener != null) {
                        brainStomListener.onStop(brainStomId);
                    }
                    break;
                }
                case "send_vote": {
                    Ballot ballot = ParseUtil.parseBallotData(data);
                    if (ballotListener != null) {
                        ballotListener.onStart(ballot);
                    }
                    break;
                }
                case "end_vote": {
                    BallotResult ballotResult = ParseUtil.parseBallotResultData(data);
                    if (ballotListener != null) {
                        ballotListener.onResult(ballotResult);
                    }
                    break;
                }
                case "cup": {
                    SendReward reward = ParseUtil.parseRewardData(data);
                    // Rewards apply only while the room is live and only to a user in the online
                    // list. The flag is set and the index reset to 0 before the listener fires, so
                    // the listener sees the updated user. An unknown user id means the listener is
                    // never called.
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && isRoomLive()) {
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            if (user.getUserId().equals(reward.getUserId())) {
                                user.setSendCup(true);
                                user.setCupIndex(0);
                                if (sendCupListener != null) {
                                    sendCupListener.onSendCup(reward);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case "flower": {
                    SendReward reward = ParseUtil.parseRewardData(data);
                    if (mRoomContext != null && mRoomContext.getOnLineUsers() != null && isRoomLive()) {
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            // Flowers count only for users with role 0. Cups have no role filter.
                            if (user.getUserRole() == 0 && user.getUserId().equals(reward.getUserId())) {
                                user.setSendFlower(true);
                                user.setFlowerIndex(0);
                                if (sendFlowerListener != null) {
                                    sendFlowerListener.onSendFlower(reward);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                case "publish_message": {
                    // "data" is read as text and parsed again into a JSON object. Text that is not
                    // a JSON object throws and drops the message.
                    JSONObject message = new JSONObject(jsonObject.getString("data"));
                    if (publishMessageListener != null) {
                        publishMessageListener.onPublishMessage(message);
                    }
                    break;
                }
                case "media_sync":
                case "audio_sync":
                    if (mediaSyncListener != null) {
                        mediaSyncListener.OnMediaSync(jsonObject);
                    }
                    break;
                case "information": {
                    CCCustomBean customBean = ParseUtil.parseCustomData(data);
                    if (mRoomContext != null) {
                        // There is no break here, so every online entry with this user id is
                        // updated and the callback fires once per match.
                        for (CCUser user : mRoomContext.getOnLineUsers()) {
                            if (user.getUserId().equals(customBean.getUserId())) {
                                user.setCustom(customBean.getCustom());
                                if (customCallback != null) {
                                    customCallback.customStatusUpdated(customBean);
                                }
                            }
                        }
                    }
                    break;
                }
                case "switch_on":
                    // The flag is set before the handler runs because both handlers pass
                    // doubleSwitch to isDoubleTeacher.
                    doubleSwitch = true;
                    onDoubleTeacherEnabled();
                    break;
                case "switch_off":
                    doubleSwitch = false;
                    onDoubleTeacherDisabled();
                    break;
                case "publishStreamEvent": {
                    // 记录用户与其推流id的对应关系
                    JSONObject streamData = jsonObject.getJSONObject("data");
                    // isNull is true both for an absent key and for a JSON null. Either way the
                    // mapping is left untouched.
                    String streamId = streamData.isNull("streamid") ? null : streamData.getString("streamid");
                    String userId = streamData.isNull("userid") ? null : streamData.getString("userid");
                    if (streamId != null && userId != null) {
                        // putIfAbsent keeps the first stream id seen for a user. Later publishes
                        // by the same user do not replace it.
                        attributeMap.putIfAbsent(userId, streamId);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRoomBroadcastListener(OnRoomBroadcastListener roomBroadcastListener) {
        this.roomBroadcastListener = roomBroadcastListener;
    }

    @Override
    protected void roombroadcastlistener(String data) {
        try {
            // Exceptions from the broadcast listener are swallowed, so they never propagate out of
            // this method.
            if (roomBroadcastListener != null)
                roomBroadcastListener.onReceiveContent(data);
        } catch (Exception e) {
        }
    }

    public void setOnSwitchSpeak(OnSwitchSpeak listener) {
        switchSpeakListener = listener;
    }

    /**
     * Listeners are called in a fixed order: template 8 streams, document, draw, set-up-teacher,
     * isDoubleTeacher, then speak-down. Speak-down runs only on enable.
     */
    private void onDoubleTeacherEnabled() {

        // 开启双师后，展示模板为8的远端流
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8){
                mClientObserver.onStreamAllowSub(subscribeRemoteStream);
            }
        }
        // On enable the document switches to the teacher room id. This step is skipped when that
        // id is null, and the other listeners still run.
        if (interactBean != null && interactBean.getTechRoomId() != null && doubleTeacherDocListener != null)
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
        // This only fires when allowDraw is true, so the listener always receives false here. For
        // example, allowDraw=true gives DoubleTeacherIsDraw(false) on enable and
        // DoubleTeacherIsDraw(true) on disable.
        if (doubleTeacherDrawListener != null && allowDraw) {
            doubleTeacherDrawListener.DoubleTeacherIsDraw(!allowDraw);
        }
        // The same pattern applies to isAssistant: when it is true, enable reports false and
        // disable reports true.
        if (doubleTeacherDrawListener != null && isAssistant) {
            doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(!isAssistant);
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }
        if(doubleTeacherSpeakDownListener != null){
            doubleTeacherSpeakDownListener.doubleTeacherSpeakDown();
        }
    }

    private void onDoubleTeacherDisabled() {
        // 关闭双师后，移除模板为8的远端流
        for (SubscribeRemoteStream subscribeRemoteStream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && subscribeRemoteStream.getRemoteStream().getTemplate() == 8){
                mClientObserver.onStreamRemoved(subscribeRemoteStream);
            }
        }
        // On disable the document switches back to the room id of interactBean, with no null check
        // on the teacher id.
        if (interactBean != null && doubleTeacherDocListener != null)
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
        if (doubleTeacherDrawListener != null && allowDraw) {
            doubleTeacherDrawListener.DoubleTeacherIsDraw(allowDraw);
        }
        if (doubleTeacherDrawListener != null && isAssistant) {
            doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(isAssistant);
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(doubleSwitch);
        }
    }



    @Override
    protected void onConnet() {
        if (serverListener != null) {
            serverListener.onConnect();
        }
    }

    @Override
    protected void onReconnecting() {
        if (serverListener != null) {
            serverListener.onReconnecting();
        }
    }

    @Override
    protected void onReconnect() {
        if (serverListener != null) {
            serverListener.onReconnect();
        }
    }

    @Override
    protected void onDisconnect() {
        if (serverListener != null) {
            // Disconnect always reports code 3 to the listener.
            serverListener.onDisconnect(3);
        }
    }

    //混流相关 开始

    public void mix(CCAtlasCallBack<Void> callBack) {
        if (localStream == null) return;
    }

    public void unmix(CCAtlasCallBack<Void> callBack) {
        if (localStream == null) return;
    }

    /**
     * Only the first subscribable stream with this id issues a request. If no stream matches, the
     * callback is never invoked. The call is added to pendingCalls. Success passes null and
     * failure reports code 257 with the error message.
     */
    public void setRegion(@NonNull String streamId, CCAtlasCallBack<Void> callBack) {
        for (SubscribeRemoteStream remoteStream : mSubableRemoteStreams) {
            if (remoteStream.getRemoteStream().getStreamId().equals(streamId)) {
                EasyCall call = apiClient.setRegion(interactBean.getRoom().getRoomId(), roomId, remoteStream.getRemoteStream().getStreamId(), role, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        notifySuccess(callBack, null);
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable error) {
                        notifyFailure(257, error.getMessage(), callBack);
                    }
                });
                pendingCalls.add(call);
                break;
            }
        }
    }

    /**
     * Streams of type 0 are rejected with code 258.
     */
    public void getRegion(@NonNull CCStream stream, CCAtlasCallBack<String> callBack) {
        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
    }


    public void addExternalOutput(@NonNull String url, CCAtlasCallBack<Void> callBack) {
        // The url must be non-empty and start with "rtmp", which also admits "rtmps". Otherwise
        // the callback gets code 261.
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void updateExternalOutput(@NonNull String url, CCAtlasCallBack<Void> callBack) {
        // Uses the same url rule and code 261 as addExternalOutput.
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }

    public void removeExternalOutput(@NonNull String url, CCAtlasCallBack<Void> callBack) {
        // Uses the same url rule and code 261 as addExternalOutput.
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }
    }


    /**
     * Platform 1 mutes through the RtcEngine, keyed by user info. Platform 2 mutes through Zego,
     * keyed by stream id. Both return without calling the callback. Only other platform values
     * reach the subscription path below.
     */
    public void pauseAudio(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteAudioStream(stream.getUserInfo(), true);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(stream.getStreamId(),false);
            return;
        }

        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        // An empty subscription list reports code 258. If the list has entries but none matches,
        // the callback is never called. Every matching subscription is muted, and the callback
        // fires once per match.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 屏蔽音频
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }


    /**
     * The platform routing is the same as in pauseAudio, with the mute flag set to false. The
     * callback is not called on platforms 1 and 2.
     */
    public void playAudio(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteAudioStream(stream.getUserInfo(), false);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateAudioPlayStream(stream.getStreamId(),true);
            return;
        }

        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // The empty-list and no-match behaviour is the same as in pauseAudio. Unmute failures
        // report code 257.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 开启音频
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }


    /**
     * The platform routing is the same as in pauseAudio, but for the video track.
     */
    public void pauseVideo(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteVideoStream(stream.getUserInfo(), true);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(stream.getStreamId(),false);
            return;
        }
        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // The empty-list and no-match behaviour is the same as in pauseAudio. Only the video track
        // of each match is muted.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 屏蔽视频
                    subscriptions.get(i).getSubscription().mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }


    /**
     * The platform routing is the same as in pauseAudio, unmuting video.
     */
    public void playVideo(@NonNull CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (this.platform == 1) {
            if (workerThread != null) {
                workerThread.getRtcEngine().muteRemoteVideoStream(stream.getUserInfo(), false);
            }
            return;
        } else if (this.platform == 2) {
            ZGConfigHelper.sharedInstance().activateVideoPlayStream(stream.getStreamId(),true);
            return;
        }

        ObjectHelper.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }

        // The empty-list and no-match behaviour is the same as in pauseAudio. The callback fires
        // once per matching subscription.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
                    // 开启视频
                    subscriptions.get(i).getSubscription().unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifySuccess(callBack, result);
                        }

                        @Override
                        public void onFailure(IcsError error) {
                            notifyFailure(257, error.errorMessage, callBack);
                        }
                    });
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(258, "操作失败");
            }
        }
    }

    /**
     * 获取实时连接sdp信息(当前用户的发流情况)
     */
    public void getConnectionPubStats(final CCAtlasCallBack<ConnectionStatsWrapper> callback) {
        // This does nothing until a stream is published. In that case the callback is not called
        // at all.
        if (publication != null) {
            publication.getStats(new ActionCallback<RTCStatsReport>() {

                @Override
                public void onSuccess(RTCStatsReport result) {
                    handleStats(result);
                }

                public void handleStats(RTCStatsReport report){
                    // true marks these as publish-side stats; getConnectionSubStats passes false
                    // for the subscribe side.
                    ConnectionStatsWrapper connectionStats = new ConnectionStatsWrapper(report, true);
                    notifySuccess(callback, connectionStats);
                }

                @Override
                public void onFailure(IcsError error) {

                }
            });
        }
    }

    /**
     * 获取实时连接sdp信息(指定流的订阅情况)
     */
    public void getConnectionSubStats(@NonNull CCStream ccStream, final CCAtlasCallBack<ConnectionStatsWrapper> callback) {
        // Every subscription whose stream id matches is queried, so the callback can run more than
        // once. With no match, or when the stats request fails, the callback is never called.
        if (subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                if (subscriptions.get(i).getStream().getStreamId().equals(ccStream.getStreamId())) {
                    if (subscriptions.get(i).getSubscription() != null) {
                        subscriptions.get(i).getSubscription().getStats(new ActionCallback<RTCStatsReport>() {
                            @Override
                            public void onSuccess(RTCStatsReport result) {
                                handleStats(result);
                            }

                            public void handleStats(RTCStatsReport report){
                                ConnectionStatsWrapper connectionStats = new ConnectionStatsWrapper(report, false);
                                notifySuccess(callback, connectionStats);
                            }

                            @Override
                            public void onFailure(IcsError error) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 查询当前课堂状态（直播、回放）
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callback) {
        // Returns without calling the callback before the room has been joined.
        if (interactBean == null) {
            return;
        }
        EasyCall call = apiClient.getLiveStatus(interactBean.getRoom().getRoomId(),
                new EasyCallback() {
                    public void onResponse(EasyCall call, EasyResponse response) {
                        try {
                            JSONObject object = ParseUtil.getJsonObj(response.string());
                            CCStartBean startBean = new CCStartBean();
                            // started is required: if it is missing, getBoolean throws and the
                            // callback gets 257 instead. liveid is optional and becomes an empty
                            // string when absent.
                            startBean.setStart(object.getBoolean("started"));
                            startBean.setLiveId(object.optString("liveid"));
                            notifySuccess(callback, startBean);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + response.string());
                        } catch (Exception e) {
                            notifyFailure(257, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        // Network failures use code 260; parse failures above use 257.
                        notifyFailure(260, e.getMessage(), callback);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: getLiveStatus: " + e.getMessage());
                    }
                });
        pendingCalls.add(call);
    }

    /**
     * 发布直播
     */
    public void startLive(int templateType, final CCAtlasCallBack<Void> callback) {
        // interactBean must be set before this is called. The stored live id is replaced only when
        // the response carries a non-null liveId.
        EasyCall call = apiClient.startLive(interactBean.getRoom().getRoomId(),
                userId, 1,
                new EasyCallback() {

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        /**
                         * @param:{liveId:""} 发布直播录制成功
                         */
                        String body = response.string();
                        try {
                            // isRoomLive() reads this; a successful stopLive sets it back to 0.
                            liveStatus = 1;
                            JSONObject object = ParseUtil.getJsonObj(body);
                            if (interactBean != null) {
                                if (!object.isNull("liveId")) {
                                    interactBean.setLiveId(object.optString("liveId"));
                                }
                            }
                            if (interactBean != null) {
                                interactBean.setLiveId(interactBean.getLiveId());
                            }
                            liveStarted = true;
                            notifySuccess(callback, null);
                            //调用创建流接口  视频信息
                            if (interactBean != null && (interactBean.getUserRole().equals("presenter")
                                    || interactBean.getUserRole().equals("assistant"))) {
                                // Only presenter and assistant roles register the created stream.
                                // The reply is parsed and dropped by chatCallback.
                                publishApi.createStream(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(),
                                        interactBean.getLiveId(), interactBean.getIsp(),
                                        videoResolution,
                                        interactBean.getPresenterBitrate() + "",
                                        SysUtils.getSystemInfo(), interactBean.getChatURL(), true, SysUtils.checkAudioPermission(context), interactBean.getLiveToken(), SysUtils.getVerName(context), interactBean.getUserRole(),
                                        chatCallback);
                            }
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " +
                                    response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: startLive: " + e.getMessage());
                    }
                });
        pendingCalls.add(call);
    }

    /**
     * 停止发布直播
     */
    public void stopLive(final CCAtlasCallBack<Void> callback) {
        EasyCall call = apiClient.stopLive(interactBean.getRoom().getRoomId(),
                userId,
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse
                            response) {
                        String body = response.string();
                        try {
                            liveStatus = 0;
                            ParseUtil.getJsonObj(body);
                            liveStarted = false;
                            notifySuccess(callback, null);
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " +
                                    response.string());
                        } catch (Exception e) {
                            notifyFailure(260, e.getMessage(), callback);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: stopLive: " + e.getMessage());
                    }
                });
        pendingCalls.add(call);
    }

    public void cancelAllRequest() {
        for (EasyCall call : pendingCalls) {
            // Only calls already executed are cancelled, but the list is cleared in full. Calls
            // not yet executed are therefore no longer tracked.
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        pendingCalls.clear();
    }

    private void runOnUiThread(Runnable action) {
        // Handler.post always queues the action, even when called on the main thread, so it runs
        // after the current message.
        mMainHandler.post(action);
    }

    public void setOnAtlasServerListener(OnAtlasServerListener listener) {
        this.atlasServerListener = listener;
    }

    public void setOnPublishStreamErrListener(OnPublishStreamErrListener listener) {
        this.publishErrListener = listener;
    }


    public void setOnBarLeyClientObserver(OnBarLeyClientObserver observer) {
        this.barLeyObserver = observer;
    }

    private void observeRemoteStreamEnd(final com.intel.webrtc.base.RemoteStream stream) {
        stream.addObserver(new com.intel.webrtc.base.RemoteStream.StreamObserver() {

            @Override
            public void onEnded() {

                // Streams that arrived without attributes were never added to any list, so their
                // end is ignored.
                if (stream.getAttributes() == null) {
                    return;
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log", "[" + getTime(System.currentTimeMillis()) + "]: onStreamRemoved: " + stream.id());
                CCStream removedStream = new CCStream();
                removedStream.setUserid((String) stream.getAttributes().get("userid"));
                removedStream.setStream(stream);
                removedStream.setRemoteIsLocal(localStream != null ? (removedStream.getUserid().equals(interactBean.getUserId())) : false);
                removedStream.setAttributes(stream.getAttributes());
                boolean hasVideoSource = stream.getStreamSourceInfo().videoSourceInfo != null;
                if (hasVideoSource) {
                    String type = stream.getStreamSourceInfo().videoSourceInfo.type;
                    //屏幕共享流
                    if (type.equals("screen-cast")) {
                        // A screen-cast end is treated as video only. Unlike a camera stream, it
                        // is also reported to the server with the current bitrate fields and no
                        // callback.
                        removedStream.setHasVideo(true);
                        removedStream.setHasAudio(false);
                        removedStream.setScreenStream(true);
                        removedStream.setHasImprove(false);
                        //统计上报 屏幕共享结束
                        apiClient.reportStreamEnd(interactBean.getRoom().getRoomId(), removedStream.getUserid(), removedStream.getStreamId(), mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                    } else {
                        boolean video = Boolean.parseBoolean((String) stream.getAttributes().get("video"));
                        boolean audio = Boolean.parseBoolean((String) stream.getAttributes().get("audio"));
                        removedStream.setHasVideo(video);
                        removedStream.setHasAudio(audio);
                        removedStream.setScreenStream(false);
                        try {
                            boolean improve = Boolean.parseBoolean((String) stream.getAttributes().get("improve"));
                            removedStream.setHasImprove(improve);
                        } catch (Exception e) {
                        }
                        try {
                            removedStream.setUserName((String) stream.getAttributes().get("name"));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    boolean video = Boolean.parseBoolean((String) stream.getAttributes().get("video"));
                    boolean audio = Boolean.parseBoolean((String) stream.getAttributes().get("audio"));
                    removedStream.setHasVideo(video);
                    removedStream.setHasAudio(audio);
                    removedStream.setScreenStream(false);
                    try {
                        boolean improve = Boolean.parseBoolean((String) stream.getAttributes().get("improve"));
                        removedStream.setHasImprove(improve);
                    } catch (Exception e) {
                    }
                    try {
                        removedStream.setUserName((String) stream.getAttributes().get("name"));
                    } catch (Exception e) {
                    }
                }
                // Ended streams are only appended here. activeStreams, mAllRemoteStreams and the
                // subscribe lists keep their entries.
                removedStreams.add(removedStream);
                if (barLeyEnabled) {
                    // 首派学员直接给出上下麦的回调
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamRemoved(removedStream);
                    }
                } else {
                    // 发布给观察者的是 下麦者信息
                    SubscribeRemoteStream removed = new SubscribeRemoteStream();
                    removed.setRemoteStream(removedStream);
                    if (mClientObserver != null) {
                        mClientObserver.onStreamRemoved(removed);
                    }
                }
            }

            @Override
            public void onUpdated() {
            }
        });
    }

    private void handleRemoteStream(RemoteStream remoteStream) {
        Log.i(TAG, "getSubscribeRemoteStreams: ");
        // The end observer is attached before the attribute check, so streams without attributes
        // are observed too. Their onEnded returns early.
        observeRemoteStreamEnd(remoteStream);
        if (remoteStream.getAttributes() == null) {
            return;
        }
        CCStream stream = new CCStream();
        String template = (String) remoteStream.getAttributes().get("template");
        if (template != null) {
            // A template attribute that is not a decimal integer makes parseInt throw
            // NumberFormatException. That leaves this method before the stream is added to any
            // list.
            stream.setTemplate(Integer.parseInt(template));
        }
        stream.setUserid((String) remoteStream.getAttributes().get("userid"));//获取用户id
        stream.setStream(remoteStream);
        // This is only computed when a local stream exists. In that case interactBean and the
        // userid attribute must both be non-null.
        stream.setRemoteIsLocal(localStream != null ? (stream.getUserid().equals(interactBean.getUserId())) : false);
        stream.setAttributes(remoteStream.getAttributes());
        boolean hasVideoSource = remoteStream.getStreamSourceInfo().videoSourceInfo != null;
        if (hasVideoSource) {
            String type = remoteStream.getStreamSourceInfo().videoSourceInfo.type;
            // Screen-cast streams are treated as video only, whatever their attributes say. They
            // are announced under the fixed user id "isScreen" with role 1.
            if (type.equals("screen-cast")) {// 当前是屏幕共享流
                LogUtil.i(TAG, "current RemoteStream is screen stream [ " + stream.getStreamId() + " ]");
                stream.setHasVideo(true);
                stream.setHasAudio(false);
                stream.setScreenStream(true);
                stream.setHasImprove(false);
                mAllRemoteStreams.add(stream);
                activeStreams.add(stream);
                if (barLeyEnabled) {// 回调上层流
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamAdded(stream);
                    }
                } else {
                    // 将屏幕共享通知给sdk
                    SubscribeRemoteStream temp = new SubscribeRemoteStream();
                    temp.setRemoteStream(stream);
                    temp.setUserRole(1);
                    temp.setUserId("isScreen");
                    temp.setUserName("共享桌面");
                    temp.setAllowVideo(true);
                    temp.setAllowAudio(true);
                    mNotifyRemoteStreams.add(temp);
                    mSubableRemoteStreams.add(temp);
                    if (mClientObserver != null) {
                        LogUtil.i(TAG, "notify from atlas");
                        mClientObserver.onStreamAllowSub(temp);
                    }
                }
                return;
            } else {
                // Boolean.parseBoolean gives false for a missing attribute or for any value other
                // than "true" ignoring case. An absent flag therefore means no video or no audio.
                boolean video = Boolean.parseBoolean((String) remoteStream.getAttributes().get("video"));
                boolean audio = Boolean.parseBoolean((String) remoteStream.getAttributes().get("audio"));
                stream.setHasVideo(video);
                stream.setHasAudio(audio);
                stream.setScreenStream(false);
                // The catch absorbs a ClassCastException when the attribute is not a String.
                // hasImprove then keeps its default.
                try {
                    boolean improve = Boolean.parseBoolean((String) remoteStream.getAttributes().get("improve"));
                    stream.setHasImprove(improve);
                } catch (Exception e) {
                }
                try {
                    stream.setUserName((String) remoteStream.getAttributes().get("name"));
                } catch (Exception e) {
                }

            }
        } else {
            boolean video = Boolean.parseBoolean((String) remoteStream.getAttributes().get("video"));
            boolean audio = Boolean.parseBoolean((String) remoteStream.getAttributes().get("audio"));
            stream.setHasVideo(video);
            stream.setHasAudio(audio);
            stream.setScreenStream(false);
            try {
                boolean improve = Boolean.parseBoolean((String) remoteStream.getAttributes().get("improve"));
                stream.setHasImprove(improve);
            } catch (Exception e) {
            }
            try {
                stream.setUserName((String) remoteStream.getAttributes().get("name"));
            } catch (Exception e) {
            }
        }

        // Both lists are filled before any listener is told, so a listener already sees the stream
        // in them. Nothing checks for an existing entry, so handling the same stream twice adds it
        // twice.
        mAllRemoteStreams.add(stream);
        activeStreams.add(stream);
        // With barLeyEnabled the raw CCStream goes to barLeyObserver. Otherwise it is wrapped and
        // offered to mClientObserver. Exactly one of the two paths runs.
        if (barLeyEnabled) {
            // 首派学员，可以返回给上层处理
            if (barLeyObserver != null) {
                barLeyObserver.onStreamAdded(stream);
            }
        } else {// 直接给出允许订阅的回调
            SubscribeRemoteStream subscribeStream = new SubscribeRemoteStream();
            subscribeStream.setRemoteStream(stream);// 设置 远端流信息
            mNotifyRemoteStreams.add(subscribeStream);
            mSubableRemoteStreams.add(subscribeStream);
            if (mClientObserver != null) {
                mClientObserver.onStreamAllowSub(subscribeStream);
            }
        }

        // 三分屏模版 需要处理两条视频流
        if (stream.getTemplate() == 8) {
            SubscribeRemoteStream subscribeStream = new SubscribeRemoteStream();
            subscribeStream.setRemoteStream(stream);// 设置 远端流信息
            subscribeStream.setUserRole(0);
            subscribeStream.setUserId(stream.getUserid());
            if (subscribeStream.getRemoteStream().getHasImprove()) {
                subscribeStream.setUserName(stream.getUserName());
            } else {
                subscribeStream.setUserName("主讲师");
            }
            subscribeStream.setAllowVideo(stream.hasVideo());
            subscribeStream.setAllowAudio(stream.hasAudio());
            mSubableRemoteStreams.add(subscribeStream);
            if (mClientObserver != null) {
                LogUtil.i(TAG, "wdh------>notify from other atlas");
                mClientObserver.onStreamAllowSub(subscribeStream);
            }
        }
    }

    private void checkInitialized() {
        // The exception is thrown and caught right here. A missing init only prints a stack trace,
        // and the caller carries on.
        if (CCInteractSDK.getInstance() == null) {
            try {
                throw new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRoomLive() {
        return liveStatus == 1;
    }

    /**
     * 获取本地流Id
     */
    public String getLocalStreamId() {
        // Returns an empty string, not null, while nothing is published.
        return publication == null ? "" : publication.id();
    }

    public CCInteractBean getInteractBean() {
        checkInitialized();
        // Never returns null. Before a room is joined it returns a new empty bean that is not
        // stored, so changes to it are lost.
        return interactBean == null ? new CCInteractBean() : interactBean;
    }

    /**
     * 获取当前用户在推流服务器中的Id
     */
    public String getUserIdInPusher() {
        checkInitialized();
        // Falls back to the userId field until interactBean is set.
        return interactBean == null ? userId : interactBean.getUserId();
    }

    /**
     * 获取巡课用户的id
     */
    public String teacherFollowUserID() {
        checkInitialized();
        // Falls back to the userId field, not a follow id, until interactBean is set.
        return interactBean == null ? userId : interactBean.getFollowId();
    }

    /**
     * 获取Room的Id
     */
    public String getRoomId() {
        checkInitialized();
        // Falls back to the roomId field until interactBean is set.
        return interactBean != null ? interactBean.getRoom().getRoomId() : roomId;
    }

    /**
     * 主动获取远端流信息
     */
    public void setSubscribeRemoteStreams() {
        checkInitialized();
        // Platform 0 reads streams from the conference clients and 1 does nothing. Platform 2
        // replays mAllRemoteStreams, to barLeyObserver only.
        if (platform == 0) {
            if (conferenceClient != null && conferenceClient.info() != null && conferenceClient.info().getRemoteStreams() != null) {
                Log.i(TAG, "getSubscribeRemoteStreams: " + conferenceClient.info().getRemoteStreams().size());
                for (int i = 0; i < conferenceClient.info().getRemoteStreams().size(); i++) {
                    // Mixed streams are skipped, and every other entry is cast to RemoteStream.
                    if (conferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) { //混音流
                        continue;
                    }
                    RemoteStream remoteStream = conferenceClient.info().getRemoteStreams().get(i);
                    handleRemoteStream(remoteStream);
                }
            } else {
                // The observer is detached before leaving, so events from the dropped session do
                // not reach this client while the reconnect below is pending.
                conferenceClient.removeObserver(conferenceObserver);
                try {
                    conferenceClient.leave(); // 断开与服务器的连接  确保 streamAdd是重连后的refresh
                } catch (Exception e) {
                    Log.i(TAG, "leave: " + e.getMessage());
                }
                // This stays true until a new token arrives. If requestToken fails, nothing here
                // resets it and no further attempt is made.
                disconnecting = true; // 更新 断开连接的状态
                Timer timer = new Timer();//实例化Timer类
                // This is a one-shot delay of 500 ms before asking for a new token. On success
                // this method runs again, so if the client info is still empty it leaves and
                // schedules another attempt.
                timer.schedule(new TimerTask() {
                    public void run() {
                        if (interactBean != null) {
                            createRegionToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    disconnecting = false;
                                    setSubscribeRemoteStreams();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            });
                        }
                    }
                }, 500);// 500ms 重连
            }
            // 第二套认证信息处理
            if (interactBean != null && interactBean.getOtherToken() != null) {
                if (backupConferenceClient != null && backupConferenceClient.info() != null && backupConferenceClient.info().getRemoteStreams() != null) {
                    Log.i(TAG, "getSubscribeRemoteStreams: " + backupConferenceClient.info().getRemoteStreams().size());
                    for (int i = 0; i < backupConferenceClient.info().getRemoteStreams().size(); i++) {
                        if (backupConferenceClient.info().getRemoteStreams().get(i) instanceof RemoteMixedStream) { //混音流
                            continue;
                        }
                        RemoteStream remoteStream = backupConferenceClient.info().getRemoteStreams().get(i);
                        handleRemoteStream(remoteStream);
                    }
                }
            }
        } else if (platform == 1) {
        } else if (platform == 2) {
            if (mAllRemoteStreams.size() > 0) {
                for (CCStream stream : mAllRemoteStreams) {
                    if (barLeyEnabled) {
                        if (barLeyObserver != null) {
                            barLeyObserver.onStreamAdded(stream);
                        }
                    }
                }
            }

        }
    }

    /**
     * 主动获取远端流信息
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        checkInitialized();
        // Returns the live list, not a copy. Its iterators work on a snapshot, so iterating while
        // streams are added does not throw.
        return mSubableRemoteStreams;
    }

    /**
     * 获取userId
     */
    public String getUserId() {
        return userId;
    }

    public String getmSessionId() {
        return sessionId;
    }

    /**
     * 获取直播开始时间戳
     *
     * @return 直播开始时间戳
     */
    public String getLiveTime() {
        // With no interactBean, the current time is returned as the start time. Elapsed-time
        // fields computed from it are then close to 0.
        if (interactBean == null) {
            CCInteractBean bean = new CCInteractBean();
            bean.setLiveTime(System.currentTimeMillis() + "");
            return bean.getLiveTime();
        }
        return interactBean.getLiveTime();
    }

    /**
     * 获取当前在线用户集合
     *
     * @return 用户集合
     */
    @Nullable
    public ArrayList<CCUser> getUserList() {
        checkInitialized();
        // Returns null, not an empty list, when there is no room context, so callers must check
        // for it.
        if (mRoomContext == null) {
            return null;
        } else {
            return mRoomContext.getOnLineUsers();
        }
    }

    public int getMediaMode() {
        checkInitialized();
        // Defaults to media mode 1 when no interactBean is available.
        if (interactBean == null) {
            return 1;
        }
        return interactBean.getMediaMode();
    }

    public void setSubStreamAudio(boolean isEnable) {
        if (mRoomContext == null) {
            return;
        }
        // Platform 2 is skipped entirely in both branches. Platform 1 mutes through the RTC engine
        // by user id and skips streams whose user info is 0. Every other platform toggles the
        // stream objects directly.
        if (isEnable) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (platform == 1) {
                    if (null != workerThread && 0 != mAllRemoteStreams.get(i).getUserInfo()) {
                        workerThread.getRtcEngine().
                                muteRemoteAudioStream(mAllRemoteStreams.get(i).getUserInfo(), false);
                    }
                } else if (platform != 2) {
                    mAllRemoteStreams.get(i).enableAudio();
                }
            }
            if (platform == 1) {
                // Reset first so a mute left over from an earlier call does not stick. The local
                // microphone is then unmuted only if this user's own setting still allows audio.
                localAudioMuted = false;
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    // Enabling reads interactBean without a null check, here and in the
                    // localStream2 branch below.
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (!user.getUserSetting().isAllowAudio()) {
                            workerThread.getRtcEngine().muteLocalAudioStream(true);
                            localAudioMuted = true;
                        }
                    }
                }

                if (!localAudioMuted && null != workerThread) {
                    workerThread.getRtcEngine().muteLocalAudioStream(false);
                }
            } else if (platform != 2) {
                // The local stream is re-enabled only when the user's setting allows audio, while
                // disabling below always mutes it.
                if (localStream2 != null && interactBean.getUserSetting().isAllowAudio()) {
                    localStream2.enableAudio();
                }
            }
        } else {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (platform == 1) {
                    if (null != workerThread && 0 != mAllRemoteStreams.get(i).getUserInfo()) {
                        workerThread.getRtcEngine().
                                muteRemoteAudioStream(mAllRemoteStreams.get(i).getUserInfo(), true);
                    }
                } else if (platform != 2) {
                    mAllRemoteStreams.get(i).disableAudio();
                }
            }
            // 设置本地用户静音
            if (platform == 1) {
                if (null != workerThread) {
                    workerThread.getRtcEngine().muteLocalAudioStream(true);
                }
            } else if (platform != 2) {
                if (localStream2 != null) {
                    localStream2.disableAudio();
                }
            }
        }
    }

    /**
     * 进行是否开摄像头设置 只有教师或助教有权限
     *
     * @param allowVideo 是否允许本人开视频或禁止
     * @param userId     目标用户id
     * @return 是否调用成功
     */
    public boolean toggleVideo(boolean allowVideo, @NonNull String userId) {
        // Only roles 0 and 4 get past this check, and role 4 is refused as well while the media
        // mode is 0. Because && binds tighter than ||, this reads as (not 0 and not 4) or (4 and
        // mode 0).
        if (role != 0 && role != 4
                || (role == 4 && getMediaMode() == 0)) {
            return false;
        }
        try {
            updateAllowVideo(allowVideo, userId);
            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 开启视频
     */
    public void enableVideo(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalVideoStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableCamera(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableVideo();
            }
        }
        // The flag is set on every call, whether or not update is true.
        screenSharing = true;
        // With update true, the change is reported to the server and saved as this user's
        // allow_video setting. The user id comes from interactBean, which must be non-null. A JSON
        // failure is ignored after the local camera has already changed.
        if (update) {
            // The second argument is 1 in the video methods and 0 in the audio methods.
            updateMediaPermission(true, 1);
            try {
                updateAllowVideo(true, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 开启视频
     */
    public void enableVideoNotUpdate(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalVideoStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableCameraNotUpdate(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableVideo();
            }
        }
        screenSharing = true;
        if (update) {
            updateMediaPermission(true, 1);
            try {
                updateAllowVideo(true, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 关闭视频
     */
    public void disableVideo(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalVideoStream(true);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableCamera(false);
        } else {
            if (localStream2 != null) {
                localStream2.disableVideo();
            }
        }
        screenSharing = true;
        if (update) {
            updateMediaPermission(false, 1);
            try {
                updateAllowVideo(false, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 进行是否开麦是设置只有教师或助教有权限
     *
     * @param allowAudio 是否允许本人开麦或禁麦
     * @param userId     目标用户id
     * @return 是否调用成功
     */
    public boolean toggleAudio(boolean allowAudio, @NonNull String userId) {
        // Unlike toggleVideo, role 4 may change audio in any media mode.
        if (role != 0 && role != 4) {
            return false;
        }
        try {
            updateAllowAudio(allowAudio, userId);
            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 启用音频
     */
    public void enableAudio(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalAudioStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableMic(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableAudio();
            }
        }
        // Set on every call, whether or not update is true.
        audioStateSet = true;
        // With update true, the permission and the allow_audio setting are sent for the current
        // user. interactBean must be non-null here.
        if (update) {
            updateMediaPermission(true, 0);
            try {
                updateAllowAudio(true, interactBean.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 启用音频
     */
    public void enableAudioNotUpdate(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalAudioStream(false);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableMicNotUpdate(true);
        } else {
            if (localStream2 != null) {
                localStream2.enableAudio();
            }
        }
        audioStateSet = true;
        if (update) {
            updateMediaPermission(true, 0);
            try {
                updateAllowAudio(true, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 禁用音频
     */
    public void disableAudio(boolean update) {
        if (platform == 1) {
            if (null != workerThread) {
                workerThread.getRtcEngine().muteLocalAudioStream(true);
            }
        } else if (platform == 2) {
            ZGConfigHelper.sharedInstance().enableMic(false);
        } else {
            if (localStream2 != null) {
                localStream2.disableAudio();
            }
        }
        audioStateSet = true;
        if (update) {
            updateMediaPermission(false, 0);
            try {
                updateAllowAudio(false, interactBean.getUserId());
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * 改变允许开关麦的状态
     *
     * @param isAllow 是否允许
     * @param toId    目标用户id
     */
    private void updateAllowAudio(boolean isAllow, String toId) throws JSONException {
        // Each setting change is sent as a JSON object whose "changed" key names the setting.
        // updateUserSetting adds the value and the target.
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_audio");
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 改变允许开关视频的状态
     *
     * @param isAllow 是否允许
     * @param toId    目标用户id
     */
    private void updateAllowVideo(boolean isAllow, String toId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_video");
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 通知服务端当前用户的音频类型
     *
     * @param audioType 音频类型
     */
    public void setTalkerAudio(int audioType) {
        if (interactBean == null) {
            return;
        }
        // The request is fire-and-forget: both the result and the failure are ignored.
        // interactBean.getRoom() must be non-null.
        apiClient.setTalkerAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(), audioType, new EasyCallback() {
            @Override
            public void onFailure(EasyCall c, Throwable e) {
                // do nothing
            }

            @Override
            public void onResponse(EasyCall c, EasyResponse r) {
                // do nothing
            }
        });
    }

    /**
     * 老师与助教切换，旁听不允许使用
     *
     * @return 设置是否成功
     */
    public boolean AuthTeacherToTalker(boolean allow, String toId) {
        if (role != 0 && role != 4) {
            return false;
        }
        // Both null and "" are rejected before the online-user lookup.
        if (TextUtils.isEmpty(toId)) {
            return false;
        }
        String role_str = "audience";
        // Without a room context or user list, the call fails rather than guessing the target's
        // role.
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        // Same role lookup as gagOne: found among the online users means "talker", otherwise
        // "audience".
        for (CCUser u : mRoomContext.getOnLineUsers()) {
            if (u.getUserId().equals(toId)) {
                role_str = "talker";
            }
        }
        try {
            updateAllowAssistant(allow, toId, role_str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Adds the "role" computed by AuthTeacherToTalker to the allow_assistant change.
     */
    private void updateAllowAssistant(boolean isAllow, String toId, String role) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_assistant");
        obj.put("role", role);
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 切换用户的教具使用权限，只有老师或助教可以使用，旁听无权限
     *
     * @param allowDraw 是否允许
     * @param toId      目标用户id
     * @return 设置是否成功
     */
    public boolean switchAuthUserDraw(boolean allowDraw, String toId) {
        // The same role 0 or 4 check applies, combined here with the empty-id check.
        if (role != 0 && role != 4 || TextUtils.isEmpty(toId)) {
            return false;
        }
        String role_str = "audience";
        if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
            return false;
        }
        for (CCUser u : mRoomContext.getOnLineUsers()) {
            if (u.getUserId().equals(toId)) {
                role_str = "talker";
            }
        }
        try {
            updateAllowDraw(allowDraw, toId, role_str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private void updateAllowDraw(boolean isAllow, String toId, String role) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_draw");
        obj.put("role", role);
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 举手功能
     *
     * @param isAllow 是否允许举手
     * @param toId    目标用户id
     */
    public void handup(boolean isAllow, String toId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "hand_up");
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 旁听是否被禁言
     *
     * @param userId 用户id
     * @return 是否
     */
    public boolean isAuditorGag(String userId) {
        // This reflects only gag changes made through gagOne on this client.
        return gaggedUserIds.contains(userId);
    }

    /**
     * 设置/取消禁言
     *
     * @param gag 是否禁言，是/否
     * @return 是否成功
     */
    public boolean gagOne(boolean gag, @NonNull String toId) {
        if (role != 0 && role != 4) {
            return false;
        }
        try {
            String role_str = "audience";
            if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
                return false;
            }
            // The target is marked "talker" if it is among the online users and "audience"
            // otherwise. The loop does not break, but any later match gives the same result.
            for (CCUser u : mRoomContext.getOnLineUsers()) {
                if (u.getUserId().equals(toId)) {
                    role_str = "talker";
                }
            }
            // The server flag is "allow", so the gag request is inverted here.
            updateAllowChat(!gag, toId, role_str);
            // The local gag list changes only after updateAllowChat returns without throwing, so a
            // JSON failure leaves it as it was. Gagging the same id twice stores it twice in the
            // ArrayList, and one ungag removes only one copy, so isAuditorGag stays true until
            // every copy is removed.
            if (gag) {
                gaggedUserIds.add(toId);
            } else {
                gaggedUserIds.remove(toId);
            }
            return true;
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    private void updateAllowChat(boolean isAllow, String toId, String role) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("changed", "allow_chat");
        obj.put("role", role);
        updateUserSetting(obj, isAllow, toId);
    }

    /**
     * 踢人
     *
     * @param targetUserId 目标用户id
     */
    public void kickOut(String targetUserId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("userId", targetUserId);
        // The payload is sent as a JSON string, not as an object.
        emit("kick_out", obj.toString());
    }

    /**
     * 发送提醒老师下台的事件
     *
     * @param teacherId 老师id
     */
    public void teacherDown(String teacherId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("teacherId", teacherId);
        emit("warn_teacher_selfdown", obj.toString());
    }

    /**
     * 画线
     *
     * @param docName   文件名称
     * @param page      当前页码
     * @param colorStrs 颜色
     * @param width     画笔像素大小
     * @param linePoint 画的点坐标数组
     */
    public void sendLine(String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, float width, ArrayList<LinePoint> linePoint, String drawId) {
        try {
            if (interactBean != null) {
                emitDrawLine(interactBean.getUserName(), interactBean.getUserId(), docName, page, docId, pptPageWidth, pptPageHeight, colorStrs, width, linePoint, drawId,
                        interactBean.getLiveTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void emitDrawLine(String myName, String myId, String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, double width, ArrayList<LinePoint> linePoint, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        if (timeStamp != null && timeStamp.trim().length() != 0) {
            try {
                // The "time" field is whole seconds since the live start, truncated by integer
                // division. For example, live time "1000000" and current time 1065500 give 65. If
                // the timestamp is null or blank, the field is left out. When interactBean is
                // null, sendLine emits nothing, so no time is ever sent for a missing start.
                message.put("time", (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        JSONArray drawData = new JSONArray();
        JSONObject posMsg;
        objMsg.put("alpha", 1);
        objMsg.put("color", colorStrs);
        objMsg.put("viewername", myName);
        objMsg.put("viewerid", myId);
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        try {
            // A null list or a bad point is caught below. The points added before the failure stay
            // in drawData, and the line is still emitted with that partial or empty "draw" array.
            for (LinePoint point : linePoint) {
                posMsg = new JSONObject();
                posMsg.put("x", point.x);
                posMsg.put("y", point.y);
                drawData.put(posMsg);
            }
        } catch (Exception e) {
            // do nothing
        }
        objMsg.put("draw", drawData);
        objMsg.put("height", pptPageHeight);
        objMsg.put("name", docName);
        objMsg.put("page", page);
        try {
            objMsg.put("thickness", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        objMsg.put("type", 2);
        objMsg.put("width", pptPageWidth);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);

        emit("draw", message.toString());

    }

    public void sendEraser(String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, float width, ArrayList<LinePoint> linePoint, String drawId) {
        try {
            // interactBean is dereferenced without a null check, unlike in sendLine.
            emitEraserLine(interactBean.getUserName(), interactBean.getUserId(), docName, page, docId, pptPageWidth, pptPageHeight, colorStrs, width, linePoint, drawId,
                    interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void emitEraserLine(String myName, String myId, String docName, int page, String docId, int pptPageWidth, int pptPageHeight, String colorStrs, double width, ArrayList<LinePoint> linePoint, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        // Unlike emitDrawLine, the timestamp is parsed here without a guard, so it must be a
        // decimal number string. A null or non-numeric value throws NumberFormatException, which
        // the JSONException catch in sendEraser does not cover.
        message.put("time", (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        JSONArray drawData = new JSONArray();
        JSONObject posMsg;
        objMsg.put("alpha", 1);
        objMsg.put("color", colorStrs);
        objMsg.put("viewername", myName);
        objMsg.put("viewerid", myId);
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        for (LinePoint point : linePoint) {
            posMsg = new JSONObject();
            posMsg.put("x", point.x);
            posMsg.put("y", point.y);
            drawData.put(posMsg);
        }
        objMsg.put("draw", drawData);
        objMsg.put("height", pptPageHeight);
        objMsg.put("name", docName);
        objMsg.put("page", page);
        try {
            objMsg.put("thickness", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Eraser messages share the draw layout and the "draw" event with lines. Only this type
        // value (10, against 2 in emitDrawLine) tells them apart.
        objMsg.put("type", 10);
        objMsg.put("width", pptPageWidth);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);
        emit("draw", message.toString());
    }

    public void undo(String docName, int page, String docId, String drawId) {
        try {
            // interactBean must be non-null.
            emitUndo(interactBean.getUserId(), docName, page, docId, drawId,
                    interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void emitUndo(String myId, String docName, int page, String docId, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        // Same unguarded parse as in emitEraserLine: timeStamp must be a numeric string for the
        // undo message to be sent.
        message.put("time", (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        objMsg.put("page", page);
        // Undo carries no points, colour or size, only the drawid, docid and page of the stroke,
        // with type 9.
        objMsg.put("type", 9);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);
        emit("draw", message.toString());
    }

    public void clear(String docName, int page, String docId, String drawId) {
        try {
            emitClear(interactBean.getUserId(), docName, page, docId, drawId,
                    interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 清全部格式
    void emitClear(String myId, String docName, int page, String docId, String drawId, String timeStamp) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "draw");
        try {
            // A null timeStamp throws inside this try and is swallowed by the catch below, so the
            // clear message is still emitted, just without "time".
            if (timeStamp.trim().length() != 0) {
                message.put("time",
                        (System.currentTimeMillis() - Long.valueOf(timeStamp)) / 1000);
            }
        } catch (Exception e) {
            //do nothing
        }
        JSONObject baseMsg = new JSONObject();
        JSONObject objMsg = new JSONObject();
        objMsg.put("drawid", drawId);
        objMsg.put("docid", docId);
        objMsg.put("page", page);
        // Clear uses type 0 and, like undo, sends only the ids and page.
        objMsg.put("type", 0);
        baseMsg.put("fileName", docName);
        baseMsg.put("page", page);
        baseMsg.put("data", objMsg);
        message.put("value", baseMsg);
        emit("draw", message.toString());
    }

    /**
     * 翻页
     *
     * @param fileId     当前ppt文件ID
     * @param fileName   当前ppt文件名称
     * @param totalPage  ppt总页数
     * @param pageCover  页面地址
     * @param searchMask 是否使用SDK
     * @param page       当前页码
     * @param mode       模式
     * @param width      页宽
     * @param height     页高
     * @throws JSONException
     */
    public void socketdocPageChange(String fileId, String fileName, int totalPage,
                                    String pageCover, boolean searchMask, int page, int mode, int width, int height) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "page_change");
        JSONObject dataValue = new JSONObject();
        dataValue.put("docid", fileId);
        dataValue.put("fileName", fileName);
        dataValue.put("totalPage", totalPage);
        dataValue.put("url", pageCover);
        // The searchMask argument is sent as "useSDK".
        dataValue.put("useSDK", searchMask);
        dataValue.put("mode", mode);
        dataValue.put("page", page);
        dataValue.put("width", width);
        dataValue.put("height", height);
        message.put("value", dataValue);
        try {
            // Any failure here skips the "time" field, including a null interactBean or a live
            // time that does not parse. The page change is still emitted.
            message.put("time", (System.currentTimeMillis() - Long.valueOf(interactBean.getLiveTime())) / 1000);
        } catch (Exception ignored) {
        }
        emit("page_change", message.toString());
    }

    public void pptAnimationChange(String docId, int active, int page, long time)
            throws JSONException {
        JSONObject message = new JSONObject();
        message.put("action", "animation_change");
        JSONObject value = new JSONObject();
        value.put("docid", docId);
        value.put("step", active);
        value.put("page", page);
        message.put("value", value);
        // The caller supplies the time as given, unlike the page and draw messages, which compute
        // elapsed seconds.
        message.put("time", time);

        // While the room is live, the change is broadcast. Otherwise only role 0 applies it
        // locally through pptView, and for every other role the call does nothing.
        if (isRoomLive()) {
            emit("animation_change", message.toString());
        } else if (role == 0) {
            // This path hands pptView the full message, including "time", and pptView must be set
            // for role 0.
            pptView.setPPTDocBackground(message);
        }

    }

    public void socketsendMsg(String msg) throws ChatMsgIllegalException {
        // dealWithMsg runs first, so a ChatMsgIllegalException it throws stops the emit.
        dealWithMsg(msg);
        emit("chat_message", msg);
    }

    public void socketsendPic(String picPath) throws ChatMsgIllegalException, JSONException {
        // Both null and "" count as empty and are rejected before anything is sent.
        if (TextUtils.isEmpty(picPath)) {
            throw new ChatMsgIllegalException("禁止发送空消息");
        }
        JSONObject obj = new JSONObject();
        obj.put("type", "img");
        obj.put("content", picPath);
        emit("media_chat", obj.toString());
    }

    /**
     * 发送 publish_message 路由消息
     *
     * @throws JSONException
     */
    public void sendPublishMessage(JSONObject data) throws JSONException {
        // Publish and exception events both go out on the "router" event, with the same value in
        // "type" and "action".
        JSONObject messageObj = new JSONObject();
        messageObj.put("type", "publish_message");
        messageObj.put("action", "publish_message");
        messageObj.put("data", data);
        emit("router", messageObj.toString());
    }

    /**
     * 发送推流异常事件
     */
    public void sendPublishStreamExceptionEvent() {
        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("type", "publishStreamEvent");
            messageObj.put("action", "publishStreamEvent");
            JSONObject obj = new JSONObject();
            // Fields whose source is null are left out, so the event may carry an empty data
            // object. JSON errors are dropped silently.
            if (publication != null) {
                obj.put("streamid", publication.id());
            }
            if (interactBean != null) {
                obj.put("userid", interactBean.getUserId());
            }
            messageObj.put("data", obj);
            emit("router", messageObj.toString());
        } catch (JSONException ignored) {
        }
    }

    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener listener) {
        this.mediaModeUpdateListener = listener;
    }

    public void setOnFollowUpdateListener(OnFollowUpdateListener followUpdateListener) {
        this.followUpdateListener = followUpdateListener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        this.receiveNamedListener = listener;
    }

    public void setOnStartNamedListener(OnStartNamedListener startNamedListener) {
        this.startNamedListener = startNamedListener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener answerNamedListener) {
        this.answerNamedListener = answerNamedListener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        this.teacherDownListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener roomTimerListener) {
        this.roomTimerListener = roomTimerListener;
    }

    public void setOnRollCallListener(OnRollCallListener rollCallListener) {
        this.rollCallListener = rollCallListener;
    }

    public void setOnLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    public void setOnRecivePublishError(OnRecivePublishError publishErrorListener) {
        this.publishErrorListener = publishErrorListener;
    }

    public void setOnInterWramMediaListener(OnInterWramMediaListener listener) {
        this.interWramMediaListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    public void setOnBrainStomListener(OnBrainStomListener brainStomListener) {
        this.brainStomListener = brainStomListener;
    }

    public void setOnBallotListener(OnBallotListener ballotListener) {
        this.ballotListener = ballotListener;
    }

    public void setOnSendCupListener(OnSendCupListener sendCupListener) {
        this.sendCupListener = sendCupListener;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener sendFlowerListener) {
        this.sendFlowerListener = sendFlowerListener;
    }

    /**
     * Needs a room id. When it is null the method returns before any request.
     */
    public void getRewardHistory(final CCAtlasCallBack<RoomDocs> callback) {
        if (interactBean.getRoom().getRoomId() == null) {
            return;
        }
        // The live status is fetched first because the reward query needs its live id.
        getLiveStatus(new CCAtlasCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleRewards((CCStartBean) result);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            private void handleRewards(final CCStartBean b) {
                apiClient.fetchRewardHistory(interactBean.getRoom().getRoomId(), b.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(final EasyCall ec, final EasyResponse r) {
                        // A response that arrives after the room has stopped being live is
                        // dropped.
                        if (!isRoomLive()) {
                            return;
                        }
                        try {
                            String body = r.string();
                            JSONObject rewards = new JSONObject(body);

                            // Both "total_cup" and "total_flower" must be present. A missing one
                            // throws before the loop, so no user is updated.
                            JSONObject cups = rewards.getJSONObject("total_cup");// 获取该用户获得的奖杯数
                            JSONObject flowers = rewards.getJSONObject("total_flower");//获取该用户获得的红花数
                            // Without a room context the fetched counts are discarded.
                            if (mRoomContext != null) {
                                for (CCUser ccUser : mRoomContext.getOnLineUsers()) {
                                    // Role 0 users take flower counts and every other role takes
                                    // cup counts. For example, total_flower {"u1":3} sets
                                    // flowerIndex 3 and sendFlower true on online role-0 user
                                    // "u1". Users absent from the map keep their previous values.
                                    if (ccUser.getUserRole() == 0) {
                                        Iterator<String> itFlower = flowers.keys();
                                        while (itFlower.hasNext()) {
                                            String key = itFlower.next();
                                            // Keys are matched by exact equality with the user id.
                                            if (ccUser.getUserId().equals(key)) {
                                                ccUser.setFlowerIndex(flowers.getInt(key));
                                                ccUser.setSendFlower(true);
                                            }
                                        }

                                    } else {
                                        Iterator<String> itCup = cups.keys();
                                        while (itCup.hasNext()) {
                                            String key = itCup.next();
                                            if (ccUser.getUserId().equals(key)) {
                                                ccUser.setCupIndex(cups.getInt(key));
                                                ccUser.setSendCup(true);
                                            }
                                        }
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall ec, Throwable t) {

                    }
                });
            }
        });
    }

    public void setOnPublishMessageListener(OnPublishMessageListener publishMessageListener) {
        this.publishMessageListener = publishMessageListener;
    }

    public void setOnClassStatusListener(OnClassStatusListener classStatusListener) {
        this.classStatusListener = classStatusListener;
    }

    public void setOnMediaListener(
            OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setOnOperationDocListener(
            OnOperationDocListener operationDocListener) {
        this.operationDocListener = operationDocListener;
    }

    public void setOnServerListener(
            OnServerListener serverListener) {
        this.serverListener = serverListener;
    }

    public void setOnDocViewListener(
            OnDocViewListener docViewListener) {
        this.docViewListener = docViewListener;
    }

    public void setOnBarLeyListener(
            OnBarLeyListener barLeyListener) {
        this.barLeyListener = barLeyListener;
    }

    public void setOnChatListener(
            OnChatManagerListener chatManagerListener) {
        this.chatManagerListener = chatManagerListener;
    }

    public void setOnRtmpListener(OnRtmpListener rtmpListener) {
        this.rtmpListener = rtmpListener;
    }

    public void setOnUserCountUpdateListener(
            OnUserCountUpdateListener userCountUpdateListener) {
        this.userCountUpdateListener = userCountUpdateListener;
    }

    public void setOnStreamStatsListener(OnStreamStatsListener streamStatsListener) {
        this.streamStatsListener = streamStatsListener;
    }

    public void setOnStreamNetStatsListener(OnStreamNetStatsListener listener) {
        streamNetStatsListener = listener;
    }

    public void setOnUserRoomStatus(OnUserRoomStatus userRoomStatusListener) {
        this.userRoomStatusListener = userRoomStatusListener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener interludeMediaListener) {
        this.interludeMediaListener = interludeMediaListener;
    }

    public void setOnRtmpSyncListener(OnRtmpSyncListener listener) {
        this.rtmpSyncListener = listener;
    }

    public void setOnUserHand(OnUserHand listener) {
        userHandListener = listener;
    }

    public void setOnTeacherGoListener(OnTeacherGoListener teacherGoListener) {
        this.teacherGoListener = teacherGoListener;
    }

    public void setOnTemplateTypeUpdateListener(
            OnTemplateTypeUpdateListener templateTypeUpdateListener) {
        this.templateTypeUpdateListener = templateTypeUpdateListener;
    }

    /**
     * The status is sent as its decimal string, so 2 becomes "2". Any exception, including a
     * missing room or publishApi, is swallowed here.
     */
    private void reportStatus(int status){
        try {
            publishApi.report(interactBean.getRoom().getRoomId(),interactBean.getUserId(),interactBean.getLiveId(), status+"", interactBean.getUserRole(), defaultCallback);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Runs only while the room is live and the assistant switch equals 1. If the own user has
     * lianmai status 3, it takes itself down, then takes down the other role. Otherwise it takes
     * the others down so the own user can take over.
     */
    public void switchSpeak() {
        if (!isRoomLive())
            return;
        if (getInteractBean().getAssistantSwitch() != 1) {
            return;
        }
        // Only the online entry whose id equals the own user id is acted on. Roles other than 0
        // and 4 do nothing.
        for (final CCUser user : mRoomContext.getOnLineUsers()) {
            if (user.getUserId().equals(interactBean.getUserId())) {
                if (user.getUserRole() == 0) {
                    // 自己是老师的情况下
                    if (user.getLianmaiStatus() == 3) {
                        teacherDownSpeak(user.getUserId(), new CCAtlasCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void) result);
                            }

                            public void handleSuccess(Void result) {
                                // 自己下讲台
                                for (final CCUser otherUser : mRoomContext.getOnLineUsers()) {
                                    // Skips the own user and targets only role 4. A null callback
                                    // means failures for these users go unreported.
                                    if (!otherUser.getUserId().equals(user.getUserId())
                                            && otherUser.getUserRole() == 4) {
                                        // 助教下讲台
                                        stopUserSpeak(otherUser.getUserId(), null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        // 将其他讲师下讲台
                        downOtherSpeakers(user);
                    }
                } else if (user.getUserRole() == 4) {
                    // 自己是助教的情况下
                    if (user.getLianmaiStatus() == 3) {
                        assistantDownSpeakStatus(user.getUserId(), new CCAtlasCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void) result);
                            }

                            public void handleSuccess(Void result) {
                                // 自己下讲台
                                for (final CCUser otherUser : mRoomContext.getOnLineUsers()) {
                                    // Skips the own user and targets only role 0.
                                    if (!otherUser.getUserId().equals(user.getUserId())
                                            && otherUser.getUserRole() == 0) {
                                        // 老师下讲台
                                        stopUserSpeak(otherUser.getUserId(), null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        downOtherSpeakers(user);
                    }
                }
            }
        }
    }

    /**
     * Takes every other online user with role 0 or 4 off stage. After each success it puts the own
     * user on stage. With two such users, the report and status update for the own user run twice.
     */
    private void downOtherSpeakers(CCUser owner) {
        for (final CCUser user : mRoomContext.getOnLineUsers()) {
            if (!user.getUserId().equals(owner.getUserId())) {
                if (user.getUserRole() == 0) {
                    teacherDownSpeak(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void) result);
                        }

                        public void handleSuccess(Void result) {
                            // Platform 1 reconfigures the video profile first and uses the aid as
                            // stream id. Platform 2 uses the zego stream id. Every other value,
                            // including the default 0, publishes through publish().
                            if (platform == 1) {
                                configVideoProfile(1);
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                // Status "1" marks the own user as speaking. switchSpeakListener
                                // hears OnSwitchSpeakOn only after this update succeeds.
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else if (platform == 2) {
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                publish(audioOnly, new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });

                } else if (user.getUserRole() == 4) {
                    assistantDownSpeakStatus(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void) result);
                        }

                        public void handleSuccess(Void result) {
                            if (platform == 1) {
                                configVideoProfile(1);
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(),
                                        interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else if (platform == 2) {
                                apiClient.reportPublishStart(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(),
                                        mVideoBitrate, audioBitrate, videoHeight, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if (null != switchSpeakListener) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                publish(audioOnly, new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void) result);
                                    }

                                    public void handleSuccess(Void result) {

                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
            }
        }
    }

    /**
     * A null userId means the own user. Network failure reaches the callback as code 260.
     */
    public void teacherDownSpeak(final String userId, final CCAtlasCallBack<Void> callback) {
        final String targetUserId;
        if (userId == null) {
            targetUserId = interactBean.getUserId();
        } else {
            targetUserId = userId;
        }
        apiClient.teacherDownSpeak(targetUserId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                // Everything after the server call depends on a non-null callback, including
                // platform handling and stop reporting. With a null callback only the request is
                // sent.
                if (callback != null) {
                    notifySuccess(callback, null);
                    if (platform == 1) {
                        // Stop reporting and OnSwitchSpeakOff run only when an explicit userId
                        // containing the own user id was passed. This is a substring test, not
                        // equality. A null userId targets the own user but skips this branch.
                        if (userId != null && userId.contains(interactBean.getUserId())) {
                            configVideoProfile(2);
                            apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                    mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                            if (null != switchSpeakListener) {
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    } else if (platform == 2) {
                        if (userId != null && userId.contains(interactBean.getUserId())) {
                            apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                    interactBean.getUserId(), interactBean.getZegoStreamId(),
                                    mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                            if (null != switchSpeakListener) {
                                switchSpeakListener.OnSwitchSpeakOff();
                            }
                        }
                    } else {
                        // For any platform other than 1 or 2, local publishing stops whichever
                        // user was taken down.
                        stopPublishing2(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    notifyFailure(260, t.getMessage(), callback);
                }
            }
        });
    }

    /**
     * A null userId means the own user. Network failure reaches the callback as code 260.
     */
    public void assistantDownSpeakStatus(final String userId,
                                         final CCAtlasCallBack<Void> callback) {
        final String targetUserId;
        if (userId == null) {
            targetUserId = interactBean.getUserId();
        } else {
            targetUserId = userId;
        }
        apiClient.assistantDownSpeak(targetUserId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                // As in teacherDownSpeak, a null callback skips notification and every platform
                // step below.
                if (callback != null) {
                    notifySuccess(callback, null);
                    // Unlike teacherDownSpeak, this reports a publish stop for the own user
                    // whatever userId was taken down.
                    if (platform == 1) {
                        configVideoProfile(2);
                        apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                interactBean.getUserId(), String.valueOf(interactBean.getAid()),
                                mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                        if (null != switchSpeakListener) {
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    } else if (platform == 2) {
                        apiClient.reportPublishStop(interactBean.getRoom().getRoomId(),
                                interactBean.getUserId(), interactBean.getZegoStreamId(),
                                mVideoBitrate, audioBitrate, System.currentTimeMillis(), null);
                        if (null != switchSpeakListener) {
                            switchSpeakListener.OnSwitchSpeakOff();
                        }
                    } else {
                        stopPublishing2(null);
                    }
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    notifyFailure(260, t.getMessage(), callback);
                }
            }
        });
    }

    /**
     * Calls the callback directly instead of through notifySuccess or notifyFailure. Failures are
     * passed on with code 260.
     */
    private void sendSpeakStatus(String roomId,
                                 String userId,
                                 String liveId,
                                 String uStreamId,
                                 final CCAtlasCallBack<Void> callback) {
        apiClient.sendSpeakStatus(roomId, userId, liveId, uStreamId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    callback.onFailure(260, t.getMessage());
                }
            }
        });
    }

    public void assistantUpdateSpeakStatus(final String userId,
                                           final String roomId,
                                           final String status,
                                           String uStreamId,
                                           final CCAtlasCallBack<Void> callback) {
        // On network failure the callback is never invoked, so callers waiting on it see nothing.
        apiClient.assistantUpdateSpeakStatus(userId, roomId, status, uStreamId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {

            }
        });
    }

    /**
     * The callback may be null, in which case the outcome is not reported.
     */
    private void stopUserSpeak(String upUserId, final CCAtlasCallBack<Void> callback) {
        apiClient.userDownSpeak(upUserId, interactBean.getRoom().getRoomId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall easyCall, EasyResponse response) {
                if (callback != null) {
                    notifySuccess(callback, null);
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable t) {
                if (callback != null) {
                    notifyFailure(260, t.getMessage(), callback);
                }
            }
        });
    }

    /* ------ 发送用户列表同步消息 ------ */
    public void dealUserSync(long timeStamp) {
        JSONObject jsonObject = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("type", "list_sync");
            message.put("userid", getInteractBean().getUserId());
            message.put("timestamp", timeStamp);
            jsonObject.put("data", message);
            if (interactBean != null) {
                MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),
                        jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserSyncMessageListener(OnUserSyncMessageListener userSyncListener) {
        this.userSyncListener = userSyncListener;
    }

    /* ------ 发送白板翻页、笔迹、图片数据同步消息 ------ */
    public void dealDocSync(final String docId, final String pageData, long timeStamp) {
        JSONObject jsonObject = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("type", "doc_sync");
            message.put("userid", docId);
            message.put("timestamp", timeStamp);
            message.put("pageData", pageData);
            jsonObject.put("data", message);
            MqttManager.getInstance().publish(interactBean.getRoom().getRoomId(),
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDocSyncMessageListener(OnDocSyncMessageListener docSyncListener) {
        this.docSyncListener = docSyncListener;
    }

    /**
     * Formats epoch milliseconds in the default time zone. A new formatter is made on each call
     * because SimpleDateFormat is not thread-safe.
     */
    private String getTime(long time) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /**
     * Three chained requests. reportLog returns an upload URL, the zipped crash log is sent there,
     * and the reply gives the OSS form fields used to post the same file to the OSS host. Nothing
     * happens when roomId or interactBean is null. Every failure along the chain is ignored or
     * only printed, and no caller is notified.
     */
    public void CCReportLogInfo() {
        if (roomId != null) {
            if (interactBean != null) {
                apiClient.reportLog(
                        roomId,
                        interactBean.getRoom().getRoomId(),
                        new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                            }

                            @Override
                            public void onResponse(EasyCall call, final EasyResponse response) {
                                // A null path means there is no zip to upload, so the chain stops
                                // here.
                                String file_path = CollectCrashToFile.getInstance().setZipFile();
                                if (file_path != null) {
                                    final File file = new File(file_path);
                                    try {
                                        OKHttpUtil.updateFileWithProgress(CCInteractSDK.getInstance().getContext(), response.url(), file, null, new OKHttpStatusListener() {
                                            @Override
                                            public void onFailed(int code, String reason) {
                                            }

                                            @Override
                                            public void onSuccessed(String response) {
                                                Log.e(TAG, response);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);

                                                    Map<String, String> headers = new HashMap<String, String>();
                                                    // 访问id
                                                    headers.put("OSSAccessKeyId", jsonObject.getString("accessid"));
                                                    // 策略（编码）
                                                    headers.put("policy", jsonObject.getString("policy"));
                                                    // 签名
                                                    headers.put("signature", jsonObject.getString("signature"));
                                                    System.currentTimeMillis();
                                                    // The object key is the server directory plus the
                                                    // local file name. For example, dir "logs" and file
                                                    // "a.zip" give "logs/a.zip".
                                                    headers.put("key", jsonObject.getString("dir") + "/" + file.getName());
                                                    // Asks OSS to answer a successful form upload with
                                                    // status 200 instead of its default 204.
                                                    headers.put("success_action_status", "200");
                                                    String oss_host = jsonObject.getString("host");
                                                    OKHttpUtil.updateFile(CCInteractSDK.getInstance().getContext(), oss_host, file, headers, new OKHttpStatusListener() {
                                                        @Override
                                                        public void onFailed(int code, String reason) {
                                                        }

                                                        @Override
                                                        public void onSuccessed(String response) {
                                                            Log.e(TAG, "onSuccessed: crash file" + response);
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new ProgressListener() {

                                            @Override
                                            public void onProgressFinish() {
                                            }

                                            @Override
                                            public void onProgressChanged(long numBytes, long totalBytes) {
                                            }

                                            @Override
                                            public void onProgressStart(long totalBytes) {
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * 添加/修改SharedPreferences
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取指定类型SharedPreferences,默认为空字符
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * 根据key获取SharedPreferences中的值
     */
    public String getString(String key, String defaultValue) {
        // Unlike put, a null or empty key throws here.
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }

        return preferences.getString(key, defaultValue);
    }

    /**
     * 添加/修改SharedPreferences
     */
    public void putBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, defaultValue);
        editor.apply();
    }

    /**
     * 获取指定类型SharedPreferences,默认为true
     */
    public boolean getBoolean(String key) {
        // A missing key reads as true.
        return getBoolean(key, true);
    }

    /**
     * 根据key获取SharedPreferences中的值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }

        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 清空本地所有数据
     */
    public void deleteContent(Context context) {
        // Removes every key in this preferences file. commit() writes synchronously, unlike
        // apply() in the setters.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 获取当前房间人数
     */
    public void getUserCount() {
        checkInitialized();
        emitRoomUserCount();
    }

    void emitRoomUserCount() {
        // The event carries no payload, and the count is not returned by this call.
        emit("room_user_count");
    }

    /**
     * 开始点名
     *
     * @return false表示没有权限点名或发送失败
     */
    public boolean startNamed(final long duration) {
        if (role != 0 && role != 4) {
            return false;
        }

        String publisherId = interactBean.getUserId();
        try {
            emitStartRollcall(publisherId, duration);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    void emitStartRollcall(String publisherId, long duration) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", publisherId);
        data.put("rollcallId", publisherId);
        data.put("duration", duration);
        Log.e(TAG, "startNamed: " + data.toString());
        emit("start_rollcall", data.toString());
    }

    /**
     * 回答点名
     */
    public boolean studentNamed() {
        // Requires role 1 and a roll call already recorded in namedInfo. Otherwise nothing is sent
        // and false is returned.
        if (role != 1) {
            return false;
        }

        if (namedInfo == null) {
            return false;
        }

        String publisherId = namedInfo.getPublisherId();
        String rollcallId = namedInfo.getRollcallId();
        String userId = interactBean.getUserId();
        String userName = interactBean.getUserName();

        try {
            emitAnswerRollcall(publisherId, rollcallId, userId, userName);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }

        return true;
    }

    void emitAnswerRollcall(String publisherId,
                            String rollcallId,
                            String userId,
                            String userName) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("publisherId", publisherId);
        data.put("rollcallId", rollcallId);
        data.put("userId", userId);
        data.put("userName", userName);
        emit("answer_rollcall", data.toString());
    }

    /**
     * 回答投票（单选只能提交一个选项，多选可以提交多个选项）
     */
    public void sendVoteSelected(
            String voteId,
            String publisherId,
            boolean singleChoice,
            ArrayList<Integer> list) {
        // Missing ids or an empty option list throw rather than return. A single-choice vote must
        // carry exactly one option, otherwise IllegalArgumentException is thrown. JSON errors are
        // only printed.
        if (TextUtils.isEmpty(voteId) ||
                TextUtils.isEmpty(publisherId) ||
                list == null ||
                list.size() == 0) {
            throw new NullPointerException("请检查参数");
        }
        if (singleChoice && list.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }

        try {
            String userName = interactBean.getUserName();
            emitVoteReply(voteId, publisherId, userName, singleChoice, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void emitVoteReply(String voteId,
                       String publisherId,
                       String userName,
                       boolean singleChoice,
                       ArrayList<Integer> list) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("voteId", voteId);
        data.put("publisherId", publisherId);
        data.put("userName", userName);
        // A single choice is sent as a bare integer and a multiple choice as an array. For
        // example, [1] becomes "voteOption":1 and [0,2] becomes "voteOption":[0,2].
        if (singleChoice) {
            data.put("voteOption", list.get(0));
        } else {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(i, list.get(i));
            }

            data.put("voteOption", jsonArray);
        }

        Log.e(TAG, data.toString());
        emit("reply_vote", data.toString());
    }

    /**
     * 头脑风暴回复
     */
    public void sendBrainStomData(String id, String reply, String startTime) {
        // Only id and reply are required. startTime may be empty and is sent under "title".
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(reply)) {
            throw new NullPointerException("请检查参数");
        }

        try {
            String userId = interactBean.getUserId();
            String userName = interactBean.getUserName();
            emitBrainstormReply(id, userId, reply, userName, startTime, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void emitBrainstormReply(String id, String uid, String reply, String uname,
                             String startTime, String liveStart) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("uid", uid);
        data.put("title", startTime);
        data.put("uname", uname);
        data.put("reply", reply);
        // Elapsed whole seconds since the live start, so liveStart must be a decimal millisecond
        // string. For example, now 1000090000 with liveStart "1000000000" gives 90. A null or
        // non-numeric value throws NumberFormatException, which the JSONException handler in the
        // caller does not catch.
        long time = (System.currentTimeMillis() - Long.valueOf(liveStart)) / 1000L;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "brainstom");
        jsonObject.put("action", "reply_brainstom");
        jsonObject.put("time", time);
        jsonObject.put("data", data);
        Log.e(TAG, jsonObject.toString());
        emit("router", jsonObject.toString());
    }

    /**
     * 奖杯奖励
     */
    public boolean ccSendCupData(String uid, String uname) {
        // Checks run in this order: live room, sender role 0 or 4, non-empty target uid, room
        // context, online list. Each one returns false without sending. The online list is only
        // checked for null and is not searched for uid.
        if (!isRoomLive()) {
            return false;
        }

        if (role != 0 && role != 4) {
            return false;
        }

        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        if (mRoomContext == null) {
            return false;
        }

        List<CCUser> users = mRoomContext.getOnLineUsers();
        if (users == null) {
            return false;
        }

        try {
            String senderId = interactBean.getUserId();
            emitCupReward(uid, uname, senderId);
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

    void emitCupReward(String uid, String uname, String senderId) throws JSONException {
        JSONObject data = new JSONObject();
        new JSONArray();
        // The id is the device serial, so every reward sent from one device carries the same id.
        data.put("id", Build.SERIAL);
        data.put("uid", uid);
        data.put("uname", uname);
        data.put("sender", senderId);
        // Time here is in seconds, while the sync messages above send "time" in milliseconds.
        long result = System.currentTimeMillis() / 1000;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "reward");
        jsonObject.put("action", "cup");
        jsonObject.put("time", result);
        jsonObject.put("data", data);
        Log.e(TAG, jsonObject.toString());
        emit("router", jsonObject.toString());
    }

    /**
     * 鲜花奖励
     */
    public boolean ccSendFlowerData() {
        // Only role 1 may send flowers, and only while the room is live. The recipient is taken
        // from the online list, not passed in.
        if (!isRoomLive()) {
            return false;
        }

        if (role != 1) {
            return false;
        }

        if (mRoomContext == null) {
            return false;
        }

        List<CCUser> users = mRoomContext.getOnLineUsers();
        if (users == null) {
            return false;
        }

        // The loop keeps the last online user whose role is 0. If none is found, uid and uname
        // stay null. org.json drops a key whose put value is null, so the message is then sent
        // without "uid" and "uname".
        String uid = null;
        String uname = null;
        for (CCUser user : users) {
            if (user.getUserRole() == 0) {
                uid = user.getUserId();
                uname = user.getUserName();
            }
        }

        try {
            String senderId = interactBean.getUserId();
            emitFlowerReward(uid, uname, senderId);
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

    void emitFlowerReward(String uid, String uname, String senderId) throws JSONException {
        JSONObject data = new JSONObject();
        new JSONArray();
        data.put("id", Build.SERIAL);
        data.put("uid", uid);
        data.put("uname", uname);
        data.put("sender", senderId);
        long result = System.currentTimeMillis() / 1000;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "reward");
        jsonObject.put("action", "flower");
        jsonObject.put("time", result);
        jsonObject.put("data", data);
        Log.e(TAG, jsonObject.toString());
        emit("router", jsonObject.toString());
    }

    /**
     * 获取房间信息
     *
     * @return Room
     */
    public Room getRoom() {
        checkInitialized();
        if (interactBean == null) {
            try {
                throw new InitializeException("please call CCInteractSession.joinRoom()");
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        }
        return interactBean.getRoom();
    }

    /**
     * Network failures report code 260. Parse or API errors are only printed and leave the
     * callback without any answer.
     */
    public void getUpLoadImageUrl(String fileName, long fileSize,
                                  final CCAtlasCallBack<String> callback) {
        apiClient.getUploadImageUrl(roomId,
                fileName,
                fileSize,
                interactBean.getRoom().getRoomId(),
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {

                        try {
                            String upLoadUrl = ParseUtil.getUploadImageUrl(response.string());
                            notifySuccess(callback, upLoadUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                });
    }


    /**
     * Network failures report code 260. A parse error is only printed and the callback gets
     * nothing.
     */
    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callback) {
        apiClient.getPicUploadToken(
                interactBean.getUserId(),
                interactBean.getRoom().getRoomId(),
                new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {

                        try {
                            PicToken picToken = ParseUtil.parsePicToken(response.string());
                            notifySuccess(callback, picToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                });
    }

    /**
     * 获取录制状态
     *
     * @return 0 未录制或已结束，1 录制中，2 已暂停
     */
    public int getRecorderStatus() {
        // The value comes from connectAttempts. A record response sets it to 1 on start, 2 on
        // pause and 0 on end. It is set as soon as the response arrives, before the body is
        // parsed, so the status changes even when the callback then reports failure.
        return connectAttempts;
    }

    /**
     * 开始录制
     */
    @Deprecated
    public void recordStart(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            apiClient.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {

                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                        // optString returns an empty string when "liveid" is absent, and the
                        // record request is still sent with it.
                        String liveId = jsonObject.optString("liveid");
                        EasyCall liveCall = apiClient.recordStart(liveId, new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String responseInfo = response.string();
                                connectAttempts = 1;
                                try {
                                    ParseUtil.getJsonObj(responseInfo);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }
                        });
                        pendingCalls.add(liveCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            EasyCall liveCall = apiClient.recordStart(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String responseInfo = response.string();
                    connectAttempts = 1;
                    try {
                        ParseUtil.getJsonObj(responseInfo);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }
            });
            pendingCalls.add(liveCall);
        }
    }

    /**
     * 结束录制
     */
    public void recordEnd(final CCAtlasCallBack<Void> callback) {
        // Same lookup path as recordStart. The end response body is read and discarded, and
        // success is reported without parsing it.
        if (interactBean.getLiveId() == null) {
            apiClient.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {

                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                        String liveId = jsonObject.optString("liveid");
                        EasyCall liveCall = apiClient.recordEnd(liveId, new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                // The body is read and not checked, so any response counts as
                                // success.
                                response.string();
                                connectAttempts = 0;
                                notifySuccess(callback, null);
                            }
                        });
                        pendingCalls.add(liveCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            EasyCall liveCall = apiClient.recordEnd(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    response.string();
                    connectAttempts = 0;
                    notifySuccess(callback, null);
                }
            });
            pendingCalls.add(liveCall);
        }
    }

    /**
     * 暂停录制
     */
    public void recordPause(final CCAtlasCallBack<Void> callback) {
        if (interactBean.getLiveId() == null) {
            apiClient.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {

                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {

                    try {
                        JSONObject jsonObject = ParseUtil.getJsonObj(response.string());
                        String liveId = jsonObject.optString("liveid");
                        EasyCall liveCall = apiClient.recordPause(liveId, new EasyCallback() {
                            @Override
                            public void onFailure(EasyCall call, Throwable e) {
                                notifyFailure(260, e.getMessage(), callback);
                            }

                            @Override
                            public void onResponse(EasyCall call, EasyResponse response) {
                                String responseInfo = response.string();
                                connectAttempts = 2;
                                try {
                                    ParseUtil.getJsonObj(responseInfo);
                                    notifySuccess(callback, null);
                                } catch (Exception e) {
                                    notifyFailure(260, e.getMessage(), callback);
                                }
                            }
                        });
                        pendingCalls.add(liveCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            EasyCall liveCall = apiClient.recordPause(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onFailure(EasyCall call, Throwable e) {
                    notifyFailure(260, e.getMessage(), callback);
                }

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    String responseInfo = response.string();
                    connectAttempts = 2;
                    try {
                        ParseUtil.getJsonObj(responseInfo);
                        notifySuccess(callback, null);
                    } catch (Exception e) {
                        notifyFailure(260, e.getMessage(), callback);
                    }
                }
            });
            pendingCalls.add(liveCall);
        }
    }


    /**
     * 恢复录制
     */
    public void recordResume(final CCAtlasCallBack<Void> callback) {
        // Uses the stored live id directly, with no lookup when it is null.
        EasyCall liveCall = apiClient.recordResume(interactBean.getLiveId(), new EasyCallback() {
            @Override
            public void onFailure(EasyCall call, Throwable e) {
                notifyFailure(260, e.getMessage(), callback);

            }

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String responseInfo = response.string();
                try {
                    ParseUtil.getJsonObj(responseInfo);
                    notifySuccess(callback, null);
                } catch (Exception e) {
                    notifyFailure(260, e.getMessage(), callback);
                }
            }
        });
        pendingCalls.add(liveCall);
    }

    /**
     * Returns null rather than an empty list when there is no room context.
     */
    public ArrayList<CCUser> getRoomUserList() {
        if (mRoomContext == null) {
            return null;
        }
        return mRoomContext.getOnLineUsers();
    }

    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener listener){
        this.voiceVolumeListener = listener;
    }

    public void setOnMediaSyncListener(OnMediaSyncListener synclistener) {
        mediaSyncListener = synclistener;
    }

    /** 获取视频放大的流对应的用户id */
    public String getVideoZoom() {
        checkInitialized();
        // Without interactBean this returns the room id, not a user id.
        if (interactBean == null) {
            return roomId;
        }
        String streamId = interactBean.getVideZoom();
        String user_Id = null;
        // 通过streamid得到用户id
        if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
            // An empty stream id matches no user, so the result is null. It is also null when no
            // online user has this stream id. Every online user needs a non-null stream id for the
            // equals call.
            if (!Objects.equals(streamId, "")) {
                for (CCUser user : mRoomContext.getOnLineUsers()) {
                    if (user.getStreamId().equals(streamId)) {
                        user_Id = user.getUserId();
                        break;
                    }
                }
            }
        }
        return user_Id;
    }

    public void sendBallotData(final String voteId, final ArrayList<Integer> choices, String title) {
        // An empty or null voteId throws NullPointerException. interactBean must already be set,
        // and a JSONException is only printed, so nothing is sent then.
        if (TextUtils.isEmpty(voteId)){
            throw new NullPointerException("请检查参数");
        }
        try {
            sendVoteReply(voteId, interactBean.getUserId(), choices, interactBean.getUserName(), title, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void sendVoteReply(final String id,
                       final String uid,
                       final ArrayList<Integer> choices,
                       final String uname,
                       final String title,
                       final String liveTime) throws JSONException {

        final JSONObject data = new JSONObject();
        JSONArray choicesArr = new JSONArray();

        data.put("id", id);
        data.put("uid", uid);
        data.put("title", title);
        data.put("uname", uname);

        // The choices keep their list order in the array; an empty list sends an empty "choices"
        // array.
        for (int i = 0; i < choices.size(); i++) {
            choicesArr.put(i, choices.get(i));
        }

        data.put("choices", choicesArr);
        long currentMillis = System.currentTimeMillis();
        // liveTime must hold decimal milliseconds; a non-numeric value throws
        // NumberFormatException, which the JSONException catch in sendBallotData does not catch.
        // For example, now 1000065000 and liveTime 1000000000 give time 65 seconds.
        long liveTime1 = Long.valueOf(liveTime);
        long totalSeconds = (currentMillis - liveTime1) / 1000;

        final JSONObject message = new JSONObject();
        message.put("type", "vote");
        message.put("action", "reply_vote");
        message.put("time", totalSeconds);
        message.put("data", data);

        Log.e(TAG, message.toString());
        emit("router", message.toString());
    }

    /**
     * 请求播放地址
     * @param roomId roomId
     */
    public void getPlayerVideoUrl(String roomId, final CCAtlasCallBack<String> callback){
        // The field roomId is sent first and the argument roomId second; the parameter shadows the
        // field.
        apiClient.getPlayUrl(this.roomId, roomId, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String str = response.string();
                try {
                    JSONObject jsonObject = ParseUtil.getJsonObj(str);
                    JSONObject datas = jsonObject.getJSONObject("data");
                    String app_playurl = null;
                    // A missing or null "app_playurl" reaches the callback as null.
                    if (!datas.isNull("app_playurl")){
                        app_playurl = datas.getString("app_playurl");
                    }
                    notifySuccess(callback, app_playurl);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                // A network failure is only logged; callback is never notified.
                Log.i(TAG, "onFailure: "+t.getMessage());
            }
        });
    }

    /** 重连流媒体服务器 */
    public void streamServerReConnect(final CCAtlasCallBack<String> callback) {
        // Platform 1 never touches conferenceClient here; it reports success at once with
        // "otherLive".
        if (platform == 1){
            notifySuccess(callback, "otherLive");
            return;
        }

        // The observer is detached before leave(), so events raised while leaving do not reach
        // conferenceObserver.
        conferenceClient.removeObserver(conferenceObserver);
        // A failing leave() is only logged, so the reconnect still goes on to request a new token.
        try {
            conferenceClient.leave();
        } catch (Exception e) {
            Log.i(TAG, "leave: "+e.getMessage());
        }
        // 将所有当前已收流都置为失效
        if (mAllRemoteStreams != null) {
            // Removing index i shifts every later element one place left, so i-- keeps the next
            // stream at the same index; each active stream gets onStreamRemoved before it is
            // dropped. Each removal copies the CopyOnWriteArrayList.
            for (int i = 0; i < activeStreams.size(); i++) {
                if (barLeyObserver != null) {
                    barLeyObserver.onStreamRemoved(activeStreams.get(i));
                }
                activeStreams.remove(i);
                i--;
            }
        }
        // The token request runs 100 ms later on this Timer's own thread, so the success and
        // failure callbacks arrive off the calling thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // When interactBean is null nothing is requested and callback is never invoked.
                if (interactBean != null) {
                    createRegionToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack<String>() {

                        @Override
                        public void onSuccess(String data) {
                            // The local stream is destroyed and every stream list and mRoomContext
                            // are reset before setSubscribeRemoteStreams() and the success
                            // callback, so the caller starts from empty state.
                            destroyLocalStream();
                            mNotifyRemoteStreams.clear();
                            pendingStreams.clear();
                            removedStreams.clear();
                            mSubableRemoteStreams.clear();
                            mAllRemoteStreams.clear();
                            activeStreams.clear();
                            mRoomContext = null;
                            setSubscribeRemoteStreams();
                            notifySuccess(callback, data);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorInfo) {
                            notifyFailure(260, errorInfo, callback);
                        }

                    });
                }

            }
        }, 100);

    }

    /**
     * 关闭本地视频 / 恢复本地视频
     */
    public void muteLocalStream() {
        if (publication != null) {
            publication.mute(MediaConstraints.TrackKind.VIDEO, null);
        }
    }

    public void unMuteLocalStream() {
        if (publication != null) {
            publication.unmute(MediaConstraints.TrackKind.VIDEO, null);
        }
    }

    public void updateCustomStatus(int customStatus, final CCAtlasCallBack<String> callback) {
        // Without apiClient or interactBean nothing is sent and callback is never invoked.
        if (apiClient != null && interactBean != null) {
            // Negative statuses are clamped, so -3 is sent as 0.
            if (customStatus <= 0) {
                customStatus = 0;
            }
            apiClient.updateCustomStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), customStatus, new EasyCallback() {

                @Override
                public void onResponse(EasyCall call, EasyResponse response) {
                    // Success is reported for any response, without reading its body.
                    if (callback!=null){
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailure(EasyCall call, Throwable t) {
                    if (callback != null) {
                        callback.onFailure(260, t.getMessage());
                    }
                }

            });

        }
    }

    /**
     * 自定义状态更新监听
     */
    public void setUpdateCustomStatus(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    public void setDoubleTeacherListener(OnDoubleTeacherListener doubleTeacherListener) {
        this.doubleTeacherListener = doubleTeacherListener;
    }

    public boolean getIsDoubleSwitch() {
        return doubleSwitch;
    }

    public void setDoubleTeacherDocListener(
            OnDoubleTeacherDocListener doubleTeacherDocListener) {
        this.doubleTeacherDocListener = doubleTeacherDocListener;
    }

    public void setDoubleTeacherSpeakDownListener(
            OnDoubleTeacherSpeakDown doubleTeacherSpeakDownListener) {
        this.doubleTeacherSpeakDownListener = doubleTeacherSpeakDownListener;
    }

    public void setOnDoubleTeacherIsDrawListener(
            OnDoubleTeacherIsDrawListener doubleTeacherDrawListener) {
        this.doubleTeacherDrawListener = doubleTeacherDrawListener;
    }

     public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener){
        this.talkerAudioStatusListener = listener;
    }

    /**
     * Synchronized so that only one WorkerThread is created; waitForReady() returns before
     * eventHandler() is used.
     */
    public synchronized void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(CCInteractSDK.getInstance().getContext(), interactBean.getAgoAppId());
            workerThread.start();
            workerThread.waitForReady();
        }
        workerThread.eventHandler().addEventHandler(agoraHandler);
    }

    private void joinAgoChannel(final CCAtlasCallBack<String> callback) {
        try {
            // Roles 0 and 4 never join the channel, and callback is not invoked for them.
            if (role == 0 || role == 4) {
                return;
            }
            /** 分辨率处理 */
            configVideoProfile(2);
            requestAgoToken(new CCAtlasCallBack<String>() {
                @Override
                public void onFailure(int errorCode, String errorInfo) {
                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis())
                            + "]: getAgoToken: " + errorInfo);
                    notifyFailure(260, errorInfo, callback);
                }

                @Override
                public void onSuccess(String data) {
                    // The channel name is the room id, the uid is the aid as text, and the token
                    // comes from the request.
                    getWorkerThread().joinChannel(interactBean.getRoom().getRoomId(), String.valueOf(interactBean.getAid()), data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLocalUid(){
        return joinedUid;
    }

    private void setJoinChannelCallBack(CCJoinChannelCallBack joinChannelCallBack) {
        this.joinChannelCallBack = joinChannelCallBack;
    }

    private void setLeaveChannelCallBack(OnLeaveChannelCallBack leaveChannelCallBack) {
        this.leaveChannelCallBack = leaveChannelCallBack;
    }

    public synchronized WorkerThread getWorkerThread() {
        return workerThread;
    }

    private synchronized void releaseWorkerThread() {
        // exit() asks the thread to stop and join() waits for it; the field is cleared only
        // afterwards. An interrupt is printed and does not stop the clearing.
        workerThread.exit();
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        workerThread = null;
    }

    private void configVideoProfile(int broadcaster) {
        PreferenceManager.getDefaultSharedPreferences(CCInteractSDK.getInstance().getContext())
                .getInt("pref_profile_index", 4);

        VideoEncoderConfiguration.VideoDimensions dimensions;
        int dimenssion = ConstantApp.VIDEO_DIMENSIONS.length-1;
        // 240, 480 and 720 select indexes 0, 1 and 2. Any other value falls back to index 0 and
        // leaves videoHeight unchanged.
        if (resolution == CC_RESOLUTION_240P){
            videoHeight = 240;
            dimensions = ConstantApp.VIDEO_DIMENSIONS[0];
        }else if (resolution == CC_RESOLUTION_480P){
            videoHeight = 480;
            dimensions = ConstantApp.VIDEO_DIMENSIONS[1];
        }else if (resolution == CC_RESOLUTION_720P){
            dimensions = ConstantApp.VIDEO_DIMENSIONS[2];
            videoHeight = 720;
        }else {
            dimensions = ConstantApp.VIDEO_DIMENSIONS[0];
        }
        getWorkerThread().configEngine(broadcaster, dimensions);
    }

    public void publishUrl(){
        workerThread.getRtcEngine().addPublishStreamUrl(interactBean.getAgoRtmpCdn(), true);
    }

    public void removePublishUrl(){
        workerThread.getRtcEngine().removePublishStreamUrl(interactBean.getAgoRtmpCdn());
    }

    public void setOnAgeListener(OnAGEListener listener) {
        this.ageListener = listener;
    }

    /**
     * 通过api请求token
     */
    private void requestAgoToken(final CCAtlasCallBack<String> callback) {
        apiClient.getAgoToken(interactBean.getRoom().getRoomId(), roomId, String.valueOf(interactBean.getAid()), new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    Log.i(TAG, "dbg---->onResponse: "+response.string());
                    JSONObject object = ParseUtil.getJsonObj(response.string());
                    if (callback != null) {
                        // The token is read from the "token" field; parse errors are only printed
                        // and the callback is not invoked.
                        callback.onSuccess(object.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(260, t.getMessage());
                }

            }

        });
    }

    public SurfaceView getSurfaceView(){
        // Platform 0 yields null; 2 yields a plain Zego view; any other value yields an Agora
        // renderer view.
        if (platform == 0){
            return null;
        }else if (platform == 2){
            return CreateZegoView(context);
        }else {
            return RtcEngine.CreateRendererView(context);
        }
    }

    public void setSubRender(SurfaceView surfaceView, String subRenderId) {
        if (platform == 1){
            // A sub-render id of 0 means the local video, and any other value is a remote uid.
            // Non-numeric ids throw NumberFormatException. autoReconnect selects canvas mode 2
            // when true and 1 otherwise.
            if (Integer.valueOf(subRenderId) == 0) {
                if (autoReconnect){
                    getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, 2, Integer.valueOf(subRenderId)));
                }else {
                    getWorkerThread().getRtcEngine().setupLocalVideo(new VideoCanvas(surfaceView, 1, Integer.valueOf(subRenderId)));
                }
            } else {
                if (autoReconnect){
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, 2, Integer.valueOf(subRenderId)));
                }else {
                    getWorkerThread().getRtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, 1, Integer.valueOf(subRenderId)));
                }
            }
        }else if(platform == 2){
            // On Zego, autoReconnect selects preview view mode 0 when true and 1 otherwise; the id
            // is compared as text, where "0" means the local preview.
            if (autoReconnect){
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(0);
            }else {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(1);
            }
            if (String.valueOf(subRenderId).equals("0")){
                ZGPublishHelper.sharedInstance().startPreview(surfaceView);
            }else {
                ZGPlayHelper.sharedInstance().updatePlayView(String.valueOf(subRenderId), surfaceView);
            }
        }
    }



    /**
     * Same routing as setSubRender, but viewMode 0 selects Agora canvas mode 2 or Zego mode 0, and
     * any other value selects 1.
     */
    public void initWithStream(CCStream stream, int viewMode) {
        if (platform == 1){
            if (Integer.valueOf(stream.getSubRenderId()) == 0) {
                if (viewMode == 0){
                    getWorkerThread().getRtcEngine()
                            .setupLocalVideo(new VideoCanvas(stream.getSurfaceView(),
                                    2, Integer.valueOf(stream.getSubRenderId())));
                }else {
                    getWorkerThread().getRtcEngine()
                            .setupLocalVideo(new VideoCanvas(stream.getSurfaceView(),
                                    1, Integer.valueOf(stream.getSubRenderId())));
                }

            } else {
                if (viewMode == 0){
                    getWorkerThread().getRtcEngine()
                            .setupRemoteVideo(new VideoCanvas(stream.getSurfaceView(),
                                    2, Integer.valueOf(stream.getSubRenderId())));
                }else {
                    getWorkerThread().getRtcEngine()
                            .setupRemoteVideo(new VideoCanvas(stream.getSurfaceView(),
                                    1, Integer.valueOf(stream.getSubRenderId())));
                }
            }
        }else if(platform == 2){
            if (viewMode == 0){
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(0);
            }else {
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(1);
            }
            if (String.valueOf(stream.getSubRenderId()).equals("0")){
                ZGPublishHelper.sharedInstance().startPreview(stream.getSurfaceView());
            }else {
                ZGPlayHelper.sharedInstance().updatePlayView(String.valueOf(stream.getSubRenderId()), stream.getSurfaceView());
            }
        }
    }

    public void enableLocalVideo(){
        if (platform == 1){
            if (workerThread != null) {
                getWorkerThread().getRtcEngine().enableLocalVideo(true);
            }
        }

        if (platform == 2){
            ZGConfigHelper.sharedInstance().enableCamera(true);
        }
    }

    public void disableLocalVideo(){
        if (platform == 1){
            if (workerThread != null) {
                getWorkerThread().getRtcEngine().enableLocalVideo(false);
            }
        }
    }

    public int getHuoDePlatform(){
        return platform;
    }

    public void setCCLiveEventCallBack(CCLiveEventCallBack liveEventCallBack) {
        this.liveEventCallBack = liveEventCallBack;
    }

    /**
     * Resolutions other than 240, 480 and 720 keep the index-0 size.
     */
    private void configZegoPublish(int inResolution, int inFps, int inBitrate){
        ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
        if (autoReconnect){
            ZGConfigHelper.sharedInstance().setPreviewViewMode(0);
        }else {
            ZGConfigHelper.sharedInstance().setPreviewViewMode(1);
        }
        //设置宽高
        int deWidth = ConstantApp.ZegoReResolutionWidth[0];
        int deHight = ConstantApp.ZegoReResolutionHeight[0];

        if (inResolution == CC_RESOLUTION_240P){
            deWidth = ConstantApp.ZegoReResolutionWidth[0];
            deHight = ConstantApp.ZegoReResolutionHeight[0];
        }else if (inResolution == CC_RESOLUTION_480P){
            deWidth = ConstantApp.ZegoReResolutionWidth[1];
            deHight = ConstantApp.ZegoReResolutionHeight[1];
        }else if (inResolution == CC_RESOLUTION_720P){
            deWidth = ConstantApp.ZegoReResolutionWidth[2];
            deHight = ConstantApp.ZegoReResolutionHeight[2];
        }
        // In the other orientation width and height are swapped.
        if (appOrientation){
            ZGConfigHelper.sharedInstance().setPublishResolution(deWidth, deHight);
        }else {
            ZGConfigHelper.sharedInstance().setPublishResolution(deHight, deWidth);
        }

        ZGConfigHelper.sharedInstance().setPublishVideoFps(inFps);
        // The bitrate is given in kbps and set in bps, so 400 becomes 400000.
        ZGConfigHelper.sharedInstance().setVideoBitrate(inBitrate * 1000);
    }

    public SurfaceView CreateZegoView(Context context) {
        SurfaceView tempSurfaceView = new SurfaceView(context);
        tempSurfaceView
                .setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tempSurfaceView.setVisibility(View.VISIBLE);
        return tempSurfaceView;
    }

    private String getZegoLogPath() {
        // Returns null when external storage is not mounted or not writable.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        File sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir.canWrite()) {
            return Environment.getExternalStorageDirectory().getPath() + "/bokecc/zg";
        } else {
            return null;
        }
    }

    private void initZegoSdk(String userUniquedId, long appId, byte[] appSinguature, final CCAtlasCallBack<String> callback){
        // The log size limit is 10 * 1024 * 1024 = 10485760 bytes.
        ZGBaseHelper.sharedInstance().setSDKContextEx(userUniquedId, getZegoLogPath(), null, 10 * 1024 * 1024, CCInteractSDK.getInstance().getContext());
        ZGBaseHelper.sharedInstance().initZegoSDK(appId, appSinguature, false, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Success passes "0" to the callback; any other code fails with 8003 and the Zego
                // code as text.
                if (0 == errorCode){
                    LogUtil.i("zego", "初始化zegoSDK成功");
                    notifySuccess(callback, errorCode+"");
                }else {
                    LogUtil.i("zego", "初始化sdk失败 错误码 :"+errorCode);
                    notifyFailure(8003, errorCode+"", callback);
                }
            }
        });
    }

    /**
     * 用于处理普通订阅的流
     */
    private final class CallbackWrapper implements CCAtlasCallBack {

        private CCAtlasCallBack<CCStream> callback;

        CallbackWrapper(CCAtlasCallBack<CCStream> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            handleSubscribed((CCStream) data);
        }

        /**
         * A subscribe failure is not passed on to the wrapped callback.
         */
        @Override
        public void onFailure(int code, String message) {
        }

        // 订阅流成功
        public void handleSubscribed(CCStream stream) {
            LogUtil.i(TAG, "subscribe remotestream success - " + " | " + stream.getStreamId());
            // For type 1, success carries null and the stream is never added to pendingStreams. If
            // no subscribable entry matches, the wrapped callback is never called.
            if (stream.getStreamType() == 1) {
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    SubscribeRemoteStream subscribableStream = mSubableRemoteStreams.get(i);
                    if (stream.getStreamId().equals(subscribableStream.getRemoteStream().getStreamId())) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        return;
                    }
                }
            } else {
                CCUser ccUser = null;
                // Checks run in this order: online user, lianmai status 3, removed list, then the
                // subscribable list. Each rejection reports 257 and undoes the subscription. With
                // no room context, the two user checks are skipped.
                if (mRoomContext != null) {
                    for (CCUser user : mRoomContext.getOnLineUsers()) {
                        if (stream.getStreamId().equals(user.getStreamId())) {
                            ccUser = user;
                            break;
                        }
                    }

                    if (ccUser == null) {
                        //判断是否存在于在线成员列表中
                        if (callback != null) {
                            callback.onFailure(257, "没有找到该用户");
                        }
                        removeSubscription(stream, null);
                        return;
                    }

                    if (ccUser.getLianmaiStatus() != 3) {
                        //判断用户是否正在连麦中
                        if (callback != null) {
                            callback.onFailure(257, "该用户没有连麦");
                        }
                        removeSubscription(stream, null);
                        return;
                    }
                }

                for (CCStream ccStream : removedStreams) {
                    if (ccStream.getStreamId().equals(stream.getStreamId())) {
                        if (callback != null) {
                            callback.onFailure(257, "该用户流已经被移除");
                        }
                        removeSubscription(stream, null);
                        return;
                    }
                }
                for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
                    SubscribeRemoteStream subscribableStream = mSubableRemoteStreams.get(i);
                    if (stream.getStreamId().equals(subscribableStream.getRemoteStream().getStreamId())) {
                        if (callback != null) {
                            // remove(i) takes the matched entry out so the same remote stream is
                            // not handed out twice. Only the first match is used.
                            callback.onSuccess(mSubableRemoteStreams.remove(i).getRemoteStream());
                        }
                        break;
                    }
                }

                // The stream is recorded as pending even when no subscribable entry matched or no
                // callback was given.
                pendingStreams.add(stream);
            }
        }
    }

    /**
     * 监听外部会议相关回调
     */
    private final class OtherConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onMessageReceived(String message, String fromID, String to) {
        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: " + "onServerDisconnected: ");
            // Unlike ConferenceObserver, this observer ignores the disconnecting flag and does not
            // touch activeStreams or pendingStreams.
            if (barLeyEnabled) {
                if (barLeyObserver != null) {
                    barLeyObserver.onServerDisconnected();
                }
                reportStatus(8006);
            }
        }

        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            // A stream without attributes is skipped before it is logged or handled.
            if (remoteStream.getAttributes() == null) {
                return;
            }
            CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: " + "onStreamAdded: " + remoteStream.id());
            handleRemoteStream(remoteStream);
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            Log.i(TAG, "dev--->onParticipantJoined: " + "CCOtherObserver");
        }
    }

    /**
     * 会议相关回调
     */
    private final class ConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onMessageReceived(String message, String fromID, String to) {

        }

        @Override
        public void onServerDisconnected() {
            CollectCrashToFile.getInstance().writeTxtToFile("CCServer.log",
                    "[" + getTime(System.currentTimeMillis()) + "]: " + "onServerDisconnected: ");

            // While an intentional disconnect is under way, none of the notifications or stream
            // cleanup below happen.
            if (!disconnecting) {
                if (barLeyEnabled) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onServerDisconnected();
                    }
                    reportStatus(8006);
                }
                // Each stream goes to the observer before it is removed. Decrementing index after
                // remove makes the loop re-read slot 0, so the list is emptied from the front.
                for (int index = 0; index < activeStreams.size(); index++) {
                    if (barLeyObserver != null) {
                        barLeyObserver.onStreamRemoved(activeStreams.get(index));
                    }
                    activeStreams.remove(index);
                    index--;
                }

                // pendingStreams is cleared only when an atlasServerListener is registered.
                if (atlasServerListener != null) {
                    pendingStreams.clear();
                    atlasServerListener.onAtlasServerDisconnected();
                }
            }
        }

        /**
         * 仅在平台为 0 时处理新的流
         */
        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            // On any other platform value, new conference streams are dropped here.
            // OtherConferenceObserver handles them regardless of platform.
            if (platform == 0) {
                if (remoteStream.getAttributes() == null) {
                    return;
                }
                CollectCrashToFile.getInstance().writeTxtToFile("CCStreamStatus.log",
                        "[" + getTime(System.currentTimeMillis()) + "]: " + "onStreamAdded: " + remoteStream.id());
                handleRemoteStream(remoteStream);
            }
        }

        @Override
        public void onParticipantJoined(Participant participant) {
            participant.addObserver(new Participant.ParticipantObserver() {
                @Override
                public void onLeft() {
                    Log.i(TAG, "dev--->onParticipantJoined: ");
                }
            });
        }
    }

    private final class MqttMessageCallback implements MqttCallbackExtended {
        @Override
        public void connectComplete(boolean b, String serverURI) {

        }

        @Override
        public void connectionLost(Throwable cause) {

        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            JSONObject json;
            try {
                // getString("type") throws when the key is absent, so a message without "type"
                // never reaches the "action" check and goes straight to the catch.
                json = new JSONObject(new String(message.getPayload()));
                if (json.getString("type").equals("list_sync")) {
                    JSONObject data = json.getJSONObject("data");
                    long timestamp = data.getLong("timestamp");
                    if (userSyncListener != null) {
                        userSyncListener.OnUserSyncMessageReceived(timestamp);
                    }
                } else if (json.getString("type").equals("doc_sync")) {
                    JSONObject data = json.getJSONObject("data");
                    if (docSyncListener != null) {
                        docSyncListener.OnDocSyncMessageReceived(data.toString());
                    }
                } else if (json.getString("action").equals("avMedia")) {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject msgData = new JSONObject();
                    msgData.put("timeId", data.getString("id"));
                    msgData.put("type", data.getString("type"));
                    msgData.put("handler", data.getString("handler"));
                    // A missing msg or the literal string "null" both map to null. With org.json,
                    // putting null removes the key, so msgData then has no "msg" entry. Any other
                    // msg must be a JSON object, or the JSONException skips the listener call.
                    if (!data.has("msg")) {
                        msgData.put("msg", (JSONObject) null);
                    } else if (data.getString("msg").equals("null")) {
                        msgData.put("msg", (JSONObject) null);
                    } else {
                        JSONObject msg = data.getJSONObject("msg");
                        msgData.put("msg", msg);
                    }
                    if (interludeMediaListener != null) {
                        interludeMediaListener.onInterlude(msgData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The payload is parsed a second time in its own try, so a parse failure above does
            // not stop this check.
            try {
                json = new JSONObject(new String(message.getPayload()));
                if (json.getString("type").equals("publish_sync")) {
                    JSONObject data = json.getJSONObject("data");
                    data.getInt("status");
                    data.getString("streamid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Template {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HDSRenderMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HuoDePlatform {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm {
    }

    private void loginZegoRoom(String roomId, String roomName, int role, final OnCCJoinCallBack joinCallBack) {
        Log.e("SwitchPlatform", "loginZegoRoom");
        // loginRoom is the left operand, so it always runs first. A false return reports failure
        // at once. A true return leaves the result to onLoginCompletion.
        if (!ZGBaseHelper.sharedInstance().loginRoom(roomId, roomName, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfos) {
                Log.e("SwitchPlatform", "loginZegoRoom-com：" + errorCode);
                // The room callback is installed on every completion, including failed logins.
                ZGBaseHelper.sharedInstance().setZegoRoomCallback(zegoRoomCallback);
                if (errorCode == 0) {
                    for (ZegoStreamInfo info : streamInfos) {
                        CCStream stream = new CCStream();
                        stream.setUserid(info.userID);
                        // 流 ID 以 "-" 分隔，第二段表示流类型
                        String[] parts = info.streamID.split("-");
                        // Stream IDs must contain at least one "-", because parts[1] is read
                        // without a length check. For example, "u7-10-a" splits to
                        // ["u7","10","a"], so parts[1] is "10" and the stream is marked as an
                        // improve stream.
                        if (parts[1].equals("1")) {
                            stream.setHasVideo(true);
                            stream.setHasAudio(false);
                            stream.setScreenStream(true);
                            stream.setHasImprove(false);
                            stream.setStreamId(info.streamID);
                            mAllRemoteStreams.add(stream);
                            activeStreams.add(stream);
                        } else if (parts[1].equals("10")) {
                            stream.setHasVideo(true);
                            stream.setHasAudio(false);
                            stream.setScreenStream(false);
                            stream.setHasImprove(true);
                            stream.setStreamId(info.streamID);
                            mAllRemoteStreams.add(stream);
                            activeStreams.add(stream);
                        } else {
                            stream.setRemoteIsLocal(false);
                            stream.setHasVideo(true);
                            stream.setHasAudio(true);
                            stream.setScreenStream(false);
                            stream.setHasImprove(false);
                            stream.setStreamId(info.streamID);
                            mAllRemoteStreams.add(stream);
                            activeStreams.add(stream);
                        }
                    }
                    if (joinCallBack != null) {
                        joinCallBack.onSuccess();
                    }
                    // Live events are forwarded only after a successful login, and only after
                    // joinCallBack.onSuccess has already run.
                    ZGBaseHelper.sharedInstance().setZegoLiveEventCallBack(new LiveEventForwarder());
                } else {
                    if (joinCallBack != null) {
                        joinCallBack.onFailure(8003, "加入房间异常");
                    }
                }
            }
        }) && joinCallBack != null) {
            joinCallBack.onFailure(8003, "加入房间异常");
        }
    }

    public void setPlayViewModeFit(boolean fit) {
        autoReconnect = fit;
    }

    /**
     * Maps 240 to 250, 480 to 500 and 720 to 800 and records the height. Any other value returns
     * 250 and leaves videoHeight unchanged.
     */
    private int selectBitrate(int heightMode) {
        int bitrate = 250;
        switch (heightMode) {
            case CC_RESOLUTION_240P:
                bitrate = 250;
                videoHeight = 240;
                break;
            case CC_RESOLUTION_480P:
                bitrate = 500;
                videoHeight = 480;
                break;
            case CC_RESOLUTION_720P:
                bitrate = 800;
                videoHeight = 720;
                break;
            default:

        }
        return bitrate;
    }

    /**
     * Context判断屏幕方向
     *
     * @param context
     * @return
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT returns true, so undefined and landscape both count as not
        // portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 切换用户的音视频模式
     *
     * @param audioMode 模式开关
     * @param uid       要切换的用户id
     * @param role      用户角色
     * @param callback  callback回调
     */
    public void mediaSwitchAudioUserid(boolean audioMode, String uid, @Role int role,
                                       final CCAtlasCallBack<String> callback) {
        // The server expects the mode as the strings "true"/"false", not a boolean.
        String mediaMode = audioMode ? "true" : "false";
        String switchTo = ParseUtil.parseRole(role);
        apiClient.switchUserMedia(mediaMode, true, uid, switchTo, getRoomId(),
                signature, interactBean.getUserRole(), new EasyCallback() {

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String stringResponse = response.string();
                        try {
                            JSONObject jsonObject = new JSONObject(stringResponse);
                            String result = jsonObject.optString("result");
                            String msg = jsonObject.optString("msg");
                            // Only a result of exactly "OK" counts as success. Any other result
                            // reports 260 with the server's msg, and an unparsable body reports
                            // 260 as well.
                            if ("OK".equals(result)) {
                                callback.onSuccess(null);
                            } else {
                                callback.onFailure(260, msg);
                            }
                        } catch (JSONException e) {
                            callback.onFailure(260, "返回数据异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable throwable) {
                        if (callback != null) {
                            // The throwable's message may be null and is passed on as is.
                            callback.onFailure(260, throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void AnnouncementListener(String announcement) {
    }
}
