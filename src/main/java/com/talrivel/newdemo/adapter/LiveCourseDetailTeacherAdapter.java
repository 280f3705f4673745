/*
 * Binds each teacher's name and avatar, loading the large mobile image or clearing the view when
 * there is none.
 */
package com.talrivel.newdemo.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.util.GlideUtil;

import java.util.List;

/**
 * The teachers of a live course: avatar and name.
 */
public class LiveCourseDetailTeacherAdapter extends BaseQuickAdapter<LiveCourseDetailEntity.EntityBean.TeacherListBean, BaseViewHolder> {

    public LiveCourseDetailTeacherAdapter(int layoutResId, @Nullable List<LiveCourseDetailEntity.EntityBean.TeacherListBean> data) {
        // The list may be null.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCourseDetailEntity.EntityBean.TeacherListBean item) {
        helper.setText(R.id.item_live_teacher_name, item.getTeacherName());
        if (item.getImageMap() != null && item.getImageMap().getMobileUrlMap() != null) {
            // The large mobile URL is loaded through GlideUtil into the recycled image view.
            GlideUtil.loadImage(mContext, item.getImageMap().getMobileUrlMap().getLarge(), (ImageView) helper.getView(R.id.item_live_teacher_image));
        } else {
            // Clearing stops a recycled row from showing the previous teacher's avatar.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.item_live_teacher_image));
        }
    }
}
