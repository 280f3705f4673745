/*
 * Shows one class from the intent extras and lets the user join it. initData reads the id, name
 * and picture path, fills the title and the head picture, and wires the back and join buttons. A
 * join click either sends a guest to LoginActivity or asks SearchCoursePresenter to add the class.
 * The reply comes back in onAddClassSuccess as a toast. The other CourseListContract.View
 * callbacks are left empty, since this screen asks for no course or class lists.
 */
package com.talrivel.newdemo.community;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.CourseListContract;
import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.presenter.SearchCoursePresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.UriUtils;

/**
 * One class (extras CLASS_ID_KEY, CLASS_NAME, USER_HEAD_URL): its name and picture, and joining it
 * (a guest is sent to login).
 */
public class ClassDetailsActivity extends BaseActivity<SearchCoursePresenter, CourseListEntity> implements CourseListContract.View {

    /**
     * Kept from the extras so that the join click, which runs later, sends this same id.
     */
    private String classId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_details;
    }

    @Override
    protected View injectTarget() {
        // Null names no view to host the loading, retry, empty or network-error states;
        // StateViews.wrap gives null for a null target.
        return null;
    }

    @Override
    public SearchCoursePresenter getPresenter() {
        // Each call builds a new presenter that is given this screen.
        return new SearchCoursePresenter(this);
    }

    @Override
    protected void initData() {
        // Attach first: the presenter's view stays null until then, and the join reply reaches
        // this screen through it.
        mPresenter.attachView(this, this);
        classId = getIntent().getStringExtra(Constant.CLASS_ID_KEY);
        ((TextView) findViewById(R.id.class_details_title)).setText(getIntent().getStringExtra(Constant.CLASS_NAME));
        ((SimpleDraweeView) findViewById(R.id.class_details_head)).setImageURI(
                UriUtils.getUri(Constant.ONLINEPIC, getIntent().getStringExtra(Constant.USER_HEAD_URL)));
        findViewById(R.id.class_details_back).setOnClickListener(v -> finish());
        findViewById(R.id.class_details_join).setOnClickListener(v -> {
            // A user id equal to USERDEFAULTID marks a guest, who must log in before joining;
            // bundleHere goes along to the login screen.
            if (localUserId == Constant.USERDEFAULTID) {
                startActivity(LoginActivity.class, bundleHere);
            } else {
                mPresenter.addClass(classId);
            }
        });
    }

    @Override
    public void onAddClassSuccess(AddClassEntity result) {
        showShortToast(result.getMessage());
    }

    @Override
    public void showDataSuccess(CourseListEntity data) {
    }

    @Override
    public void showVocationData(VocationNewEntity vocationEntity) {
    }

    @Override
    public void showClassListData(ClassAllEntity data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
