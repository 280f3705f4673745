/*
 * Shows each class's name and a join button, and hands taps on that button to the host as child
 * clicks.
 */
package com.talrivel.newdemo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.ClassAllEntity;

import java.util.List;

/**
 * A list of classes with a "join" button on each row (a child click).
 */
public class ClassAllListAdapter extends BaseQuickAdapter<ClassAllEntity.EntityBean.ListBean, BaseViewHolder> {

    public ClassAllListAdapter(int layoutResId, List<ClassAllEntity.EntityBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassAllEntity.EntityBean.ListBean item) {
        helper.setText(R.id.item_class_name, item.getName());
        // Registered for BaseQuickAdapter's item-child click, so the host's
        // OnItemChildClickListener receives the join taps.
        helper.addOnClickListener(R.id.item_class_join);
    }
}
