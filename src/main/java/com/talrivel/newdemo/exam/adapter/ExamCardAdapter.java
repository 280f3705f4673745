/*
 * Binds a sectioned list: header rows show the section's header text, and item rows show the
 * question's number with a background chosen by the scored flag. Without scored, the background
 * follows isFinish; with it, getScoreState picks right, wrong, part or undone. In both modes the
 * cell is also marked selected when its question is finished.
 */
package com.talrivel.newdemo.exam.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.ExamCardSection;

import java.util.List;

/**
 * The answer card: a header per question type, a numbered cell per question. In the exam a cell
 * shows answered or not; in the analysis (scored) its score state (right, wrong, partly, pending).
 */
public class ExamCardAdapter extends BaseSectionQuickAdapter<ExamCardSection, BaseViewHolder> {

    /**
     * Fixed for the adapter's life. The four-argument constructor sets it, and the three-argument
     * one passes false.
     */
    private final boolean scored;

    public ExamCardAdapter(int layoutResId, int sectionHeadResId, List<ExamCardSection> data) {
        this(layoutResId, sectionHeadResId, data, false);
    }

    public ExamCardAdapter(int layoutResId, int sectionHeadResId, List<ExamCardSection> data, boolean scored) {
        super(layoutResId, sectionHeadResId, data);
        this.scored = scored;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ExamCardSection item) {
        helper.setText(R.id.exam_card_head_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamCardSection item) {
        TextView cell = helper.getView(R.id.exam_card_option_num);
        // The number comes from getTrueIndex, not from the row position, which also counts header
        // rows.
        cell.setText(String.valueOf(item.t.getTrueIndex()));
        int background;
        if (scored) {
            // State 1 gives right, 2 wrong and 3 part; any other value, 0 included, falls to
            // undone.
            switch (item.t.getScoreState()) {
                case 1:
                    background = R.drawable.exam_card_right;
                    break;
                case 2:
                    background = R.drawable.exam_card_wrong;
                    break;
                case 3:
                    background = R.drawable.exam_card_part;
                    break;
                default:
                    background = R.drawable.exam_card_undone;
                    break;
            }
        } else {
            background = item.t.isFinish() ? R.drawable.exam_card_done : R.drawable.exam_card_undone;
        }
        cell.setBackgroundResource(background);
        // The selected state is set from isFinish in both modes, separately from the background
        // chosen above.
        cell.setSelected(item.t.isFinish());
    }
}
