/*
 * Shows an answer-card popup: a five-column grid of question cells grouped under section headers,
 * built from ExamCardSection items in which isHeader marks the headers. Tapping a question cell
 * reports its true index to the registered listener and then closes the popup. The owner calls
 * updateCard as questions are answered, and isExitUnFinishQuestion to ask whether any question is
 * still open. The question count is fixed once, in the constructor.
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
import com.talrivel.newdemo.exam.entity.ExamCardEntity;
import com.talrivel.newdemo.exam.entity.ExamCardSection;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ExamCardPop extends BasePopupWindow {

    public final ExamCardAdapter examCardAdapter;
    public int allExamNum;
    /**
     * Must be set before a question cell can be tapped, since the click handler calls it without a
     * null check.
     */
    private OnCardItemClickLister listener;

    public ExamCardPop(Context context, List<ExamCardSection> list) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAutoLocatePopup(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.popup_exam_card_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        examCardAdapter = new ExamCardAdapter(R.layout.item_exam_card_option, R.layout.item_exam_card_head, list);
        examCardAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExamCardSection examCardSection = examCardAdapter.getItem(position);
            // Header rows and null items only close the popup. For a question cell the listener
            // gets getTrueIndex(), not the adapter position, because the position also counts the
            // headers.
            if (examCardSection != null && !examCardSection.isHeader) {
                ExamCardEntity examCardEntity = examCardSection.t;
                listener.onCardItemClick(examCardEntity.getTrueIndex());
            }
            dismiss();
        });
        recyclerView.setAdapter(examCardAdapter);

        // Counts only non-header rows, so two headers over ten questions give 10. The count is not
        // updated if the adapter's data changes later.
        List<ExamCardSection> data = this.examCardAdapter.getData();
        allExamNum = 0;
        for (ExamCardSection section : data) {
            if (!section.isHeader) {
                allExamNum += 1;
            }
        }
    }

    public int getAllExamNum(){
        return allExamNum;
    }

    /**
     * Marks every question whose true index matches, and notifyDataSetChanged runs once per match;
     * with no match nothing changes.
     */
    public void updateCard(int trueIndex, boolean isAnswer) {
        if (examCardAdapter == null) {
            return;
        }
        List<ExamCardSection> data = examCardAdapter.getData();
        for (ExamCardSection examCardSection : data) {
            if (!examCardSection.isHeader) {
                ExamCardEntity examCardEntity = examCardSection.t;
                if (examCardEntity.getTrueIndex() == trueIndex) {
                    examCardEntity.setFinish(isAnswer);
                    examCardAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Returns true at the first unfinished question. An empty list or a fully finished one gives
     * false, and a missing adapter counts as unfinished.
     */
    public boolean isExitUnFinishQuestion() {
        if (examCardAdapter != null) {
            List<ExamCardSection> data = examCardAdapter.getData();
            for (ExamCardSection examCardSection : data) {
                if (!examCardSection.isHeader) {
                    ExamCardEntity examCardEntity = examCardSection.t;
                    if (!examCardEntity.isFinish()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public void setOnCardItemClickListener(OnCardItemClickLister listener) {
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

    public interface OnCardItemClickLister {
        void onCardItemClick(int position);
    }
}
