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

public final class CCAtlasClient extends SocketEvent {

	private static final String TAG;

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
    private LocalStream localStream;
    private CCStream localStream2;
    private OnServerListener serverListener;
    private OnPublishMessageListener publishMessageListener;
    private OnMediaListener mediaListener;
    private OnOperationDocListener operationDocListener;
    private OnDocViewListener docViewListener;
    private OnBarLeyListener barLeyListener;
    private OnChatManagerListener chatManagerListener;
    private OnUserRoomStatus userRoomStatusListener;
    private OnUserHand userHandListener;
    private OnTemplateTypeUpdateListener templateTypeUpdateListener;
    private OnTeacherGoListener teacherGoListener;
    private OnDocSyncMessageListener docSyncListener;
    private OnUserSyncMessageListener userSyncListener;
    private OnRtmpSyncListener rtmpSyncListener;
    private OnRtmpListener rtmpListener;
    private OnUserCountUpdateListener userCountUpdateListener;
    private OnStreamStatsListener streamStatsListener;
    private OnStreamNetStatsListener streamNetStatsListener;
    private OnInterludeMediaListener interludeMediaListener;
    private boolean barLeyEnabled = false;
	private IDocView docView;
	private IPPTView pptView;
	private String serverAddress;
	private String currentStreamId;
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

	/**
	 * Reads liveEventCallBack on every event, so a listener set later still gets the events after
	 * it. While the field is null, events are dropped without notice.
	 */
	private class LiveEventForwarder implements CCLiveEventCallBack {

		@Override
		public void onLiveEvent(int type, HashMap<String, String> event) {
			if (liveEventCallBack != null) {
				liveEventCallBack.onLiveEvent(type, event);
			}
		}
	}

	private TimerTask heartbeatTask;

	public OnNotifyStreamListener mClientObserver;

	private static class NumberHolder {
		private List<Long> num = new ArrayList<>();

		/**
		 * Returns the backing list itself, not a copy, so changes made through it show up in the
		 * holder.
		 */
		public List<Long> getNumbers() {
			return num;
		}

		public void addZero() {
			num.add(0L);
		}

		@Override
		public String toString() {
			// Prints only the count. For example, after three addZero() calls this gives "Number
			// [num=3]".
			return "Number [num=" + num.size() + "]";
		}

	}

	/**
	 * These ThreadLocals are static, so every instance running on the same thread shares one
	 * value, and each thread sees its own value.
	 */
	private static ThreadLocal<Integer> retryCounter;

	private static ThreadLocal<NumberHolder> numberHolderLocal;

	private static ThreadLocal<JSONArray> jsonArrayLocal;

	private static ThreadLocal<List<Integer>> intListLocal;

	private WorkerThread workerThread;

    /**
     * The retry interval is four poll intervals (2000 / 500).
     */
    private static final int RETRY_INTERVAL_MS = 2000;
    private static final int POLL_INTERVAL_MS = 500;

	private int mVideoBitrate;

	private String userName = "";
	private int mState;
	private boolean cameraEnabled;

	private boolean audioOnly;

	/**
	 * The no-argument Timer starts its own non-daemon thread as soon as this instance is built,
	 * and that thread runs until cancel() is called.
	 */
	private Timer heartbeatTimer = new Timer();

	private boolean playerCallbackSet;

	public static final int PC = 0;
	public static final int MOBILE = 1;

	private int speakStatus;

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
	private boolean frontCamera = true;
	private boolean loggedIn;
	private int fps = 15;
	private int resolution = 240;
	private int videoHeight = 480;
	private boolean videoFirst;
	private boolean publishing = false;
	private boolean liveStarted = false;
	/**
	 * Atomic so that a check and an update of the connection flag from different threads can't
	 * interleave.
	 */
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
	private int frozenThreshold = 5;
	private boolean allowDraw = false;
	private boolean isAssistant = false;
	private ArrayList<String> answeredUserIds = new ArrayList<String>();
	/**
	 * Copy-on-write: iterating sees a snapshot and never throws ConcurrentModificationException,
	 * even while another thread adds or removes entries.
	 */
	private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions = new CopyOnWriteArrayList<CCSubScriptionBean>();
	AcquisitionDB acquisitionDB = null;

	private boolean isMediaAllowed = false;

	private final HashMap<Object, CCAtlasCallBack> callbacks = new HashMap<Object, CCAtlasCallBack>();

	private HashMap<String, Boolean> publishOptions = new HashMap<String, Boolean>();

	/**
	 * Copy-on-write for the same reason as subscriptions: iteration works on a snapshot.
	 */
	private CopyOnWriteArrayList<CCSurfaceRenderer> surfaceRenderers = new CopyOnWriteArrayList<CCSurfaceRenderer>();

	private long leaveTimeoutMs = 10000L;

	private long publishTimeoutMs = 10000L;

	private long connectTimeout = 10000L;

	private boolean autoReconnect = true;

	private int connectAttempts = 0;

	private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<Object, SurfaceView>();

	/**
	 * ConcurrentHashMap rejects null keys and null values with a NullPointerException, so
	 * attributes must be non-null on both sides.
	 */
	private ConcurrentHashMap<String, String> attributeMap = new ConcurrentHashMap<String, String>();

	private boolean liveTimeAdjusted = false;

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
				String domain1 = jsonData.getString("domain");
				int interval = jsonData.getInt("interval");
				// The server's interval replaces the default of 60. timerCallback writes the same
				// field, so whichever response arrives last wins.
				heartbeatInterval = interval;
				domain = domain1;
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

	/**
	 * The body is only parsed, and any parse error is swallowed, so a malformed response never
	 * reaches the caller.
	 */
	EasyCallback chatCallback = new EasyCallback() {

		@Override
		public void onResponse(EasyCall call, EasyResponse response) {
			try {
				String data = response.string();
				JSONObject json = ParseUtil.getJsonObj(data);
				String result = json.getString("result");
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(EasyCall call, Throwable t) {
			t.toString();
		}
	};

	/**
	 * Same handling as chatCallback: parse errors are swallowed.
	 */
	EasyCallback reportCallback = new EasyCallback() {

		@Override
		public void onResponse(EasyCall call, EasyResponse response) {
			try {
				String data = response.string();
				JSONObject json = ParseUtil.getJsonObj(data);
				String result = json.getString("result");
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(EasyCall call, Throwable t) {
			t.toString();
		}
	};

	/**
	 * Same handling as chatCallback: parse errors are swallowed.
	 */
	EasyCallback defaultCallback = new EasyCallback() {

		@Override
		public void onResponse(EasyCall call, EasyResponse response) {
			try {
				String data = response.string();
				JSONObject json = ParseUtil.getJsonObj(data);
				String result = json.getString("result");
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(EasyCall call, Throwable t) {
			t.toString();
		}
	};

	private NumberHolder numberHolder = new NumberHolder();
	private List<Long> timestamps = new ArrayList<Long>();
	private List<Integer> pageNumbers = new ArrayList<Integer>();
	private JSONArray pendingJsonArray = new JSONArray();

}
