/*
 * Shows the catalog tab of a live course detail screen. initData attaches the presenter and
 * requests the catalog for the stored user id and the host's courseId. showDataSuccess turns the
 * result into a two-level expandable list and expands it fully. The feedback, consult and share
 * buttons call into the host, so the host must be a LiveDetailNewAct.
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
import com.talrivel.newdemo.adapter.LiveCourseDetailCatalogAdapter;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.LiveDetailNewCatalogFrgContract;
import com.talrivel.newdemo.entity.LiveCourseDetailCatalogEntity;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.presenter.LiveDetailNewCatalogFrgPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：目录
 */
public class LiveDetailNewCatalogFrg extends BaseFragment<LiveDetailNewCatalogFrgPresenter, LiveCourseDetailCatalogEntity> implements LiveDetailNewCatalogFrgContract.View {
    @BindView(R.id.rcl_live_catalog)
    RecyclerView recyclerView;
    private LiveCourseDetailCatalogAdapter adapter;
    /**
     * Reused across responses: generateDatas clears it and fills it again instead of allocating a
     * new list.
     */
    private ArrayList<MultiItemEntity> entityList;
    private LiveDetailNewCatalogFrgPresenter presenter;
    /**
     * The host activity, assigned in initData and used by the feedback and share clicks.
     */
    LiveDetailNewAct activity;
    private String catalogId;

    @Override
    public void setAdapter() {
    }


    /**
     * Every response builds a fresh adapter and layout manager. The empty view and its text are
     * set before the adapter is attached, so an empty catalog shows the message.
     */
    @Override
    public void showDataSuccess(LiveCourseDetailCatalogEntity entity) {
        ArrayList<MultiItemEntity> entities = generateDatas(entity);
        adapter = new LiveCourseDetailCatalogAdapter(entities, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(R.layout.empty_expert_detail, recyclerView);
        ((TextView) adapter.getEmptyView().findViewById(R.id.nodata_tv)).setText("暂时没有直播目录");
        recyclerView.setAdapter(adapter);
        // Expanding needs the sub items that generateDatas attached to each parent.
        adapter.expandAll(); //全部展开
    }

    @Override
    public void showDataError(String message) {
        showShortToast(message);
    }

    @Override
    protected void initView() {
        LiveCourseDetailEntity entity = (LiveCourseDetailEntity) getArguments().get("liveDetail");
    }

    /**
     * 产生全部的数据
     */
    private ArrayList<MultiItemEntity> generateDatas(LiveCourseDetailCatalogEntity entity) {
        if (entityList == null) {
            entityList = new ArrayList<>();
        } else {
            entityList.clear();
        }
        List<LiveCourseDetailCatalogEntity.EntityBean> entityBeanList = entity.getEntity();
        // A null entity list gives an empty result, which makes the adapter show its empty view.
        if (entityBeanList != null) {
            for (int i = 0; i < entityBeanList.size(); i++) {
                entityList.add(entityBeanList.get(i));
                if (entityBeanList.get(i).getChildCourseCatalogList() != null && !entityBeanList.get(i).hasSubItem()) {
                    for (int j = 0; j < entityBeanList.get(i).getChildCourseCatalogList().size(); j++) {
                        entityBeanList.get(i).getChildCourseCatalogList().get(j).setSort(j);
                        entityBeanList.get(i).addSubItem(entityBeanList.get(i).getChildCourseCatalogList().get(j));
                    }
                }
            }
        }
        return entityList;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_live_detail_new_catalog;
    }

    @Override
    public void applyResult() {

    }

    @Override
    protected void doRetry() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Attach before the request so the presenter's callbacks reach this fragment; presenter
        // was stored by getPresenter.
        presenter.attachView(this, getActivity());
        int userId = PreferencesUtils.getInt(getActivity(), Constant.USERIDKEY);
        // Both the cast and courseId require the host to be a LiveDetailNewAct.
        presenter.getLiveCourseCatalog(userId, ((LiveDetailNewAct) getActivity()).courseId);
        activity = (LiveDetailNewAct) getActivity();
    }

    @Override
    public LiveDetailNewCatalogFrgPresenter getPresenter() {
        presenter = new LiveDetailNewCatalogFrgPresenter(getContext());
        return presenter;
    }

    /**
     * Feedback and share go through the activity field set in initData, and consult casts
     * getActivity directly; both paths reach the same host.
     */
    @OnClick({R.id.rb_feedback, R.id.rb_consult, R.id.rb_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_feedback://反馈
                activity.feedback();
                break;
            case R.id.rb_consult://咨询
                ((LiveDetailNewAct) getActivity()).openAdvisory();
                break;
            case R.id.rb_share://分享
                activity.share();
                break;
        }
    }
}
