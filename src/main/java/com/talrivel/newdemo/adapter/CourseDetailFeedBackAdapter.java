/*
 * Binds each comment's user name, content and creation time to a row of the given layout.
 */
package com.talrivel.newdemo.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.CourseDetailEntity;

import java.util.List;

/**
 * A course's comments: who, what and when.
 */
public class CourseDetailFeedBackAdapter extends BaseQuickAdapter<CourseDetailEntity.FeedBackEntity.EntityBean.ListBean, BaseViewHolder> {

    public CourseDetailFeedBackAdapter(int layoutResId, List<CourseDetailEntity.FeedBackEntity.EntityBean.ListBean> data, Context context) {
        // The context argument is not stored.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseDetailEntity.FeedBackEntity.EntityBean.ListBean item) {
        helper.setText(R.id.item_feedback_user, item.getUserName());
        helper.setText(R.id.item_feedback_content, item.getContent());
        // The time is shown as the server sends it, with no formatting.
        helper.setText(R.id.item_feedback_time, item.getCreateTime());
    }
}
