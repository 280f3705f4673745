/*
 * Hosts a ChooseLessonExperFragment in the R.id.fragment container and closes when the back icon
 * is tapped. The data, adapter and result callbacks that BaseActivity requires are left empty.
 */
package com.talrivel.newdemo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.fragment.ChooseLessonExperFragment;

public class TeacherActivity extends BaseActivity {
    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher;
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    protected void initData() {
        // The tag lookup finds a fragment that the FragmentManager restored after the activity was
        // recreated, so a new instance is added only when none exists.
        Fragment teacherFragment = getSupportFragmentManager().findFragmentByTag("teacher_Fragment_tag");
        if (teacherFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment, ChooseLessonExperFragment.getInstance(), "teacher_Fragment_tag");
            transaction.commit();
        }
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public void showDataSuccess(Object entity) {

    }

    @Override
    public void showDataError(String message) {

    }


    @Override
    public void applyResult() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
       // Only iv_back is bound to this handler, so the id check passes for every click routed
       // here.
       if(view.getId()==R.id.iv_back){
           finish();
       }
    }
}
