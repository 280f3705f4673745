/*
 * Runs the exam home screen. The presenter loads the current subject/major label and the user's
 * exam statistics, and its callbacks fill the text views and the circular wave. Clicks open the
 * exam activities, but only for a logged-in user. lastSelectSubjectIds and custom come from the
 * statistics callback: the first decides whether the two practice entries may open, and the second
 * is passed on to the free-paper screen. Both loads run again after the subject picker returns
 * RESULT_OK and on a LoginEvent. initView and initData both use examMainNewPresenter, so
 * getPresenter must have run first to store it.
 */
package com.talrivel.newdemo.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gelitenight.waveview.library.WaveView;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.ExamMainNewContract;
import com.talrivel.newdemo.entity.ExamMajorTvEntity;
import com.talrivel.newdemo.entity.LoginEvent;
import com.talrivel.newdemo.exam.acticity.ExamErrorTestActivity;
import com.talrivel.newdemo.exam.acticity.ExamFreeTestPaperActivity;
import com.talrivel.newdemo.exam.acticity.ExamMyHistoryActivity;
import com.talrivel.newdemo.exam.acticity.ExamPracticeActivity;
import com.talrivel.newdemo.exam.acticity.ExamRealTopicTestActivity;
import com.talrivel.newdemo.exam.acticity.ExamSubjectNewAct;
import com.talrivel.newdemo.exam.entity.MyExamCountEntity;
import com.talrivel.newdemo.presenter.ExamMainNewPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.ToastUtil;
import com.talrivel.newdemo.widget.WaveHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 考试首页
 */
public class ExamMainNewFragment extends BaseFragment<ExamMainNewPresenter, ExamMajorTvEntity> implements ExamMainNewContract.View {

    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.toolbar_public_back)
    ImageView toolbarPublicBack;
    @BindView(R.id.toolbar_public_title)
    TextView toolbarPublicTitle;
    @BindView(R.id.to_subject_major)
    TextView toSubjectMajor;
    @BindView(R.id.circle_waveview)
    WaveView circleWaveview;
    @BindView(R.id.exam_right_percent)
    TextView examRightPercent;
    @BindView(R.id.exam_totalNum)
    TextView examTotalNum;
    @BindView(R.id.exam_score)
    TextView examScore;
    @BindView(R.id.exam_paperNum)
    TextView examPaperNum;
    @BindView(R.id.exam_time)
    LinearLayout exam_time;
    @BindView(R.id.test_sites)
    LinearLayout test_sites;
    @BindView(R.id.wrong_test)
    LinearLayout wrong_test;
    @BindView(R.id.free_group)
    LinearLayout free_group;
    @BindView(R.id.real_test)
    LinearLayout real_test;
    @BindView(R.id.title_lin)
    LinearLayout title_lin;

    /**
     * White border of the given width, applied to the wave view in initView.
     */
    private int mBorderColor = Color.parseColor("#ffffff");
    private int mBorderWidth = 5;
    /**
     * The wave animation currently running; every refresh cancels it before making a new one, so
     * at most one animates at a time.
     */
    private WaveHelper waveHelper;
    private ExamMainNewPresenter examMainNewPresenter;
    private String custom;
    /**
     * Null or empty means no subject is chosen yet; test_sites and wrong_test then send the user
     * to the subject picker instead of a practice screen.
     */
    private String lastSelectSubjectIds;
    /**
     * Id of the first child subject of the first subject returned to onMajorTvSuccess.
     */
    private int childSubjectId = 0;
    /**
     * Request code for the subject picker.
     */
    private static final int MAJOR = 0x1;

    @Override
    public void setAdapter() {

    }

    @Override
    public void showDataSuccess(ExamMajorTvEntity examMajorTvEntity) {

    }

    /**
     * On a failed statistics load, every figure shows zero and the wave restarts at level 0. The
     * subject ids are cleared, so the practice entries fall back to the picker.
     */
    @Override
    public void showDataError(String message) {
        lastSelectSubjectIds = "";
        examTotalNum.setText("0");
        examPaperNum.setText("0");
        examScore.setText("0.0");
        examRightPercent.setText("0.0");
        num.setText("0");
        // Cancel the old helper before replacing it, or the previous animation would keep driving
        // the same view.
        if (waveHelper != null) waveHelper.cancel();
        waveHelper = new WaveHelper(circleWaveview, 0.00f);
        waveHelper.start();
    }

    /**
     * When the fragment is shown to a guest (USERDEFAULTID), the label goes back to the
     * placeholder, so a subject name from an earlier session is not left visible.
     */
    @Override
    protected void showFragment() {
        super.showFragment();
        if (localUserId == Constant.USERDEFAULTID) {
            toSubjectMajor.setText("科目/专业");
        }
    }

    @Override
    protected void doRetry() {

    }

    @Override
    protected void initView() {
        circleWaveview.setShapeType(WaveView.ShapeType.CIRCLE);
        circleWaveview.setBorder(mBorderWidth, mBorderColor);
        // The first two hex digits are alpha, so both wave layers are drawn translucent.
        int bottomColor = Color.parseColor("#300000CD");
        int topColor = Color.parseColor("#309400D3");
        circleWaveview.setWaveColor(bottomColor, topColor);

        // The presenter must be attached before initData issues requests, so that its callbacks
        // reach this view.
        examMainNewPresenter.attachView(this, getActivity());
        toolbarPublicBack.setVisibility(View.GONE);
        toolbarPublicTitle.setText("考试");
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_exam_main_new;
    }

    @Override
    public void applyResult() {

    }

    /**
     * A new presenter is created on every call and kept in examMainNewPresenter; every later call
     * uses that stored instance.
     */
    @Override
    public ExamMainNewPresenter getPresenter() {
        examMainNewPresenter = new ExamMainNewPresenter(getActivity());
        return examMainNewPresenter;
    }

    /**
     * Two separate requests; their results arrive in onMajorTvSuccess and onExamDataSuccess, in
     * either order.
     */
    @Override
    protected void initData(Bundle bundle) {
        examMainNewPresenter.getMajorTv();
        examMainNewPresenter.getExamData();
    }

    /**
     * The user id is read again from preferences on each click, so a login or logout made
     * elsewhere is seen. A guest is sent to LoginActivity with bundleHere, and no entry opens.
     */
    @OnClick({R.id.to_subject_major, R.id.exam_time, R.id.test_sites, R.id.wrong_test, R.id.free_group, R.id.real_test})
    public void onViewClicked(View view) {
        localUserId = PreferencesUtils.getInt(getActivity(), Constant.USERIDKEY);
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
            return;
        }
        switch (view.getId()) {
            case R.id.to_subject_major://科目/专业
                Intent intent = new Intent(getActivity(), ExamSubjectNewAct.class);
                // Started for a result so that a RESULT_OK return reloads the label and
                // statistics. The fallback pickers below use startActivity and trigger no reload.
                startActivityForResult(intent, MAJOR);
                break;
            case R.id.exam_time://考试记录
                startActivity(ExamMyHistoryActivity.class);
                break;
            case R.id.test_sites://考点练习
                // TextUtils.isEmpty treats null and "" alike, so this branch covers both the
                // never-loaded case and the case cleared by showDataError.
                if (TextUtils.isEmpty(lastSelectSubjectIds)) {
                    ToastUtil.show("需选择科目后进行考点练习",Toast.LENGTH_SHORT);
                    startActivity(ExamSubjectNewAct.class);
                } else {
                    ExamPracticeActivity.start(getActivity(), lastSelectSubjectIds);
                }
                break;
            case R.id.wrong_test://错题练习
                if (TextUtils.isEmpty(lastSelectSubjectIds)) {
                    ToastUtil.show("需选择科目后进行错题练习",Toast.LENGTH_SHORT);
                    startActivity(ExamSubjectNewAct.class);
                } else {
                    ExamErrorTestActivity.start(getActivity(), lastSelectSubjectIds);
                }
                break;
            case R.id.free_group://自制试卷
                Bundle bundle = new Bundle();
                // custom holds the value from the last successful statistics load, or null if none
                // has succeeded yet.
                bundle.putString("custom", custom);
                startActivity(ExamFreeTestPaperActivity.class, bundle);
                break;
            case R.id.real_test://真题考
                startActivity(ExamRealTopicTestActivity.class);
                break;
        }
    }

    /**
     * Only the subject picker's request code with RESULT_OK reloads the data; a cancelled pick
     * leaves the screen as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MAJOR:
                if (resultCode == Activity.RESULT_OK) {
                    examMainNewPresenter.getMajorTv();
                    examMainNewPresenter.getExamData();
                }
                break;
        }
    }

    /**
     * For a logged-in user the label is built as first subject name + "/" + the name of its first
     * child, so subject A whose first child is B shows "A/B". A guest or a null entity list shows
     * the placeholder instead.
     */
    @Override
    public void onMajorTvSuccess(ExamMajorTvEntity entity) {
        localUserId = PreferencesUtils.getInt(getActivity(), Constant.USERIDKEY);
        if (entity.getEntity() != null) {
            if (localUserId == Constant.USERDEFAULTID) {
                toSubjectMajor.setText("科目/专业");
            } else {
                toSubjectMajor.setText(entity.getEntity().get(0).getSubjectName() + "/" + entity.getEntity().get(0).getChildSubjectList().get(0).getSubjectName());
                childSubjectId = entity.getEntity().get(0).getChildSubjectList().get(0).getId();
            }
        } else {
            toSubjectMajor.setText("科目/专业");
        }
    }

    /**
     * Copies the statistics strings into the views and keeps the subject ids and custom for later
     * clicks.
     */
    @Override
    public void onExamDataSuccess(MyExamCountEntity entity) {
        lastSelectSubjectIds = entity.getEntity().getLastSelectSubjectIds();
        examTotalNum.setText(entity.getEntity().getTotalCount());
        examPaperNum.setText(entity.getEntity().getExamCount());
        examScore.setText(entity.getEntity().getAverageScore());
        examRightPercent.setText(entity.getEntity().getAveragePrecision());
        num.setText(entity.getEntity().getRank());
        if (waveHelper != null) waveHelper.cancel();
        // AveragePrecision is a percentage string scaled to the wave's 0–1 level, so "85.0" gives
        // 85.0 / 100 = 0.85.
        waveHelper = new WaveHelper(circleWaveview, (float) Double.parseDouble(entity.getEntity().getAveragePrecision()) / 100.0f);
        waveHelper.start();
        custom = entity.getEntity().getCustom();
    }

    /**
     * Stops the wave animation so it does not keep running after the fragment releases its
     * resources.
     */
    @Override
    public void unRegisterSomething() {
        if (waveHelper != null) {
            waveHelper.cancel();
        }
    }

    /**
     * Runs on the main thread because both callbacks update views; after a login it reloads the
     * label and statistics for the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginEvent event) {
        examMainNewPresenter.getMajorTv();
        examMainNewPresenter.getExamData();
    }
}
