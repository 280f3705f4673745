/*
 * Loads the user's chosen subjects with a signed request keyed by localUserId, and shows each
 * subject as a title with its child subject names joined below. The same load serves the first
 * display, a retry and the return from LearningAddActivity, so a successful add shows at once.
 * Only the latest request is kept, and it is disposed when the screen unregisters.
 */
package com.talrivel.newdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.ExamMajorTvEntity;
import com.talrivel.newdemo.model.ExamMainNewModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.disposables.Disposable;

/**
 * 我的学习方向 (from the personal centre): the subjects the user chose to learn, each with its chosen
 * child subjects; "添加学习方向" opens LearningAddActivity (LEARNING_FLAG = LEARNING_SUB) and the
 * list reloads when it returns RESULT_OK.
 */
public class LearningActivity extends BaseActivity {

    /**
     * Request code that ties the add screen's result back to onActivityResult.
     */
    private static final int REQUEST_ADD = 100;
    private Disposable request;
    private final BaseQuickAdapter<ExamMajorTvEntity.EntityBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<ExamMajorTvEntity.EntityBean, BaseViewHolder>(R.layout.item_me_simple, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, ExamMajorTvEntity.EntityBean item) {
                    // Puts 、 only between names: children A and B give "A、B". A null or empty
                    // child list leaves the subtitle blank.
                    StringBuilder children = new StringBuilder();
                    if (item.getChildSubjectList() != null) {
                        for (ExamMajorTvEntity.EntityBean.ChildSubjectListBean child : item.getChildSubjectList()) {
                            children.append(children.length() == 0 ? "" : "、").append(child.getSubjectName());
                        }
                    }
                    helper.setText(R.id.item_simple_title, item.getSubjectName());
                    helper.setText(R.id.item_simple_sub, children.toString());
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_learning;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.learning_recycler);
    }

    @Override
    protected void initData() {
        findViewById(R.id.learning_back).setOnClickListener(v -> finish());
        findViewById(R.id.learning_add).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.LEARNING_FLAG, Constant.LEARNING_SUB);
            startActivityForResult(LearningAddActivity.class, bundle, REQUEST_ADD);
        });
        RecyclerView list = findViewById(R.id.learning_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        // localUserId is converted once so the signed parameter and the request argument carry the
        // same text.
        String userId = String.valueOf(localUserId);
        // Resets the shared parameter helper so earlier values do not enter the sign. The time
        // stamp is then read from the same map the sign is computed over.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("userId", userId);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        showLoadingView();
        request = new ExamMainNewModel().getMajorTv(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId).subscribe(entity -> {
            // A failed reply shows its message and the retry view, and a missing or empty list
            // shows the empty view. Only a non-empty list reaches the adapter.
            if (!entity.isSuccess()) {
                showDataError(entity.getMessage());
                showRetryView();
            } else if (entity.getEntity() == null || entity.getEntity().isEmpty()) {
                showEmptyView("还没有选择学习方向");
            } else {
                showContentView();
                adapter.setNewData(entity.getEntity());
            }
        }, e -> showNetErrorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen finished with RESULT_OK, which LearningAddActivity sets
        // after saving. A back press returns RESULT_CANCELED and leaves the list as it was.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            load();
        }
    }

    @Override
    protected void reloadActivity() {
        load();
    }

    @Override
    public void unRegisterSomething() {
        if (request != null) {
            request.dispose();
        }
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
