package com.bokecc.sskt.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceView;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCJoinChannelCallBack;
import com.bokecc.sskt.base.callback.OnBarLeyClientObserver;
import com.bokecc.sskt.base.callback.OnLeaveChannelCallBack;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.config.LocalStreamConfig;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.model.AGEventHandler;
import com.bokecc.sskt.base.model.WorkerThread;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyUtils;
import com.bokecc.sskt.base.socket.SocketEvent;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.webrtc.EglBase;

/**
 * 客户端使用的API
 * 
 *
 */
public final class CCAtlasClient extends SocketEvent{

	private static final String TAG = CCAtlasClient.class.getSimpleName();

	private Context context;

	private SharedPreferences preferences;

	private WorkerThread workerThread;

	private CCJoinChannelCallBack joinChannelCallBack;

	private OnLeaveChannelCallBack leaveChannelCallBack;

	private OnAGEListener ageListener;

	// 是否为 BarLey 课堂
	private boolean barLeyEnabled = false;

	private boolean muteNotify = false;

	private OnBarLeyClientObserver barLeyObserver;

	private CCInteractBean interactBean;

	public volatile RoomContext mRoomContext;

	private EglBase eglBase;

	private ConferenceClient conferenceClient;

	private ConferenceClient backupConferenceClient;

	private ConferenceObserver conferenceObserver;

	private OtherConferenceObserver otherObserver;

	private MqttMessageCallback mqttCallback;

	private Handler mMainHandler;

	private AtlasApi apiClient;

	private CCLiveReporter publishApi;

	private List<EasyCall> pendingCalls;

	private ArrayList<String> gaggedUserIds;

	private MessageHandler handler;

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

	public OnNotifyStreamListener mClientObserver;

	public EglBase getEglBase() {
		return eglBase;
	}

	public void releaseEglBase(){
		eglBase.release();
	}

	public HashMap<Object, SurfaceView> getSurfaceViewList() {
		return surfaceViews;
	}

	private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
	private CCStream localStream2;

	private int role, audioBitrate;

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
                localStream2 = createLocalStream2(params, videoPreView);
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

	/**
	 * 前后置切换
	 */
	private boolean frontCamera = true;

	public void setCameraType(boolean frontCamera) {
		this.frontCamera = frontCamera;
		if (platform == 2) {
			ZGConfigHelper.sharedInstance().setFrontCam(frontCamera);
		}
	}

	private HashMap<String, Boolean> publishOptions = new HashMap<>();

	/**
	 * 主动切换清晰度：240P、480P、720P
	 * */
	private int resolution = 240;
	private int fps = 15;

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

	private int mVideoBitrate;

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

	private final static int CC_RESOLUTION_240P = 240;
	private final static int CC_RESOLUTION_480P = 480;
	private final static int CC_RESOLUTION_720P = 720;

	//服务器事件监听
	private OnServerListener serverListener;
	//媒体状态 监听
	private OnMediaListener mediaListener;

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
							return;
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

}
