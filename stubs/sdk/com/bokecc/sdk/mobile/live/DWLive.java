// Stand-in for the CC live SDK's room client (com.bokecc.sdk.mobile.live.DWLive), which no registry
// serves. startLogin "joins" the room named in the LoginInfo: with the SDK started and a room id and
// a user id given it reports onLogin, else onException; start plays the joined room and stop leaves
// it, reported through DWLiveListener; answers arrive on the main thread.
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public class DWLive {

    private static final DWLive INSTANCE = new DWLive();

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private volatile String joinedRoom;
    private DWLiveListener playListener;

    private DWLive() {
    }

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    public void startLogin() {
        final DWLiveLoginListener listener = loginListener;
        final LoginInfo info = loginInfo;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!DWLiveEngine.isInitialised()) {
                    listener.onException(new DWLiveException("the live SDK is not initialised"));
                } else if (info == null || TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())) {
                    listener.onException(new DWLiveException("a room id and a user id are required"));
                } else {
                    joinedRoom = info.getRoomId();
                    listener.onLogin(new TemplateInfo(), new Viewer(), new RoomInfo(), new PublishInfo());
                }
            }
        });
    }

    /** The room the last successful login joined, or null. */
    public String getRoomId() {
        return joinedRoom;
    }

    /** Plays the joined room: the listener hears true, or false when no login joined a room. */
    public void start(final DWLiveListener listener) {
        playListener = listener;
        final boolean living = joinedRoom != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLiveStatus(living);
            }
        });
    }

    /** Stops playing and leaves the room. */
    public void stop() {
        DWLiveListener listener = playListener;
        playListener = null;
        joinedRoom = null;
        if (listener != null) {
            listener.onLiveStatus(false);
        }
    }
}
