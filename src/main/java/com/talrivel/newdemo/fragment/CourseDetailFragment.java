/*
 * Loads the course detail on start, on retry and on Message 1104, and fills the detail views from
 * the reply. The same reply feeds the rest of the screen: a sticky share message for the other
 * tabs, fields and calls on a CourseDetailActivity host, and a 1102 message when the course is
 * bought. Clicks depend on isBuy and webUrl from the last reply. Play posts Message 1101 for the
 * host, an unbought course opens order submission, and taking a coupon re-fetches the list into
 * the open dialog.
 */
package com.talrivel.newdemo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.AdvisoryActivity;
import com.talrivel.newdemo.activity.CourseDetailActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.CourseDetailContract;
import com.talrivel.newdemo.entity.CourseCouponEntity;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.CourseFrgToAcMessage;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.presenter.CourseDetailPresenter;
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.widget.CourseCouponDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Course detail tab "详情": the course's description, teacher, counts and purchase state. It
 * hands the consult page, the purchase state and the share data to the host and the other tabs
 * (CourseDetailToOtherMessage 120 sticky, CourseFrgToAcMessage 1102 when bought), and starts
 * playing through the host's Message 1101.
 */
public class CourseDetailFragment extends BaseFragment<CourseDetailPresenter, CourseDetailEntity> implements CourseDetailContract.View {

    @BindView(R.id.course_detail_course_name)
    TextView courseDetailCourseName;
    @BindView(R.id.course_detail_teachers)
    TextView courseTeachers;
    @BindView(R.id.course_detail_validDay)
    TextView courseDetailValidDay;
    @BindView(R.id.course_detail_update_to)
    TextView courseDetailUpdateTo;
    @BindView(R.id.all_study_num)
    TextView allStudyNum;
    @BindView(R.id.course_detail_teacher_list_view)
    RecyclerView courseTeacherListView;
    @BindView(R.id.course_detail_activity_list_view)
    RecyclerView courseActivityListView;
    @BindView(R.id.course_detail_free_audition_rl)
    RelativeLayout courseDetailFreeAuditionRl;
    @BindView(R.id.course_detail_brief_content)
    TextView courseContent;
    @BindView(R.id.course_detail_service)
    TextView courseService;
    @BindView(R.id.go_play)
    TextView goPlay;
    @BindView(R.id.course_detail_is_free)
    TextView courseDetailIsFree;
    @BindView(R.id.member_msg)
    TextView memberMsg;
    @BindView(R.id.member_btn)
    LinearLayout memberBtn;
    @BindView(R.id.open_advisory)
    LinearLayout open_advisory;

    private int courseId;
    private String courseType;
    /**
     * Only forwarded to SubmitOrderActivity with the order data.
     */
    private String classId;
    /**
     * False until the first reply arrives, so a go_play click before then leads to the order page.
     */
    private boolean isBuy;
    /**
     * Null until the first reply, so the consult page can receive a null WEB_URL.
     */
    private String webUrl;
    /**
     * One dialog instance is reused, so a re-fetch after taking a coupon updates the dialog
     * already on screen.
     */
    private CourseCouponDialog courseCouponDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_course_detail;
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    public CourseDetailPresenter getPresenter() {
        return new CourseDetailPresenter(getActivity());
    }

    @Override
    protected void initView() {
        courseId = getArguments().getInt(Constant.COURSEID);
        courseType = getArguments().getString(Constant.COURSE_TYPE_KEY);
        classId = getArguments().getString(Constant.CLASS_ID_KEY);
        // This stand-in back end has no teacher cards, course activities or membership.
        courseTeacherListView.setVisibility(View.GONE);
        courseActivityListView.setVisibility(View.GONE);
        memberBtn.setVisibility(View.GONE);
        courseCouponDialog = new CourseCouponDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.attachView(this, getActivity());
        // Attaching first lets the detail reply reach showCourseDetailData.
        mPresenter.getCourseDetail(String.valueOf(courseId));
    }

    @Override
    protected void doRetry() {
        mPresenter.getCourseDetail(String.valueOf(courseId));
    }

    @Override
    public void showCourseDetailData(CourseDetailEntity.DetailEntity detailEntity) {
        CourseDetailEntity.DetailEntity.EntityBean course = detailEntity.getEntity();
        isBuy = course.isBuy();
        webUrl = detailEntity.getConsultationUrl();
        courseDetailCourseName.setText(course.getCourseName());
        // A null teacher name leaves just "讲师: ".
        courseTeachers.setText("讲师: " + (course.getTeacherName() == null ? "" : course.getTeacherName()));
        courseDetailValidDay.setText("有效期: " + course.getValidDay() + "天");
        courseDetailUpdateTo.setText("更新至: " + (course.getUpdateTo() == null ? "" : course.getUpdateTo()));
        allStudyNum.setText(course.getStudyNum() + "人学习");
        courseContent.setText(course.getSummary());
        courseService.setText(course.getCourseService());
        // A price of 0 or less shows "免费"; otherwise the yuan sign is joined to the price as
        // string concatenation formats it.
        String isFreeStr = course.getRealPrice() <= 0 ? "免费" : "￥" + course.getRealPrice();
        courseDetailIsFree.setText(isFreeStr);
        // The audition row shows only to a user who has not bought and only when the course allows
        // audition.
        courseDetailFreeAuditionRl.setVisibility(!isBuy && course.isAudition() ? View.VISIBLE : View.GONE);
        goPlay.setText(isBuy ? "开始学习" : "立即购买");

        CourseDetailToOtherMessage share = new CourseDetailToOtherMessage();
        share.what = 120;
        share.shareUrl = detailEntity.getShareUrl();
        share.courseName = course.getCourseName();
        share.courseDes = course.getSummary();
        share.orderNo = course.getOrderNo();
        // Posted sticky so a tab that subscribes later, such as the feedback tab, still receives
        // the share data and order number.
        EventBus.getDefault().postSticky(share);

        // In any other host these updates are skipped, but the share data and the 1102 message are
        // still sent.
        if (getActivity() instanceof CourseDetailActivity) {
            CourseDetailActivity host = (CourseDetailActivity) getActivity();
            host.webUrl = webUrl;
            host.isFreeStr = isFreeStr;
            host.isBuy = isBuy;
            if (course.isProgressSwitch()) {
                host.setVideoSeekBarEnabled();
            }
            // A course whose status is not 1 pops the off-line notice only for users who have not
            // bought it.
            if (course.getStatus() != 1 && !isBuy) {
                host.popOffLine();
            }
        }
        if (isBuy) {
            CourseFrgToAcMessage bought = new CourseFrgToAcMessage();
            bought.what = 1102;
            bought.orderNo = course.getOrderNo();
            bought.teacherId = course.getTeacherId();
            // A plain post, not sticky, so only subscribers registered at this moment get the
            // order number and teacher id.
            EventBus.getDefault().post(bought);
        }
    }

    /** 1104: the host came back (from login or an order); the purchase state may have changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAgain(Message message) {
        // The null check keeps a message delivered before the presenter exists from crashing.
        if (message.what == 1104 && mPresenter != null) {
            mPresenter.getCourseDetail(String.valueOf(courseId));
        }
    }

    @OnClick({R.id.course_detail_free_audition_rl, R.id.go_play, R.id.member_btn, R.id.open_advisory, R.id.take_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_detail_free_audition_rl:
                // The host plays the first item; the play check lets only audition items through.
                playInHost();
                break;
            case R.id.go_play:
                // Checks run in order: guest to login, buyer to play, otherwise to order
                // submission with the course, type and class.
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                } else if (isBuy) {
                    playInHost();
                } else {
                    startActivity(SubmitOrderActivity.class, BundleFactory.builder()
                            .putData(Constant.COURSEID, courseId)
                            .putData(Constant.COURSE_TYPE_KEY, courseType)
                            .putData(Constant.CLASS_ID_KEY, classId)
                            .putData(Constant.ORDER_TYPE_KEY, Constant.ORDER_COURSE)
                            .end());
                }
                break;
            case R.id.member_btn:
                // memberBtn is hidden in initView, so this case runs only if the button is shown
                // again.
                showShortToast(memberMsg.getText().toString());
                break;
            case R.id.open_advisory:
                startActivity(AdvisoryActivity.class, BundleFactory.builder().putData("WEB_URL", webUrl).end());
                break;
            case R.id.take_coupon:
                if (localUserId == Constant.USERDEFAULTID) {
                    startActivity(LoginActivity.class, bundleHere);
                } else {
                    // The reply comes back through setCourseCoupon.
                    mPresenter.getCourseCouponList(String.valueOf(courseId));
                }
                break;
        }
    }

    private void playInHost() {
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
            return;
        }
        Message message = new Message();
        message.what = 1101;
        // The host receives the buy state as a boxed Boolean and decides what may play.
        message.obj = isBuy;
        EventBus.getDefault().post(message);
    }

    @Override
    public void setCourseCoupon(List<CourseCouponEntity.EntityBean> couponEntities) {
        // Data is set before the isAdded check, so a dialog already showing gets the new list
        // without being shown twice.
        courseCouponDialog.setCouponData(couponEntities);
        if (!courseCouponDialog.isAdded()) {
            // The take listener is only set when the dialog is about to show; a successful take
            // comes back through takeCouponSuccess.
            courseCouponDialog.setOnTakeCouponListener(item -> mPresenter.takeCourseCoupon(item));
            courseCouponDialog.show(getFragmentManager(), "CourseCouponDialog");
        }
    }

    @Override
    public void takeCouponSuccess() {
        showShortToast("领取成功");
        // Re-fetches so the dialog reflects the coupon just taken.
        mPresenter.getCourseCouponList(String.valueOf(courseId));
    }

    /**
     * The feedback and play callbacks belong to other views of the contract and do nothing here.
     */
    @Override
    public void showCourseFeedBackData(CourseDetailEntity.FeedBackEntity feedBackEntity) {
    }

    @Override
    public void showBuyFeeResult(boolean isSuccess) {
    }

    @Override
    public void onPlayCodeSuccess(PlayInfoEntity playEntity) {
    }

    @Override
    public void showDataSuccess(CourseDetailEntity data) {
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void applyResult() {
    }
}
