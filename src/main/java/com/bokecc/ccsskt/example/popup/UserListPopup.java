package com.bokecc.ccsskt.example.popup;

import android.app.AlertDialog;
import android.content.Context;

import com.bokecc.sskt.base.bean.CCUser;
import com.talrivel.jineng.R;

import java.util.List;

/**
 * The room's online users, one line each (name and mic state). A teacher or assistant picks a user to
 * act on (the listener); a student only reads the list.
 */
public class UserListPopup {

    public interface OnUserClickListener {
        void onUserClick(CCUser user);
    }

    private static final String[] MAI = {"", " (排麦中)", " (上麦中)", " (麦上)", " (已邀请)", " (上麦中)"};

    public static AlertDialog show(Context context, final List<CCUser> users, final OnUserClickListener listener) {
        String[] lines = new String[users.size()];
        for (int i = 0; i < lines.length; i++) {
            int status = users.get(i).getLianmaiStatus();
            lines[i] = users.get(i).getUserName() + (status >= 0 && status < MAI.length ? MAI[status] : "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.room_user_list);
        if (listener == null) {
            builder.setItems(lines, null);
        } else {
            builder.setItems(lines, (dialog, which) -> listener.onUserClick(users.get(which)));
        }
        return builder.show();
    }
}
