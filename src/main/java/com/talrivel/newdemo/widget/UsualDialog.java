/*
 * Builds a simple message dialog with up to two buttons, configured through setters before its
 * view is built. initComponent reads the stored text, colours and listeners when it runs, so
 * setter calls made afterwards do not change views already shown. A button is made visible if its
 * listener was set, the neutral divider only when both are, and the line view when either is. A
 * click on a button runs its listener, if any, and then cancels the dialog.
 */
package com.talrivel.newdemo.widget;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseDialogFragment;

public class UsualDialog extends BaseDialogFragment {

    private OnPositiveClickListener mOnPositiveClickListener;
    private OnNegativeClickListener mOnNegativeClickListener;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Colour resource ids, where 0 means unset and leaves the layout's own text colour.
     */
    private int positiveColorId;
    private int negativeColorId;

    @Override
    protected int setStyle(){
        return 0;
    }

    @Override
    protected int setContentView(){
        return R.layout.layout_dialog_usual;
    }

    @Override
    protected void initComponent(final View view, Bundle savedInstanceState) {
        TextView mMessage=view.findViewById(R.id.usual_dialog_message);
        TextView mNegative=view.findViewById(R.id.usual_dialog_negative);
        TextView mPositive=view.findViewById(R.id.usual_dialog_positive);
        View mNeutralView= view.findViewById(R.id.usual_dialog_neutral_view);
        View mLineView = view.findViewById(R.id.usual_dialog_line_view);
        // These checks only switch views to VISIBLE and never hide them, so any view the layout
        // already shows stays shown whatever listeners are set.
        if(mOnPositiveClickListener!=null)mPositive.setVisibility(View.VISIBLE);
        if(mOnNegativeClickListener!=null)mNegative.setVisibility(View.VISIBLE);
        if(mOnPositiveClickListener!=null && mOnNegativeClickListener!=null)mNeutralView.setVisibility(View.VISIBLE);
        if(mOnPositiveClickListener!=null||mOnNegativeClickListener!=null)mLineView.setVisibility(View.VISIBLE);
        if(positiveColorId!=0)mPositive.setTextColor(getResources().getColor(positiveColorId));
        if(negativeColorId!=0)mNegative.setTextColor(getResources().getColor(negativeColorId));
        mMessage.setText(message);
        // A text left unset because its setter was never called is null, which shows as an empty
        // label.
        mPositive.setText(positiveText);
        mNegative.setText(negativeText);
        // The listener runs before cancel, and a null listener still cancels.
        mPositive.setOnClickListener(v -> {if(mOnPositiveClickListener!=null)mOnPositiveClickListener.onPositiveClick();cancel();});
        mNegative.setOnClickListener(v -> {if(mOnNegativeClickListener!=null)mOnNegativeClickListener.onNegativeClick();cancel();});
    }

    public void setMessage(@NonNull String message){
        this.message=message;
    }

    public void setPositiveColor(@ColorRes int colorId){
        this.positiveColorId=colorId;
    }

    public void setNegativeColor(@ColorRes int colorId){
        this.negativeColorId=colorId;
    }

    /**
     * Label and listener are set together. A null listener still stores the label but leaves the
     * button's visibility to the layout.
     */
    public void setOnPositiveClickListener(@NonNull String positiveText, OnPositiveClickListener listener){
        this.positiveText=positiveText;
        this.mOnPositiveClickListener=listener;
    }

    public void setOnNegativeClickListener(@NonNull String negativeText,OnNegativeClickListener listener){
        this.negativeText=negativeText;
        this.mOnNegativeClickListener=listener;
    }

    public interface OnPositiveClickListener{
        void onPositiveClick();
    }

    public interface OnNegativeClickListener{
        void onNegativeClick();
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }
}
