/*
 * Fills each row of the live list from its entity, mapping the numeric live state to a label. It
 * loads the large mobile cover, or clears the image when there is no URL map.
 */
package com.talrivel.newdemo.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.LiveCourseListEntity;
import com.talrivel.newdemo.util.GlideUtil;
import com.talrivel.newdemo.util.TimeUtils;

/**
 * Rows of the classroom live list: cover, name, teacher, lesson time and live state.
 */
public class ClassroomLiveListAdapter extends BaseQuickAdapter<LiveCourseListEntity.EntityBean.ListBean, BaseViewHolder> {

    public ClassroomLiveListAdapter() {
        // The row layout is fixed and the list starts without data.
        super(R.layout.item_classroom_live_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCourseListEntity.EntityBean.ListBean item) {
        helper.setText(R.id.classroom_live_name, item.getCourseName());
        helper.setText(R.id.classroom_live_teacher, item.getTeacherName());
        helper.setText(R.id.classroom_live_time, TimeUtils.getTimeType(item.getLessonStartTime(), item.getLessonEndTime()));
        String state;
        switch (item.getLivePlayState()) {
            case 1:
                state = "正在直播";
                break;
            case 2:
                state = "未开始";
                break;
            case 3:
                state = "已结束";
                break;
            // Any other state, for example 4, gets an empty label, so a recycled row never keeps
            // an old one.
            default:
                state = "";
        }
        helper.setText(R.id.classroom_live_state, state);
        // Both levels can be null, and either one sends the row to the clear branch.
        if (item.getImageMap() != null && item.getImageMap().getMobileUrlMap() != null) {
            GlideUtil.loadImage(mContext, item.getImageMap().getMobileUrlMap().getLarge(), (ImageView) helper.getView(R.id.classroom_live_img));
        } else {
            // Rows are recycled, so without this clear a row with no image would still show the
            // previous course's cover.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.classroom_live_img));
        }
    }
}
