/*
 * Shows a dialog with one confirm button; touching outside does not cancel it, and confirming
 * notifies the optional listener and then closes the dialog.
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
public class FaceCheckDialog extends BaseDialogFragment {


    private OnCheckFaceListener onCheckFaceListener;




    @Override
    protected int setContentView() {
        return R.layout.face_check_dialog;
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void initComponent(View view, Bundle savedInstanceState) {
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    /**
     * The listener runs before cancel(), while the dialog is still showing; with no listener set,
     * the dialog just closes.
     */
    @OnClick(R.id.confirm_face_check)
    public void onViewClicked() {
        if (onCheckFaceListener!=null){
            onCheckFaceListener.onCheckFace();
        }
        cancel();
    }


    /**
     * 添加onCheckFaceListener监听器
     *
     * @param onCheckFaceListener 确认监听器
     */
    public void setOnCheckFaceListener(OnCheckFaceListener onCheckFaceListener) {
        this.onCheckFaceListener = onCheckFaceListener;
    }

    public interface OnCheckFaceListener {
        /**
         * 当点击确定按钮时触发
         */
        void onCheckFace();
    }
}
