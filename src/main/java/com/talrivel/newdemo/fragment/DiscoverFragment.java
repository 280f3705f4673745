/*
 * Shows the discover page, a grid of entries that each open another screen. The binding class
 * fills the title and back-button fields and sends clicks to onViewClicked. initData then sets the
 * title and hides the back button. Clicks are dispatched by view id to the matching activity. Most
 * other base-class hooks are left empty.
 */
package com.talrivel.newdemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.ClassroomLiveListActivity;
import com.talrivel.newdemo.activity.CourseListActivity;
import com.talrivel.newdemo.activity.InformationListActivity;
import com.talrivel.newdemo.activity.TeacherActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.main.LiveListNewAct;

/**
 * 功能：发现页面
 */
public class DiscoverFragment extends BaseFragment {


    /**
     * Filled in by DiscoverFragment_ViewBinding before initData uses it.
     */
    @BindView(R.id.toolbar_public_title)
    TextView toolbarPublicTitle;
    @BindView(R.id.toolbar_public_back)
    ImageView toolbarPublicBack;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is fixed text set here, not a string resource.
        toolbarPublicTitle.setText("发现");
        // The discover page has no back navigation, so the shared toolbar's back button is removed
        // from the layout.
        toolbarPublicBack.setVisibility(View.GONE);
    }

    @Override
    protected void showFragment() {

    }

    @Override
    protected void doRetry() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initView() {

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
     * One handler serves all eight entries, and the id of the clicked view picks the branch; any
     * id added to the annotation needs a case below or it falls through to default.
     */
    @OnClick({R.id.ll_discover_course, R.id.ll_discover_courseType2, R.id.ll_discover_live, R.id.ll_discover_more, R.id.ll_discover_news, R.id.ll_discover_teacher,R.id.ll_discover_live_classroom,R.id.ll_discover_live2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_discover_course:
                //课程列表页面
                Bundle courseBundle = new Bundle();
                // The three course entries open the same list screen and differ only in
                // "courseCategory": ll_discover_course passes 2, ll_discover_courseType2 passes 1
                // and ll_discover_live2 passes 3.
                courseBundle.putInt("courseCategory", 2);
                startActivity(CourseListActivity.class, courseBundle);
                break;
            case R.id.ll_discover_courseType2:
                //课程列表页面
                Bundle courseBundle2 = new Bundle();
                courseBundle2.putInt("courseCategory", 1);
                startActivity(CourseListActivity.class, courseBundle2);
                break;
            //直播列表。
            case R.id.ll_discover_live:
                startActivity(new Intent(getContext(), LiveListNewAct.class));
                break;
            case R.id.ll_discover_live2:    //课程列表页面
                Bundle courseBundle3 = new Bundle();
                courseBundle3.putInt("courseCategory", 3);
                startActivity(CourseListActivity.class, courseBundle3);
                break;
            // The "more" entry still gets a click listener but does nothing when clicked.
            case R.id.ll_discover_more:
                break;
            //资讯。
            case R.id.ll_discover_news:
                startActivity(new Intent(getContext(), InformationListActivity.class));
                break;
            //名师。
            case R.id.ll_discover_teacher:
                startActivity(new Intent(getContext(), TeacherActivity.class));
                break;
            //直播课程
            case R.id.ll_discover_live_classroom:
                startActivity(new Intent(getContext(), ClassroomLiveListActivity.class));
                break;
            default:
                break;
        }
    }
}
