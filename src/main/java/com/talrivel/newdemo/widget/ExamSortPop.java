/*
 * Four sort buttons map to types 1 to 4 by their place in the ids array. A tap reports the type
 * and then dismisses.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;

import razerdp.basepopup.BasePopupWindow;

/** The real-exam sort: 1 default, 2 by year, 3 price low to high, 4 price high to low. */
public class ExamSortPop extends BasePopupWindow {

    private OnSortClickListener listener;

    public ExamSortPop(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The order here sets the numbers: default 1, time 2, price low 3, price 4.
        int[] ids = {R.id.exam_sort_default, R.id.exam_sort_time, R.id.exam_sort_price_low, R.id.exam_sort_price};
        for (int i = 0; i < ids.length; i++) {
            // A fresh local per pass, so each lambda keeps its own value, e.g. ids[2] reports 3;
            // the loop counter itself cannot be captured.
            int sortType = i + 1;
            findViewById(ids[i]).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSortClick(sortType);
                }
                dismiss();
            });
        }
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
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
        return createPopupById(R.layout.popup_exam_sort);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    public interface OnSortClickListener {
        void onSortClick(int sortType);
    }
}
