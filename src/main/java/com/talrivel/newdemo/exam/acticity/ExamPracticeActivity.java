/*
 * Shows a subject's practice points as a two-level expandable list and starts a practice exam for
 * the point the user taps. start passes the subject id in the "subjectId" extra, initData reads it
 * back and asks the presenter for the points, and showDataSuccess turns the reply into list items
 * through generateDatas. A tapped point's id goes with the subject id to the presenter's
 * startPointExam, and showPointExam opens ExamBeginAcitivity with the created exam's entity.
 * reloadActivity repeats the first request with the stored subject id.
 */
package com.talrivel.newdemo.exam.acticity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.exam.adapter.ExamSitesAdapter;
import com.talrivel.newdemo.exam.contract.ExamPracticeContract;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.ExamSitesEntity;
import com.talrivel.newdemo.exam.presenter.ExamPracticePresenter;
import com.talrivel.newdemo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc   :  练习列表
 */
public class ExamPracticeActivity extends BaseActivity<ExamPracticePresenter, ExamSitesEntity> implements ExamPracticeContract.View, ExamSitesAdapter.OnLoreIdClickListener {

    @BindView(R.id.exam_sites_recyclerView)
    RecyclerView examSitesRecyclerView;
    @BindView(R.id.exam_sites_back)
    ImageView examSitesBack;
    /**
     * Read from the intent in initData, then reused by reloadActivity and onLoreIdClick, so both
     * repeat the request for the same subject.
     */
    private String subjectId;
    private LinearLayoutManager layoutManager;
    private ExamPracticePresenter presenter;
    private ExamSitesAdapter examSitesAdapter;
    /**
     * Reused across responses: generateDatas clears it instead of allocating a new list, and the
     * adapter built in showDataSuccess holds this same list.
     */
    private ArrayList<MultiItemEntity> leveloneDatas;

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void start(Context context, String subjectId) {
        Intent intent = new Intent(context, ExamPracticeActivity.class);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.exam_sites_state_view);
    }

    @Override
    protected void reloadActivity() {
        presenter.getExamPractice(String.valueOf(subjectId));
    }

    @Override
    public ExamPracticePresenter getPresenter() {
        // Kept in presenter because initView, initData and reloadActivity call it directly, so the
        // attachView call in initView needs this to have run first.
        presenter = new ExamPracticePresenter(this);
        return presenter;
    }

    @Override
    public void setAdapter() {

    }

    @Override
    protected void initView() {
        presenter.attachView(this,this);
        // Only created here; it is attached to the RecyclerView in showDataSuccess together with
        // the adapter.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void initData() {
        subjectId = getIntent().getStringExtra("subjectId");
        presenter.getExamPractice(String.valueOf(subjectId));
    }

    @Override
    public void showDataSuccess(ExamSitesEntity data) {
        ArrayList<MultiItemEntity> datas = generateDatas(data);
        // A new adapter is built for each successful response, so a reload replaces the shown list
        // rather than appending to it. expandAll then opens every level-one item so its sub-items
        // show without a tap.
        examSitesAdapter = new ExamSitesAdapter(datas);
        examSitesAdapter.setOnLoreIdClickListener(this);
        examSitesRecyclerView.setAdapter(examSitesAdapter);
        examSitesRecyclerView.setLayoutManager(layoutManager);
        examSitesAdapter.expandAll();
    }

    /**
     * 封装数据
     *
     * @param data
     * @return
     */
    private ArrayList<MultiItemEntity> generateDatas(ExamSitesEntity data) {
        if (leveloneDatas == null) {  //初始化两级菜单列表
            leveloneDatas = new ArrayList<>();
        } else {
            leveloneDatas.clear();
        }
        // Only level-one entries go into the returned list; their children are attached as
        // sub-items and reach the screen when the adapter expands the parent.
        List<ExamSitesEntity.EntityBean> praticeData = data.getEntity();
        for (int i = 0; i < praticeData.size(); i++) {
            leveloneDatas.add(praticeData.get(i));
            if (praticeData.get(i).getSonLoresetPoint() != null) { //加载子节点
                // The hasSubItem check stops children being added twice if this runs again on the
                // same entity objects: an entry with three child points keeps three sub-items, not
                // six. Entries whose child list is null stay without sub-items.
                if (!praticeData.get(i).hasSubItem()) {
                    for (int j = 0; j < praticeData.get(i).getSonLoresetPoint().size(); j++) {
                        praticeData.get(i).addSubItem(praticeData.get(i).getSonLoresetPoint().get(j));
                    }
                }
            }
        }
        return leveloneDatas;
    }

    @Override
    public void showDataError(String msg) {
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showPointExam(CreateCustomExamEntity data) {
        ExamBeginAcitivity.start(this,data.getEntity());
    }

    @Override
    public void applyResult() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_sites;
    }

    @Override
    public void onLoreIdClick(String loreId) {
        Log.i("wtf", "知识体系Id：" + loreId);
        // The request goes through the inherited mPresenter and pairs the tapped point id with the
        // subject id taken from the intent.
        mPresenter.startPointExam(loreId, subjectId);
    }

    @OnClick(R.id.exam_sites_back)
    public void onViewClicked() {
        finish();
    }
}
