/*
 * Each row is numbered by its adapter position plus one and shows userScore/score. The number's
 * background is right only when the two scores are equal, and wrong otherwise.
 */
package com.talrivel.newdemo.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.ExamReportQuestionEntity;

import java.util.List;

/** One report cell per question: its number, the user's score over the full score. */
public class ExamReportAdapter extends BaseQuickAdapter<ExamReportQuestionEntity, BaseViewHolder> {

    public ExamReportAdapter(int layoutResId, List<ExamReportQuestionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamReportQuestionEntity item) {
        // Position 0 shows 1, so the number comes from the row's place in the list, not from the
        // question.
        helper.setText(R.id.exam_report_option_num, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.exam_report_option_score, item.getUserScore() + "/" + item.getScore());
        // A null user score counts as not full. With equals, 5/5 gets right, while 3/5 or null/5
        // gets wrong.
        boolean full = item.getUserScore() != null && item.getUserScore().equals(item.getScore());
        helper.getView(R.id.exam_report_option_num).setBackgroundResource(full ? R.drawable.exam_card_right : R.drawable.exam_card_wrong);
    }
}
