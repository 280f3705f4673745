/*
 * Keeps one TypeBean per question type, built in the constructor in the same order as the data.
 * Each bound row reads and writes its TypeBean through a SeekBar capped at that type's count.
 * getTypeList returns these same bean objects, so the numbers it holds are whatever the bars last
 * set.
 */
package com.talrivel.newdemo.exam.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.CustomQuestionEntity;
import com.talrivel.newdemo.exam.entity.QuestionType;

import java.util.ArrayList;
import java.util.List;

/** Step 2 of a self-made paper: per question type a bar choosing how many (0 up to what there is). */
public class ExamFreeTestAdapter extends BaseQuickAdapter<QuestionType.EntityBean, BaseViewHolder> {

    /**
     * One entry per data item, in data order, only for the items present at construction.
     */
    private final List<CustomQuestionEntity.ComposeBean.TypeBean> typeList = new ArrayList<>();

    public ExamFreeTestAdapter(int layoutResId, List<QuestionType.EntityBean> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        for (QuestionType.EntityBean type : data) {
            typeList.add(new CustomQuestionEntity.ComposeBean.TypeBean(type.getType(), type.getName()));
        }
    }

    public List<CustomQuestionEntity.ComposeBean.TypeBean> getTypeList() {
        return typeList;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionType.EntityBean item) {
        // The item's index in mData matches its index here, because both lists were filled in the
        // same order.
        CustomQuestionEntity.ComposeBean.TypeBean typeBean = typeList.get(mData.indexOf(item));
        helper.setText(R.id.free_test_type_name, item.getName());
        helper.setText(R.id.free_test_type_num, typeBean.getNumber());
        SeekBar seekBar = helper.getView(R.id.free_test_type_seek);
        // The old listener is removed before setMax and setProgress. Otherwise a recycled row's
        // listener would write these values into the previous row's bean.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(item.getCount());
        // getNumber must hold digits, since parseInt throws on anything else. setProgress clamps
        // to the maximum: 12 with a count of 10 shows 10, but the bean keeps 12 until the bar
        // moves.
        seekBar.setProgress(Integer.parseInt(typeBean.getNumber()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Every change, whether from the user or not, is stored as text, so after any move
                // the bean holds the bar's value.
                typeBean.setNumber(String.valueOf(progress));
                helper.setText(R.id.free_test_type_num, typeBean.getNumber());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
