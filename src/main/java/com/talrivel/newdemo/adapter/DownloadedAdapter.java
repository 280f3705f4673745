/*
 * Lists downloaded courses, counting each course's lessons through DownloadModel.
 */
package com.talrivel.newdemo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.model.DownloadModel;

import java.util.List;

/** The courses with downloaded lessons: the course name and how many lessons are downloaded. */
public class DownloadedAdapter extends BaseQuickAdapter<DownloadedEntity, BaseViewHolder> {

    public DownloadedAdapter(int layoutResId, List<DownloadedEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadedEntity item) {
        helper.setText(R.id.downloaded_course_name, item.getCourseName());
        // The count is queried again on every bind; for example, three lessons give "已下载3节".
        helper.setText(R.id.downloaded_course_count, "已下载" + DownloadModel.getDownloadedLessons(item.getCourseId()).size() + "节");
    }
}
