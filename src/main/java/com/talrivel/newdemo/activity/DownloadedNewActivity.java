/*
 * Lists the finished downloads of one course, using the course id received as a String extra. The
 * list is rebuilt from DownloadModel at start and on finish or delete events. A row tap opens a
 * local player with the record's video code. The delete view removes the record through
 * DownloadModel and then posts a sticky DOWNLOAD_DELETE event. This screen receives that event too
 * and reloads.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.course96k.LocalAudioPlayActivity;
import com.talrivel.newdemo.course96k.LocalVideoPlayActivity;
import com.talrivel.newdemo.course96k.Message.Cons;
import com.talrivel.newdemo.course96k.Message.DownloadMessage;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.model.DownloadModel;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The downloaded lessons of one course (COURSEID as a String, COURSE_NAME): tapping one plays it
 * offline (video in LocalVideoPlayActivity, audio in LocalAudioPlayActivity); 删除 deletes it.
 */
public class DownloadedNewActivity extends BaseActivity {

    /**
     * Backing list of the adapter. It is replaced in place by refresh().
     */
    private final List<DownloadedEntity> lessons = new ArrayList<>();
    private BaseQuickAdapter<DownloadedEntity, BaseViewHolder> adapter;
    private String courseId;
    private String courseName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloaded_new;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initView() {
        // Read as a String here. It must equal the course id stored in DownloadedEntity, which
        // DownloadSelectActivity writes as String.valueOf of its int id.
        courseId = getIntent().getStringExtra(Constant.COURSEID);
        courseName = getIntent().getStringExtra(Constant.COURSE_NAME);
        ((TextView) findViewById(R.id.downloaded_new_title)).setText(courseName);
        findViewById(R.id.downloaded_new_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.downloaded_new_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DownloadedEntity, BaseViewHolder>(R.layout.item_download_lesson, lessons) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadedEntity item) {
                helper.setText(R.id.download_lesson_name, item.getCatalogName());
                // For downloaded items, the state column shows the media type.
                helper.setText(R.id.download_lesson_state, item.isVideo() ? "视频" : "音频");
                helper.getView(R.id.download_lesson_check).setVisibility(View.GONE);
                // Registers the delete view so taps on it reach the child click listener below.
                helper.addOnClickListener(R.id.download_lesson_delete);
            }
        };
        // Shown whenever the list is empty, including after the last delete.
        adapter.setEmptyView(R.layout.download_empty_layout, list);
        adapter.setOnItemClickListener((a, view, position) -> play(lessons.get(position)));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            DownloadModel.deleteLesson(lessons.get(position));
            // The URL is read before postSticky runs, so it comes from the row that was just
            // deleted. The event handler below then reloads the list.
            EventBus.getDefault().postSticky(new DownloadMessage(Cons.DOWNLOAD_DELETE, lessons.get(position).getUrl(), 0));
        });
        list.setAdapter(adapter);
    }

    private void play(DownloadedEntity lesson) {
        Bundle bundle = new Bundle();
        // Both players get the course id and the video code.
        bundle.putString(Constant.COURSEID, lesson.getCourseId());
        bundle.putString(Constant.DOWNLOAD_VIDEOCODE, lesson.getVideoCode());
        // Video gets the lesson's name as COURSE_NAME plus catalog id and duration. Audio gets the
        // screen's course name instead.
        if (lesson.isVideo()) {
            bundle.putString(Constant.COURSE_NAME, lesson.getCatalogName());
            bundle.putString("buyCourseId", lesson.getCourseId());
            bundle.putString("catalogId", String.valueOf(lesson.getCatalogId()));
            bundle.putInt("duration", lesson.getDuration());
            startActivity(LocalVideoPlayActivity.class, bundle);
        } else {
            bundle.putString(Constant.COURSE_NAME, courseName);
            startActivity(LocalAudioPlayActivity.class, bundle);
        }
    }

    @Override
    protected void initData() {
        refresh();
    }

    private void refresh() {
        // Clear and refill keep the same list object the adapter was built with.
        lessons.clear();
        lessons.addAll(DownloadModel.getDownloadedLessons(courseId));
        adapter.notifyDataSetChanged();
    }

    /** A download of this course finishing or a lesson deleted changes the list. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getDownloadServiceEvent(DownloadMessage message) {
        // Only finish and delete change this list, so progress and other events are ignored.
        if (adapter != null && (message.type == Cons.DOWNLOAD_FINISH || message.type == Cons.DOWNLOAD_DELETE)) {
            refresh();
        }
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }
}
