package com.bokecc.ccsskt.example.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bokecc.ccsskt.example.activity.AssistantActivity;
import com.bokecc.ccsskt.example.activity.StudentActivity;
import com.bokecc.ccsskt.example.activity.TeacherActivity;
import com.bokecc.ccsskt.example.interact.InteractSessionManager;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.talrivel.jineng.R;

/**
 * Enters a class room from its address: {@code ...?roomid=<room>&userid=<account>&role=<role>}, the
 * role being presenter (teacher), talker (student) or assistant. Logs in and joins through
 * CCAtlasClient, then opens the room screen of the role.
 */
public class ParseMsgUtil {

    public interface ParseCallBack {
        void onStart();

        void onSuccess();

        void onFailure(String msg);
    }

    private ParseMsgUtil() {
    }

    /** The viewer type CCAtlasClient logs in with for a role name of the address, -1 if unknown. */
    static int viewerType(String role) {
        if ("presenter".equals(role)) {
            return 0;
        } else if ("talker".equals(role)) {
            return 1;
        } else if ("assistant".equals(role)) {
            return 4;
        }
        return -1;
    }

    public static void parseUrl(final Activity context, String url, final String studentCode, final String userName,
                                final ParseCallBack callBack) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        final String roomId = uri == null ? null : uri.getQueryParameter("roomid");
        final String account = uri == null ? null : uri.getQueryParameter("userid");
        final int type = uri == null ? -1 : viewerType(uri.getQueryParameter("role"));
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(account)) {
            callBack.onFailure(context.getString(R.string.room_bad_url));
            return;
        }
        if (type < 0) {
            callBack.onFailure(context.getString(R.string.room_unknown_role));
            return;
        }
        callBack.onStart();
        final CCAtlasClient client = CCAtlasClient.getInstance();
        client.login(roomId, account, type, userName, studentCode, new CCAtlasCallBack<String>() {
            @Override
            public void onSuccess(String sessionId) {
                client.join(sessionId, roomId, "", false, new CCAtlasCallBack<CCInteractBean>() {
                    @Override
                    public void onSuccess(CCInteractBean bean) {
                        context.runOnUiThread(() -> {
                            InteractSessionManager.getInstance().start(roomId, bean.getUserId(), type);
                            Class<? extends Activity> room = type == 0 ? TeacherActivity.class
                                    : type == 4 ? AssistantActivity.class : StudentActivity.class;
                            context.startActivity(new Intent(context, room));
                            callBack.onSuccess();
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        context.runOnUiThread(() -> callBack.onFailure(errMsg));
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                context.runOnUiThread(() -> callBack.onFailure(errMsg));
            }
        });
    }
}
