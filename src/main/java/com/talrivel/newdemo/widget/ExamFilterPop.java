/*
 * Year filter as a full-width popup. The "all" button clears the year field. OK sends the trimmed
 * text to the listener and dismisses. An empty string stands for all years.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/** The real-exam year filter: a year (empty = all) and an OK button. */
public class ExamFilterPop extends BasePopupWindow {

    private OnFilterOKClickListener listener;

    public ExamFilterPop(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText year = (EditText) findViewById(R.id.exam_filter_year);
        // Only clears the field; the choice is sent when OK is tapped.
        findViewById(R.id.exam_filter_all).setOnClickListener(v -> year.setText(""));
        findViewById(R.id.exam_filter_ok).setOnClickListener(v -> {
            if (listener != null) {
                // Spaces are trimmed, so blank input arrives as an empty string, the same as
                // "all". The text is not checked to be a number.
                listener.onFilterOKClick(year.getText().toString().trim());
            }
            dismiss();
        });
    }

    public void setOnFilterOKClickListener(OnFilterOKClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_exam_filter);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public interface OnFilterOKClickListener {
        void onFilterOKClick(String year);
    }
}
