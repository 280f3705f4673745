package com.talrivel.newdemo.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.ExamListEntity;

import java.util.List;

/**
 * A real-exam paper: name and facts; "start" once the user may take it, else "立即报名" (paid
 * paper, to the order) or "免费报名" (free sign-up); "open membership" on member papers.
 */
public class ExamRealTestAdapter extends BaseQuickAdapter<ExamListEntity.EntityBean.ListBean, BaseViewHolder> {

    public ExamRealTestAdapter(int layoutResId, List<ExamListEntity.EntityBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamListEntity.EntityBean.ListBean item) {
        helper.setText(R.id.exam_real_name, item.getName());
        helper.setText(R.id.exam_real_info, item.getYear() + "年 · " + item.getQuestionCount() + "题 · "
                + item.getAnswerTime() + "分钟 · " + ("FREE".equals(item.getExamBuyStatus().getPayType()) ? "免费" : "¥" + item.getPrice()));
        boolean mayTake = item.getExamBuyStatus().getBuy() == 1;
        helper.setVisible(R.id.exam_now_in, mayTake);
        helper.setVisible(R.id.buy_now, !mayTake);
        helper.setText(R.id.buy_now, "FREE".equals(item.getExamBuyStatus().getPayType()) ? "免费报名" : "立即报名");
        helper.setVisible(R.id.open_member, item.getMemberFree() == 1 && !mayTake);
        helper.addOnClickListener(R.id.open_member, R.id.exam_now_in, R.id.buy_now);
    }
}
