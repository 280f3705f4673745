/*
 * Shows an update prompt whose text and required flag come from the fragment arguments "info" and
 * "isMust". An optional update ("off") can be dismissed by touching outside, while any other value
 * keeps the dialog up. The cancel button either closes the dialog or, for a required update, first
 * shows a tip and then calls AppExit on the next tap.
 */
package com.talrivel.newdemo.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.base.AppManager;
import com.talrivel.newdemo.base.BaseDialogFragment;

/**
 * 升级对话框
 **/
public class UpdateDialog extends BaseDialogFragment {


    public static final String MUST_ON = "on";
    public static final String MUST_OFF = "off";


    @BindView(R.id.update_tip)
    TextView updateTip;
    @BindView(R.id.update_info)
    TextView updateInfo;
    @BindView(R.id.update_cancel)
    TextView updateCancel;
    private String info = "";
    private OnUpdateListener onUpdateListener;

    private String isMust;

    @Override
    protected int setContentView() {
        return R.layout.dialog_update_layout;
    }

    @Override
    protected int setStyle() {
        return R.style.UpdateDialogTheme;
    }

    @Override
    protected void initComponent(View view, Bundle savedInstanceState) {
        // Without arguments, info stays empty and isMust stays null, and the checks below then
        // treat the update like a required one.
        if (getArguments() != null) {
            info = getArguments().getString("info");
            isMust = getArguments().getString("isMust");
        }
        updateInfo.setText(info);
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        // Only the exact value "off" returns true; "on", null or any other value gives false.
        return TextUtils.equals(isMust, MUST_OFF) ? true : false;
    }

    @Override
    protected boolean onKeyBack() {
        return TextUtils.equals(isMust, MUST_OFF) ? true : false;
    }

    @OnClick({R.id.update_confirm, R.id.update_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_confirm:
                if (onUpdateListener != null) {
                    onUpdateListener.onUpdate();
                }
                cancel();
                break;
            case R.id.update_cancel:
                // Trace for isMust "on": the first tap finds the text "暂不更新", shows the tip and
                // renames the button "退出". The second tap no longer matches, so it cancels and
                // calls AppExit. For any other isMust, including null, the first tap just closes
                // the dialog.
                if (updateCancel.getText().equals("暂不更新")) {
                    if (TextUtils.equals(isMust, MUST_ON)) {
                        updateTip.setVisibility(View.VISIBLE);
                        updateCancel.setText("退出");
                    } else {
                        cancel();
                    }
                } else {
                    cancel();
                    AppManager.getAppManager().AppExit(DemoApplication.getAppContext(), false);
                }
                break;
        }
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public interface OnUpdateListener {
        void onUpdate();
    }
}
