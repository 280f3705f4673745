/*
 * Shows the "my downloads" page: a header with the count of downloads still in progress, and a
 * list of downloaded courses. initView builds the RecyclerView and adapter once. initList
 * refreshes both parts from DownloadModel, and runs from initData, from every onResume and from
 * each finished-download event. Tapping the header opens the in-progress screen. Tapping a course
 * opens its downloaded-player screen with the course id, name and index. initList uses
 * downloadedAdapter, so initView has to run before any of the three callers.
 */
package com.talrivel.newdemo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.DownloadedNewActivity;
import com.talrivel.newdemo.activity.DownloadingActivity;
import com.talrivel.newdemo.adapter.DownloadedAdapter;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.course96k.Message.Cons;
import com.talrivel.newdemo.course96k.Message.DownloadMessage;
import com.talrivel.newdemo.course96k.download.entity.OwnDownloadInfo;
import com.talrivel.newdemo.course96k.download.greendao.OwnDownloadInfoDao;
import com.talrivel.newdemo.entity.DownloadedEntity;
import com.talrivel.newdemo.model.DownloadModel;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：下载 fragment
 */
public class DownloadFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    // 下载中的数目
    @BindView(R.id.my_downloading)
    LinearLayout myDownloading;

    @BindView(R.id.downloading_num)
    TextView downloadingNum;

    @BindView(R.id.download_view)
    View downloadView;
    // 已经下载完成的列表
    @BindView(R.id.downloaded_recyclerView)
    RecyclerView downloadedRecyclerView;
    //已下载的课程数据
    private ArrayList<DownloadedEntity> downloadedListData;
    //已下载的id数据
    private ArrayList<String> downloadedIds;
    /**
     * Created in initView and reused by every initList call; it is null until then.
     */
    private DownloadedAdapter downloadedAdapter;
    private OwnDownloadInfoDao downloadInfoDao;

    private List<OwnDownloadInfo> ownDownloadInfos;
    private ArrayList<OwnDownloadInfo> ownDownloadList;

    /**
     * Returns a new instance with no arguments set.
     */
    public static DownloadFragment getInstance() {
        return new DownloadFragment();
    }

    /**
     * Refreshes on every resume, so counts and the list reflect downloads that changed while
     * another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        initList();
    }

    @Override
    protected void initView() {
        // If the fragment instance is reused, the old list is emptied instead of replaced, so the
        // new adapter starts with no stale items.
        downloadedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (downloadedListData == null) {
            downloadedListData = new ArrayList<>();
        } else {
            downloadedListData.clear();
        }

        downloadedAdapter = new DownloadedAdapter(R.layout.item_downloaded_course, downloadedListData);
        // With no downloaded courses, the adapter shows the empty-state layout instead of a blank
        // list.
        downloadedAdapter.setEmptyView(R.layout.download_empty_layout, downloadedRecyclerView);
        downloadedAdapter.setOnItemClickListener(this);
        downloadedRecyclerView.setAdapter(downloadedAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initList();
    }

    @Override
    protected void showFragment() {

    }

    @Override
    protected void doRetry() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_download;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    public void applyResult() {

    }

    @Override
    public void showDataSuccess(Object obj) {

    }

    @Override
    public void showDataError(String error) {

    }

    @Override
    public void setAdapter() {

    }

    /**
     * 接收EventBus下载完成事件，刷新已下载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getDownloadServiceEvent(DownloadMessage event) {
        // Only DOWNLOAD_FINISH triggers a refresh; other download message types are ignored here.
        // The subscription is sticky, so a matching event posted earlier is delivered when the
        // fragment registers.
        if (event.type == Cons.DOWNLOAD_FINISH) {
            //更新已下载的列表
            initList();
        }
    }

    @OnClick(R.id.my_downloading)
    public void onViewClicked() {
        startActivity(DownloadingActivity.class);
    }

    /**
     * 初始化我的下载页面数据
     */
    public void initList() {
        // The header and its divider view are hidden together when the in-progress count is 0. For
        // example, a count of 3 shows both and sets the badge text to "3".
        int downloadingTotal = DownloadModel.getDownloadingNum();
        if (downloadingTotal == 0) {
            myDownloading.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
        } else {
            myDownloading.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.VISIBLE);
            downloadingNum.setText(String.valueOf(downloadingTotal));
        }
        //初始化已完成列表
        handleData();
        // handleData assigns a new list object, so the adapter has to be handed it again; changing
        // the old list would not be seen.
        downloadedAdapter.setNewData(downloadedListData);
    }

    private void handleData() {
        // Copies the values of the model's downloaded-course map, so the list order follows that
        // map's iteration order, and an empty map gives an empty list, which shows the empty view.
        downloadedListData = new ArrayList<>(DownloadModel.getDownloadedData().values());
        Log.i("zqdown", downloadedListData.size() + "已完成的集合数据");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter holds only DownloadedEntity items, so the cast holds for any position it
        // reports.
        DownloadedEntity info = (DownloadedEntity) adapter.getItem(position);
        info.getCourseName();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.COURSEID, info.getCourseId());
        bundle.putString(Constant.COURSE_NAME, info.getCourseName());
        // The course id, name and directory index go under the Constant keys, so the
        // downloaded-player screen has to read them with the same keys.
        bundle.putInt(Constant.COURSE_DIR_INDEX, info.getCourseIndex());
        // 点击后看到已下载的播放页面
        startActivity(DownloadedNewActivity.class, bundle);
    }
}
