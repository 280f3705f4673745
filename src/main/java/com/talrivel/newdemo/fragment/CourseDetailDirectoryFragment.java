/*
 * Flattens a course catalog, which arrives as a sticky DirectoryMessage, into a single list of
 * rows, each chapter followed by its sections, and reacts to taps and to host events over
 * EventBus. A tap is handled according to the row's content. A row with material posts a
 * CourseMessage and a Message, both with code 24. A row with only question ids posts a
 * CheckExamEvent, which onCheckExamEvent here turns into the exam screen once the course is
 * bought. Any other row shows a toast. The bought flag is set by CourseFrgToAcMessage 1102. The
 * highlighted row is chosen by the index map in Message 1103, compared with each row's three
 * indices.
 */
package com.talrivel.newdemo.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.entity.CheckDownloadEvent;
import com.talrivel.newdemo.entity.CheckExamEvent;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.CourseFrgToAcMessage;
import com.talrivel.newdemo.entity.CourseMessage;
import com.talrivel.newdemo.entity.DirectoryMessage;
import com.talrivel.newdemo.entity.UpdateQusEvent;
import com.talrivel.newdemo.exam.acticity.ExamBeginAcitivity;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Course detail tab "目录": the catalog (chapters and their lessons) from the host's sticky
 * DirectoryMessage. Tapping a lesson posts CourseMessage 24 (the host plays it) and Message 24
 * (the feedback and interactive tabs follow); tapping an exam entry opens the exam (bought only);
 * an item's 讲义 posts CheckDownloadEvent for its handout.
 * The host's Message 1103 marks the item being played.
 */
public class CourseDetailDirectoryFragment extends BaseFragment<BasePresenter, CourseDetailEntity> {

    /** One row of the flattened catalog. */
    static final class Row {
        /**
         * The position of the course in the reply's entity list; together with catalogIndex and
         * subIndex it identifies the row in the playing map.
         */
        int courseIndex;
        int catalogIndex;
        /** -1 for a chapter-level row. */
        int subIndex;
        int id;
        String name;
        int materialId;
        String materialTypeKey;
        String questionIds;
        boolean teacherQuestion;
        int teacherId;
        String handoutUrl;
    }

    /**
     * The adapter is built on this same list, so clearing and refilling it and then calling
     * notifyDataSetChanged redraws the catalog.
     */
    private final List<Row> rows = new ArrayList<>();
    private BaseQuickAdapter<Row, BaseViewHolder> adapter;
    private int courseId;
    private boolean isBuy;
    /**
     * The index map from the last Message 1103; while it is null, no row is highlighted.
     */
    private Map<String, Integer> playing;
    private CourseDetailToOtherMessage courseDetailToOtherMessage;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_course_detail_directory;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    protected void initView() {
        // The fragment must be created with arguments holding COURSEID.
        courseId = getArguments().getInt(Constant.COURSEID);
        RecyclerView list = getView().findViewById(R.id.course_directory_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<Row, BaseViewHolder>(R.layout.item_course_directory, rows) {
            @Override
            protected void convert(BaseViewHolder helper, Row row) {
                // A row with material shows its type key; without material, question ids make it
                // "EXAM" (for example materialId 0 and questionIds "5,6"); otherwise the label is
                // blank.
                String kind = row.materialId > 0 ? row.materialTypeKey : (!TextUtils.isEmpty(row.questionIds) ? "EXAM" : "");
                // Section rows are indented by four spaces, chapter rows are not.
                helper.setText(R.id.directory_name, (row.subIndex < 0 ? "" : "    ") + row.name)
                        .setText(R.id.directory_type, kind == null ? "" : kind)
                        .setVisible(R.id.directory_handout, !TextUtils.isEmpty(row.handoutUrl))
                        .addOnClickListener(R.id.directory_handout);
                ((TextView) helper.getView(R.id.directory_name)).setTextColor(isPlaying(row) ? Color.parseColor("#4587F8") : Color.parseColor("#2A323A"));
            }
        };
        // The position indexes rows directly, because the adapter shares that list.
        adapter.setOnItemClickListener((a, v, position) -> onRowClick(rows.get(position), position));
        // the item's handout: the course screen opens it (bought only)
        adapter.setOnItemChildClickListener((a, v, position) ->
                EventBus.getDefault().post(new CheckDownloadEvent(false, rows.get(position).handoutUrl, rows.get(position).name)));
        list.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void doRetry() {
    }

    private boolean isPlaying(Row row) {
        // Each map value is checked for null before it is unboxed and compared with the row's int
        // index, so a missing key means no highlight instead of an exception.
        if (playing == null || playing.get(Constant.DIR_LEVEL_1) == null || playing.get(Constant.DIR_LEVEL_1) != row.courseIndex
                || playing.get(Constant.DIR_LEVEL_2) == null || playing.get(Constant.DIR_LEVEL_2) != row.catalogIndex) {
            return false;
        }
        // For example, with level 1 = 0, level 2 = 2 and the catalog flag set to yes, the chapter
        // row (0, 2, -1) is highlighted; without the flag and with level 3 = 1, the section (0, 2,
        // 1) is highlighted instead.
        boolean catalogLevel = Integer.valueOf(Constant.ISCATALOG_YES).equals(playing.get(Constant.DIR_LEVEL_ISCATALOG));
        return catalogLevel ? row.subIndex < 0 : playing.get(Constant.DIR_LEVEL_3) != null && playing.get(Constant.DIR_LEVEL_3) == row.subIndex;
    }

    private void onRowClick(Row row, int position) {
        // A guest is sent to log in, and nothing is posted for the row.
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
            return;
        }
        if (row.materialId > 0) {
            CourseMessage courseMessage = new CourseMessage();
            courseMessage.flag = 24;
            courseMessage.id = row.id;
            courseMessage.courseName = row.name;
            courseMessage.courseIndex = row.courseIndex;
            courseMessage.parentIndex = row.catalogIndex;
            courseMessage.subIndex = row.subIndex;
            // Chapter rows, whose subIndex is -1, are sent as catalog-level items.
            courseMessage.isCatalog = row.subIndex < 0;
            courseMessage.qusIds = row.questionIds;
            EventBus.getDefault().post(courseMessage);
            Message message = new Message();
            message.what = 24;
            message.obj = row.id;
            message.arg1 = position;
            // arg2 is teacherId + 1 for a teacher-question material and 0 otherwise, so 0 always
            // means none even when teacherId is 0 (which becomes 1).
            message.arg2 = row.teacherQuestion ? row.teacherId + 1 : 0;
            EventBus.getDefault().post(message);
        } else if (!TextUtils.isEmpty(row.questionIds)) {
            // onCheckExamEvent in this fragment subscribes to this event type, so the exam screen
            // is opened there once the bought check passes.
            EventBus.getDefault().post(new CheckExamEvent(row.id, row.materialId, row.questionIds, row.subIndex < 0, false, true, false));
        } else if (row.subIndex < 0) {
            // A chapter row without material or questions asks the user to pick one of its
            // sections.
            showShortToast("请选择章节下的小节");
        } else {
            showShortToast("该小节没有上传内容!");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getParentActivityData(DirectoryMessage directoryMessage) {
        // Only code 21 with a catalog rebuilds the rows; any other message leaves the current list
        // unchanged.
        if (directoryMessage.what != 21 || directoryMessage.directoryEntity == null) {
            return;
        }
        rows.clear();
        List<CourseDetailEntity.DirectoryEntity.EntityBean> entity = directoryMessage.directoryEntity.getEntity();
        // A null entity list gives no rows, and a course with no course data or no catalog list is
        // skipped.
        for (int i = 0; entity != null && i < entity.size(); i++) {
            if (entity.get(i).getCourse() == null || entity.get(i).getCourse().getCatalogList() == null) continue;
            List<CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean> catalogs = entity.get(i).getCourse().getCatalogList();
            for (int j = 0; j < catalogs.size(); j++) {
                CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean c = catalogs.get(j);
                // Each chapter is added with subIndex -1, followed by its sections with k counting
                // from 0.
                rows.add(row(i, j, -1, c.getId(), c.getCatalogName(), c.getMaterialId(), c.getMaterialTypeKey(), c.getQuestionIds(), c.getMaterial()));
                if (c.getSubCatalogList() == null) continue;
                for (int k = 0; k < c.getSubCatalogList().size(); k++) {
                    CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.SubCatalogListBean s = c.getSubCatalogList().get(k);
                    rows.add(row(i, j, k, s.getId(), s.getCatalogName(), s.getMaterialId(), s.getMaterialTypeKey(), s.getQuestionIds(), s.getMaterial()));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static Row row(int i, int j, int k, int id, String name, int materialId, String typeKey, String questionIds,
                           CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean.MaterialBean material) {
        Row row = new Row();
        row.courseIndex = i;
        row.catalogIndex = j;
        row.subIndex = k;
        row.id = id;
        row.name = name;
        row.materialId = materialId;
        row.materialTypeKey = typeKey;
        row.questionIds = questionIds;
        // Without material there is no teacher question, teacherId is 0 and there is no handout,
        // so the handout button stays hidden.
        row.teacherQuestion = material != null && material.isTeacherQuestion();
        row.teacherId = material == null ? 0 : material.getTeacherId();
        row.handoutUrl = material == null ? null : material.getHandoutUrl();
        return row;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShareInfo(CourseDetailToOtherMessage courseDetailToOtherMessage) {
        // Only code 120 is stored here.
        if (courseDetailToOtherMessage.what == 120) {
            this.courseDetailToOtherMessage = courseDetailToOtherMessage;
        }
    }

    /** 1103: the host moved to another item (obj: the index map). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    public void changeDirUI(Message message) {
        // Other Message codes, among them the 24 this fragment posts itself, are ignored; the cast
        // expects a map from String keys to Integer values.
        if (message.what == 1103 && message.obj instanceof Map) {
            playing = (Map<String, Integer>) message.obj;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateQus(UpdateQusEvent updateQusEvent) {
        // The rows stay as they are; they are only redrawn.
        adapter.notifyDataSetChanged();
    }

    /** An exam entry: opened for a bought course; audio-screen events are the audio screen's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckExamEvent(CheckExamEvent checkExamEvent) {
        if (checkExamEvent.isAudio()) {
            return;
        }
        // isBuy stays false until a CourseFrgToAcMessage 1102 arrives, and until then the exam is
        // refused with a toast.
        if (!isBuy) {
            showShortToast("请购买后再参加考试!");
            return;
        }
        Bundle b = new Bundle();
        b.putInt(Constant.COURSEID, courseId);
        b.putInt(Constant.CATALOG_ID, checkExamEvent.getCatalogId());
        // The exam is opened for this course and catalog with no package course (-1), and the
        // "Course" flag is set to true.
        b.putInt(Constant.PACKCOURSE_ID, -1);
        b.putBoolean("Course", true);
        startActivity(ExamBeginAcitivity.class, b);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDetailInfoIsBuy(CourseFrgToAcMessage courseFrgToAcMessage) {
        // Only code 1102 sets the flag, and nothing here clears it again.
        if (courseFrgToAcMessage.what == 1102) {
            isBuy = true;
        }
    }

    @Override
    public void showDataSuccess(CourseDetailEntity data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
