/*
 * Shows a live course's catalog in a RecyclerView as chapters with their sections nested beneath
 * them. getPresenter must create the presenter before initData attaches this view to it and
 * requests the catalog with the saved user id and the host activity's courseId. showDataSuccess
 * flattens the response through generateDatas, installs a fresh adapter with an empty-state
 * message and expands all chapters, while showDataError only shows a toast. Bottom-bar clicks are
 * forwarded to the host ClassroomLiveDetailActivity.
 */
package com.talrivel.newdemo.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.adapter.ClassroomLiveCatalogAdapter;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.LiveDetailNewCatalogFrgContract;
import com.talrivel.newdemo.entity.LiveCourseDetailCatalogEntity;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.presenter.LiveDetailNewCatalogFrgPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassroomLiveCatalogFragment extends BaseFragment<LiveDetailNewCatalogFrgPresenter, LiveCourseDetailCatalogEntity>
        implements LiveDetailNewCatalogFrgContract.View {

    private ClassroomLiveCatalogAdapter adapter;
    @BindView(R.id.rcl_live_catalog)
    RecyclerView recyclerView;

    /**
     * generateDatas clears and refills this one list on every call, so a later load also empties
     * the list an earlier adapter was given.
     */
    private ArrayList<MultiItemEntity> entityList;
    private LiveDetailNewCatalogFrgPresenter presenter;
    /**
     * Set in initData after the catalog request; the feedback and share clicks depend on it being
     * assigned.
     */
    ClassroomLiveDetailActivity activity;
    private String catalogId;

    @Override
    public void showDataError(String errorMsg) {
        showShortToast(errorMsg);
    }

    @Override
    public void showDataSuccess(LiveCourseDetailCatalogEntity data) {
        ArrayList<MultiItemEntity> entities = generateDatas(data);
        adapter = new ClassroomLiveCatalogAdapter(entities, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflates the empty view into the RecyclerView so getEmptyView below can find its text
        // view; it shows when no chapters come back.
        adapter.setEmptyView(R.layout.empty_expert_detail, recyclerView);
        TextView textView = adapter.getEmptyView().findViewById(R.id.nodata_tv);
        textView.setText("暂时没有直播目录");

        recyclerView.setAdapter(adapter);

        // 默认全部展开
        adapter.expandAll();
    }

    @Override
    public void setAdapter() {

    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_detail_catalog_layout;
    }

    @Override
    protected void initView() {
        LiveCourseDetailEntity liveDetail = (LiveCourseDetailEntity) getArguments().get("liveDetail");
    }

    /**
     * Chapters become top-level rows and their sections become sub-items. For a chapter with three
     * sections, the returned list holds only the chapter, the sections get sort 0, 1 and 2, and
     * they appear as rows once the adapter expands the chapter.
     */
    private ArrayList<MultiItemEntity> generateDatas(LiveCourseDetailCatalogEntity data) {
        if (entityList == null) {
            entityList = new ArrayList<>();
        } else {
            entityList.clear();
        }
        // Chapters from the response. The method's result is built in the entityList field.
        List<LiveCourseDetailCatalogEntity.EntityBean> chapters = data.getEntity();
        // A null chapter list yields an empty result, which leaves the adapter showing its empty
        // view.
        if (chapters != null) {
            // The hasSubItem check stops a chapter object passed in again from getting its
            // sections added a second time.
            for (int i = 0; i < chapters.size(); i++) {
                // 将所有的数据都放在数组的一级目录下面
                entityList.add(chapters.get(i));
                // 尚未加入子项的章节，把它的小节作为子项加入
                if (chapters.get(i).getChildCourseCatalogList() != null &&
                        !chapters.get(i).hasSubItem()) {
                    // 在每一个二级数组中加入三级数组的数据
                    for (int j = 0; j < chapters.get(i).getChildCourseCatalogList().size(); j++) {
                        // 记录小节在章节中的位置
                        chapters.get(i).getChildCourseCatalogList().get(j).setSort(j);
                        // 加入二级数组中
                        chapters.get(i).addSubItem(chapters.get(i).getChildCourseCatalogList().get(j));
                    }
                }
            }
        }
        return entityList;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter.attachView(this, getActivity());
        int userId = PreferencesUtils.getInt(getActivity(), Constant.USERIDKEY);
        // Assumes the host is ClassroomLiveDetailActivity and reads its courseId field directly;
        // any other host throws ClassCastException here.
        presenter.getLiveCourseCatalog(userId, ((ClassroomLiveDetailActivity) getActivity()).courseId);
        activity = (ClassroomLiveDetailActivity) getActivity();
    }

    @Override
    protected void doRetry() {

    }

    @Override
    public void applyResult() {

    }

    /**
     * Makes a new presenter on each call and stores it in the field that initData attaches to.
     */
    @Override
    public LiveDetailNewCatalogFrgPresenter getPresenter() {
        presenter = new LiveDetailNewCatalogFrgPresenter(getContext());
        return presenter;
    }

    /**
     * Routes the three bottom buttons by view id to the matching host activity action.
     */
    @OnClick({R.id.rb_feedback, R.id.rb_share, R.id.rb_consult})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_feedback:
                activity.feedback();
                break;
            case R.id.rb_share:
                activity.share();
                break;
            case R.id.rb_consult:
                ((ClassroomLiveDetailActivity) getActivity()).openAdvisory();
                break;

        }
    }
}
