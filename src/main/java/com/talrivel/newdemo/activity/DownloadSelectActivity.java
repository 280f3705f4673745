/*
 * Builds a checkable list of a course's video and audio catalog items from the directory passed in
 * the intent. Each row shows the state of any recorded download, and downloads start for the
 * ticked rows. A tap toggles an id in the shared chosen set. The download button walks the lessons
 * in list order and, for each lesson, runs an asynchronous chain: checkPlay, then
 * getVideoPlayCode, then MediaServer stream preparation, then DownloadService.startDownload.
 * Download events from EventBus redraw the rows so their state text follows the service.
 */
package com.talrivel.newdemo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.koo96.sdk.MediaServer;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.binder.DownloadBinder;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.course96k.Message.DownloadMessage;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean.CatalogListBean;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.model.CourseDirPlayModel;
import com.talrivel.newdemo.model.DownloadModel;
import com.talrivel.newdemo.service.DownloadService;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Choose lessons of a course (the video and audio items of its catalog) to download. Each chosen
 * lesson is checked like a play (checkPlay: bought or audition, in order), its play code fetched
 * (getVideoPlayCode), resolved to its media URL, and handed to the download service.
 */
public class DownloadSelectActivity extends BaseActivity {

    /** A lesson of the catalog with the lesson before it (0 for the first). */
    private static class Lesson {
        final int id;
        final String name;
        final boolean video;
        /**
         * Set by add: the id of the last earlier catalog item that had any material, including a
         * type that is not listed, or 0 when there is none. It is sent as prevCatalogId to
         * checkPlay.
         */
        final int prevId;

        Lesson(int id, String name, boolean video, int prevId) {
            this.id = id;
            this.name = name;
            this.video = video;
            this.prevId = prevId;
        }
    }

    /**
     * Source of the checkPlay and getVideoPlayCode requests.
     */
    private final CourseDirPlayModel model = new CourseDirPlayModel();
    /**
     * Holds the checkPlay and play-code subscriptions so unRegisterSomething can clear them
     * together. The MediaServer callback is not held here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Catalog ids the user ticked. Because it is a set, a second tap removes the id instead of
     * adding a duplicate. It is emptied after every download run.
     */
    private final Set<Integer> chosen = new HashSet<>();
    /**
     * Backing list shared with the adapter. It is filled once in initData.
     */
    private final List<Lesson> lessons = new ArrayList<>();
    private BaseQuickAdapter<Lesson, BaseViewHolder> adapter;
    /**
     * The COURSEID extra read as an int, 0 when absent. As a string, it is the course key of the
     * download records and a request parameter.
     */
    private int buyCourseId;
    /**
     * Index into the directory's entity list. It is also stored in each DownloadedEntity.
     */
    private int courseIndex;
    /**
     * Stays null when the extra is missing or the index is out of range. Then no lessons are
     * listed, so download(), which reads it, is never reached.
     */
    private CourseDetailEntity.DirectoryEntity.EntityBean.CourseBean course;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_select;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initView() {
        buyCourseId = getIntent().getIntExtra(Constant.COURSEID, 0);
        courseIndex = getIntent().getIntExtra(Constant.COURSE_DIR_INDEX, 0);
        CourseDetailEntity.DirectoryEntity dir = (CourseDetailEntity.DirectoryEntity) getIntent().getSerializableExtra(Constant.COURSE_DIR_DATA);
        // Guards against a missing extra, a directory without entities and an index past the end.
        if (dir != null && dir.getEntity() != null && courseIndex < dir.getEntity().size()) {
            course = dir.getEntity().get(courseIndex).getCourse();
        }
        findViewById(R.id.download_select_back).setOnClickListener(v -> finish());
        findViewById(R.id.download_select_btn).setOnClickListener(v -> downloadChosen());
        RecyclerView list = findViewById(R.id.download_select_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<Lesson, BaseViewHolder>(R.layout.item_download_lesson, lessons) {
            @Override
            protected void convert(BaseViewHolder helper, Lesson item) {
                helper.setText(R.id.download_lesson_name, item.name);
                // state() rescans the download records each time a row is bound.
                helper.setText(R.id.download_lesson_state, state(item));
                ((CheckBox) helper.getView(R.id.download_lesson_check)).setChecked(chosen.contains(item.id));
                // The row layout is shared with the downloaded list, which uses the delete view.
                // Here the delete view is hidden.
                helper.getView(R.id.download_lesson_delete).setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Lesson lesson = lessons.get(position);
            // remove returns false only when the id was not ticked, so this one call both unticks
            // and detects the case that needs an add.
            if (!chosen.remove(lesson.id)) {
                chosen.add(lesson.id);
            }
            // Redraws just this row so its checkbox follows the set.
            adapter.notifyItemChanged(position);
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without a course, the title stays unset and the list stays empty.
        if (course == null) {
            return;
        }
        ((TextView) findViewById(R.id.download_select_title)).setText(course.getCourseName());
        // Starts at 0 so the first listed lesson gets prevId 0.
        int prev = 0;
        if (course.getCatalogList() != null) {
            for (CatalogListBean catalog : course.getCatalogList()) {
                // A chapter with sub-items contributes only its sub-items, and its own material is
                // skipped. A chapter whose sub list is null or empty is treated as a single item.
                if (catalog.getSubCatalogList() != null && !catalog.getSubCatalogList().isEmpty()) {
                    for (CatalogListBean.SubCatalogListBean sub : catalog.getSubCatalogList()) {
                        prev = add(sub.getId(), sub.getCatalogName(), sub.getMaterial(), prev);
                    }
                } else {
                    prev = add(catalog.getId(), catalog.getCatalogName(), catalog.getMaterial(), prev);
                }
            }
        }
        // One refresh after the whole list is built.
        adapter.notifyDataSetChanged();
    }

    /** Adds a video or audio item to the list; answers the id the next item follows. */
    private int add(int id, String name, CatalogListBean.MaterialBean material, int prev) {
        // Example: items 7 (VIDEO), 8 (another type) and 9 (AUDIO) give lesson 7 with prevId 0 and
        // lesson 9 with prevId 8. Item 8 becomes prev even though it is not listed. A null
        // material leaves prev unchanged.
        if (material == null) {
            return prev;
        }
        // Comparing from the literal side keeps a null type key from throwing.
        if ("VIDEO".equals(material.getTypeKey()) || "AUDIO".equals(material.getTypeKey())) {
            // The video flag is true only for VIDEO, so AUDIO lessons get false.
            lessons.add(new Lesson(id, name, "VIDEO".equals(material.getTypeKey()), prev));
        }
        // The id is returned for every non-null material, listed or not.
        return id;
    }

    private String url(Lesson lesson) {
        List<String> urls = urlsOf(lesson.id);
        // Takes the first match: downloading records are scanned before downloaded ones.
        return urls.isEmpty() ? null : urls.get(0);
    }

    /** The URLs of the recorded downloads of a catalog item of this course. */
    private List<String> urlsOf(int catalogId) {
        List<String> urls = new ArrayList<>();
        // Downloading records come for every course, so the course id is compared here as a string
        // against buyCourseId.
        for (DownloadedEntity e : DownloadModel.getDownloadingLessons()) {
            if (e.getCatalogId() == catalogId && e.getCourseId().equals(String.valueOf(buyCourseId))) urls.add(e.getUrl());
        }
        // Downloaded records are fetched by course id, so only the catalog id is compared.
        for (DownloadedEntity e : DownloadModel.getDownloadedLessons(String.valueOf(buyCourseId))) {
            if (e.getCatalogId() == catalogId) urls.add(e.getUrl());
        }
        return urls;
    }

    private String state(Lesson lesson) {
        String url = url(lesson);
        // Without a recorded URL, findInfo is not called and the row shows empty state text.
        OwnDownloadInfo info = url == null ? null : DownloadModel.findInfo(url);
        if (info == null) {
            return "";
        }
        // Finished gives 已下载, running gives 下载中, and any other status gives 下载失败.
        if (info.getStatus() == DownloadService.STATUS_FINISHED) {
            return "已下载";
        }
        return info.getStatus() == DownloadService.STATUS_RUNNING ? "下载中" : "下载失败";
    }

    private void downloadChosen() {
        // Nothing ticked: a toast appears and no request is sent.
        if (chosen.isEmpty()) {
            showShortToast("请选择要下载的课程");
            return;
        }
        // Iterating lessons rather than chosen sends the requests in catalog order.
        for (Lesson lesson : lessons) {
            if (chosen.contains(lesson.id)) {
                download(lesson);
            }
        }
        // Cleared right away, before any asynchronous result returns, so the rows redraw unticked.
        chosen.clear();
        adapter.notifyDataSetChanged();
    }

    /** checkPlay, then getVideoPlayCode, then the media URL of the code, then the download. */
    private void download(final Lesson lesson) {
        final String userId = String.valueOf(localUserId);
        // ParameterUtils keeps one shared map. Resetting it first keeps keys left by an earlier
        // request, such as playSign, out of this signature.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("buyCourseId", String.valueOf(buyCourseId));
        ParameterUtils.putParams("catalogId", String.valueOf(lesson.id));
        ParameterUtils.putParams("courseId", String.valueOf(course.getId()));
        ParameterUtils.putParams("prevCatalogId", String.valueOf(lesson.prevId));
        ParameterUtils.putParams("userId", userId);
        // The sign and the timestamp are both taken from this same map, so they belong to the same
        // set of parameters.
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // The positional arguments repeat the five signed parameters.
        disposables.add(model.checkPlay(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP),
                String.valueOf(buyCourseId), String.valueOf(lesson.id), String.valueOf(course.getId()), String.valueOf(lesson.prevId), userId)
                .subscribe(check -> {
                    // The checks run in order: a failed call or missing entity shows the server's
                    // message, a null sign means not bought, and isPlay false blocks out-of-order
                    // study.
                    if (!check.isSuccess() || check.getEntity() == null) {
                        showShortToast(check.getMessage());
                    } else if (check.getEntity().getSign() == null) {
                        showShortToast("请先购买课程");
                    } else if (!check.getEntity().isPlay()) {
                        showShortToast("请按顺序学习");
                    } else {
                        // The sign returned by checkPlay becomes the playSign of the next request.
                        playCode(lesson, check.getEntity().getSign(), userId);
                    }
                }, e -> showShortToast("网络异常,请稍后再试")));
    }

    private void playCode(final Lesson lesson, String playSign, String userId) {
        // Clears the five checkPlay parameters so only playSign and userId are signed.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("playSign", playSign);
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        disposables.add(model.getVideoPlayCode(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params), params.get(Constant.TIME_STAMP), playSign, userId)
                .subscribe(code -> {
                    // A null material also counts as failure, because resolve reads its play URL.
                    if (!code.isSuccess() || code.getEntity() == null || code.getEntity().getMaterial() == null) {
                        showShortToast(code.getMessage());
                    } else {
                        resolve(lesson, code.getEntity());
                    }
                }, e -> showShortToast("网络异常,请稍后再试")));
    }

    private void resolve(final Lesson lesson, final PlayCodeInfoEntity.EntityBean entity) {
        // This play URL is the value stored as the video code, which the local players receive as
        // DOWNLOAD_VIDEOCODE.
        final String videoCode = entity.getMaterial().getPlayUrl();
        MediaServer.prepareNetworkStreamAsync(videoCode, false, new MediaServer.OnPreparedListener() {
            @Override
            public void onPrepared(String uri) {
            }

            @Override
            public void onPrepared(JSONObject output) {
                // The key picks the high video URL for video lessons and the audio URL otherwise.
                String url = output.optString(lesson.video ? "96ke_high_url" : "96ke_audio_url");
                DownloadService service = DownloadBinder.getInstance(DownloadSelectActivity.this).getDownloadService();
                // The binder may not hold a service yet. Then the user sees a toast and nothing
                // starts.
                if (service == null) {
                    showShortToast("下载服务未启动");
                    return;
                }
                // The URL passed last is what findInfo and urlsOf later match on.
                service.startDownload(new DownloadedEntity(String.valueOf(buyCourseId), course.getCourseName(), courseIndex,
                        lesson.id, lesson.name, videoCode, lesson.video, entity.getVideoDuration(), url));
            }

            @Override
            public void onError() {
                showShortToast("获取下载地址失败");
            }
        });
    }

    /** Shows the new state of the lessons as downloads start, progress, finish or fail. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getDownloadServiceEvent(DownloadMessage message) {
        if (adapter != null) {
            // Redraws every row, and each redraw runs state() again.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unRegisterSomething() {
        // Disposes every pending checkPlay and play-code subscription.
        disposables.clear();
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
