/*
 * Shows a confirm-or-cancel dialog; only confirm notifies the optional listener, and both buttons
 * close the dialog afterwards.
 */
package com.talrivel.newdemo.widget;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseDialogFragment;

/**
 * 简易信息对话框
 */
public class LogoutAccountDialog extends BaseDialogFragment {

    private OnConfirmListener onConfirmListener;

    @Override
    protected int setContentView() {
        return R.layout.dialog_logout_account_layout;
    }

    @Override
    protected void initComponent(View view, Bundle savedInstanceState) {

    }

    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        // Both button ids share this handler. On confirm the listener runs before cancel(), so it
        // runs while the dialog is still open, and a missing listener is simply skipped.
        switch (view.getId()) {
            case R.id.confirm:
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                cancel();
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    /**
     * 添加confirmListener监听器
     *
     * @param onConfirmListener 确认监听器
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        /**
         * 当点击确定按钮时触发
         */
        void onConfirm();
    }
}
