/*
 * Shows every record DownloadModel lists as downloading, across all courses. Each row shows
 * progress from the bound DownloadService, or a retry hint when the record's info is stopped. A
 * row tap resumes a stopped download through callGoOnDownload. Any download event reloads the
 * whole list, so records that DownloadModel no longer lists as downloading drop out.
 */
package com.talrivel.newdemo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.binder.DownloadBinder;
import com.talrivel.newdemo.course96k.Message.DownloadMessage;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.model.DownloadModel;
import com.talrivel.newdemo.service.DownloadService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The downloads not yet complete, each with its progress; a failed one starts again when tapped.
 * Finished ones leave the list.
 */
public class DownloadingActivity extends BaseActivity {

    /**
     * Backing list of the adapter. It is refilled on every event.
     */
    private final List<DownloadedEntity> lessons = new ArrayList<>();
    private BaseQuickAdapter<DownloadedEntity, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloading;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initView() {
        findViewById(R.id.downloading_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.downloading_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<DownloadedEntity, BaseViewHolder>(R.layout.item_download_lesson, lessons) {
            @Override
            protected void convert(BaseViewHolder helper, DownloadedEntity item) {
                helper.setText(R.id.download_lesson_name, item.getCatalogName());
                helper.setText(R.id.download_lesson_state, state(item));
                helper.getView(R.id.download_lesson_check).setVisibility(View.GONE);
                // Rows here are neither selectable nor deletable.
                helper.getView(R.id.download_lesson_delete).setVisibility(View.GONE);
            }
        };
        adapter.setEmptyView(R.layout.download_empty_layout, list);
        adapter.setOnItemClickListener((a, view, position) -> {
            DownloadedEntity lesson = lessons.get(position);
            OwnDownloadInfo info = DownloadModel.findInfo(lesson.getUrl());
            DownloadService service = DownloadBinder.getInstance(this).getDownloadService();
            // A retry happens only when the info exists, is stopped and the service is bound. Any
            // other tap does nothing.
            if (info != null && info.getStatus() == DownloadService.STATUS_STOPPED && service != null) {
                // Resumes with the stored info's id, URL and video flag, not the entity's fields.
                service.callGoOnDownload(info.getDownloadId(), info.getUrl(), info.getIsVideo());
            }
        });
        list.setAdapter(adapter);
    }

    private String state(DownloadedEntity lesson) {
        OwnDownloadInfo info = DownloadModel.findInfo(lesson.getUrl());
        // A stopped record shows the retry hint instead of a percentage.
        if (info != null && info.getStatus() == DownloadService.STATUS_STOPPED) {
            return "下载失败,点击重试";
        }
        DownloadService service = DownloadBinder.getInstance(this).getDownloadService();
        // Shows the service's percentage, for example 37%. It shows 0% while no service is bound.
        return (service == null ? 0 : service.getProgress(lesson.getUrl())) + "%";
    }

    @Override
    protected void initData() {
        refresh();
    }

    private void refresh() {
        lessons.clear();
        // Not filtered by course, so downloads of every course appear.
        lessons.addAll(DownloadModel.getDownloadingLessons());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getDownloadServiceEvent(DownloadMessage message) {
        if (adapter != null) {
            // Every event type reloads, including each progress update.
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
