package com.talrivel.newdemo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.LiveCourseDetailCatalogEntity;
import com.talrivel.newdemo.main.ClassroomLiveDetailActivity;
import com.talrivel.newdemo.util.TimeUtils;

import java.util.ArrayList;

/**
 * Catalog of a classroom live: chapters (type 0) and their lessons (type 1), each with its live
 * state on the join button. Tapping a lesson that has a class room (material) joins it through
 * the host ClassroomLiveDetailActivity.
 */
public class ClassroomLiveCatalogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_PROGRAM = 1;
    private final Context context;

    public ClassroomLiveCatalogAdapter(ArrayList<MultiItemEntity> data, Context context) {
        super(data);
        addItemType(TYPE_CHAPTER, R.layout.item_live_course_detail_catalog_chapter);
        addItemType(TYPE_PROGRAM, R.layout.item_live_course_detail_catalog_program);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        TextView joinBtn = helper.getView(R.id.tv_joinBtn);
        if (helper.getItemViewType() == TYPE_CHAPTER) {
            LiveCourseDetailCatalogEntity.EntityBean chapter = (LiveCourseDetailCatalogEntity.EntityBean) item;
            helper.setText(R.id.tv_live_course_charter_name, chapter.getCatalogName());
            helper.setText(R.id.tv_live_course_charter_time, TimeUtils.getTimeType(chapter.getLessonStartTime(), chapter.getLessonEndTime()));
            // A chapter with lessons is only a heading; one without is itself a lesson.
            boolean lesson = chapter.getChildCourseCatalogList() == null && chapter.getMaterial() != null;
            showState(joinBtn, chapter.getLivePlayState(), chapter.getReplay(), lesson);
            helper.getView(R.id.item_layout_chapter).setOnClickListener(lesson ? v -> join(chapter.getId()) : null);
        } else {
            LiveCourseDetailCatalogEntity.EntityBean.ChildCourseCatalogListBean program = (LiveCourseDetailCatalogEntity.EntityBean.ChildCourseCatalogListBean) item;
            helper.setText(R.id.tv_live_course_program_name, program.getCatalogName());
            helper.setText(R.id.tv_live_course_program_time, TimeUtils.getTimeType(program.getLessonStartTime(), program.getLessonEndTime()));
            boolean live = program.getLivePlayState() == 1;
            // Rows are recycled: every row sets the number, the live mark and the button itself.
            helper.getView(R.id.tv_serial_number).setVisibility(live ? View.GONE : View.VISIBLE);
            helper.setText(R.id.tv_serial_number, String.format("%02d", program.getSort() + 1));
            helper.getView(R.id.gif_live_is_now).setVisibility(live ? View.VISIBLE : View.GONE);
            boolean lesson = program.getMaterial() != null;
            showState(joinBtn, program.getLivePlayState(), program.getReplay(), lesson);
            helper.getView(R.id.item_layout_program).setOnClickListener(lesson ? v -> join(program.getId()) : null);
        }
    }

    private void join(int catalogId) {
        if (context instanceof ClassroomLiveDetailActivity) {
            ((ClassroomLiveDetailActivity) context).joinLesson(catalogId);
        }
    }

    /** 1 live, 2 not started, 3 ended (replay or not), 4 early entry; no room hides the button. */
    private void showState(TextView joinBtn, int state, int replay, boolean lesson) {
        String text = ClassroomLiveDetailActivity.joinText(state, replay);
        if (state == 4) {
            text = "提前进入";
        }
        joinBtn.setVisibility(lesson && !text.isEmpty() ? View.VISIBLE : View.GONE);
        joinBtn.setText(text);
        joinBtn.setBackgroundResource(state == 3 ? R.drawable.main_new_topin_btn_gray : R.drawable.main_new_topin_btn_blue);
        joinBtn.setTextColor(context.getResources().getColor(state == 3 ? R.color.col_A9ABAE : R.color.main_color));
    }
}
