package com.talrivel.newdemo.activity;

import android.view.View;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.fragment.StudyFragment;

/**
 * The study page (StudyFragment) on a screen of its own; the extras are the page's arguments
 * ("download" opens it on its download page).
 */
public class StudyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_study;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.study_content) == null) {
            StudyFragment study = StudyFragment.getInstance();
            study.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.study_content, study).commit();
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
