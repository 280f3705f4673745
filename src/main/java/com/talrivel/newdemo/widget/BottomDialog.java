package com.talrivel.newdemo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.util.ToastUtil;

/**
 * The share sheet at the bottom of the screen: hands the course link to the system share chooser
 * or copies it. The int argument of {@link #show(Activity, int)} is the sheet's position in the
 * callers (always 0).
 */
public class BottomDialog {

    private final String shareUrl;
    private final String title;
    private final String des;
    /** The course picture; the text share has no place for it. */
    private final String img;
    private Dialog dialog;

    public BottomDialog(String shareUrl, String title, String des, String img) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.des = des;
        this.img = img;
    }

    public void show(Activity activity, int position) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_share);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        ((TextView) dialog.findViewById(R.id.share_title)).setText(title);
        dialog.findViewById(R.id.share_system).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, (des == null ? "" : des + "\n") + shareUrl);
            activity.startActivity(Intent.createChooser(send, title));
            dialog.dismiss();
        });
        dialog.findViewById(R.id.share_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, shareUrl));
            ToastUtil.showShort("链接已复制");
            dialog.dismiss();
        });
        dialog.findViewById(R.id.share_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

}
