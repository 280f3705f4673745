/*
 * Shows the answer card sections in a five-column grid through ExamCardAdapter. A tap on a
 * question cell reports that question's true index to the listener. Any tap, header or not, then
 * dismisses the popup.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.adapter.ExamCardAdapter;
import com.talrivel.newdemo.exam.entity.ExamCardSection;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/** The analysis's answer card: cells coloured by score state; a tap jumps to that question. */
public class ExamAnalysisCardPop extends BasePopupWindow {

    private OnCardItemClickListener listener;

    public ExamAnalysisCardPop(Context context, ArrayList<ExamCardSection> list) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAutoLocatePopup(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.popup_exam_card_recyclerView);
        // Five cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        ExamCardAdapter adapter = new ExamCardAdapter(R.layout.item_exam_card_option, R.layout.item_exam_card_head, list, true);
        adapter.setOnItemClickListener((a, view, position) -> {
            ExamCardSection section = adapter.getItem(position);
            // Headers and missing items report nothing but still fall through to dismiss. The
            // adapter position counts header rows, so it is not the question number. For example,
            // with a header at 0, the first question sits at position 1, which is why getTrueIndex
            // is sent instead.
            if (section != null && !section.isHeader && listener != null) {
                listener.onCardItemClick(section.t.getTrueIndex());
            }
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnCardItemClickListener(OnCardItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_exam_card);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    public interface OnCardItemClickListener {
        void onCardItemClick(int position);
    }
}
