/*
 * Shows the description page of a live course and handles its buttons. initView reads a
 * LiveCourseDetailEntity from the arguments and fills the name, teachers, validity, update,
 * learner count, service, rich-text details and activity list. onViewClicked opens consultation,
 * hands feedback, share and apply to the host LiveDetailNewAct, and sends users who are not logged
 * in to LoginActivity before applying or taking coupons. The coupon flow runs through the
 * presenter: getCourseCouponList leads to setCourseCoupon, which shows or refreshes the dialog,
 * and a taken coupon leads to takeCouponSuccess, which fetches the list again. isBuy switches
 * between the two button bars.
 */
package com.talrivel.newdemo.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.AdvisoryActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.adapter.LiveCourseDetailTeacherAdapter;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.contract.CourseDetailContract;
import com.talrivel.newdemo.entity.CourseCouponEntity;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.presenter.CourseDetailPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.widget.CourseCouponDialog;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailNewDescFrg extends BaseFragment<CourseDetailPresenter, CourseDetailEntity> implements CourseDetailContract.View {
    @BindView(R.id.live_detail_teacher_list_view)
    RecyclerView liveDetailTeacherListView;
    @BindView(R.id.live_detail_activity_list_view)
    RecyclerView liveDetailActivityListView;
    @BindView(R.id.ll_top)
    RadioGroup llTop;
    @BindView(R.id.ll_below)
    LinearLayout llBelow;
    @BindView(R.id.tv_apply_price)
    TextView tvApplyPrice;
    @BindView(R.id.live_detail_name)
    TextView liveDetailName;
    @BindView(R.id.live_detail_teachers)
    TextView liveDetailTeachers;
    @BindView(R.id.live_detail_validDay)
    TextView liveDetailValidDay;
    @BindView(R.id.live_detail_update_to)
    TextView liveDetailUpdateTo;
    @BindView(R.id.live_all_study_num)
    TextView liveAllStudyNum;
    @BindView(R.id.live_detail_service)
    TextView liveDetailService;
    @BindView(R.id.live_detail_content)
    TextView liveDetailContent;
    /**
     * Host activity, set in initData; the feedback, share and apply clicks call it, so it must be
     * set before those clicks arrive.
     */
    LiveDetailNewAct activity;
    /**
     * Consultation address taken from the arguments; when empty or null, the rb_consult click
     * shows a toast instead of opening AdvisoryActivity.
     */
    private String webUrl;
    /**
     * Course id from the arguments, sent as a string with each coupon-list request.
     */
    private int courseId;
    /**
     * A single dialog instance, so a second coupon list refreshes the dialog already on screen
     * instead of stacking another one.
     */
    private CourseCouponDialog courseCouponDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_live_detail_new_desc;
    }

    @Override
    protected int injectTarget() {
        return R.id.live_detail_content_layout;
    }

    @Override
    protected void initView() {
        courseCouponDialog = new CourseCouponDialog();
        liveDetailActivityListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Teacher avatars are laid out in one horizontal row.
        liveDetailTeacherListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        liveDetailActivityListView.setHasFixedSize(true);
        // The argument must hold a LiveCourseDetailEntity under "liveDetail", or this line or the
        // calls below throw.
        LiveCourseDetailEntity liveDetail = (LiveCourseDetailEntity) getArguments().get("liveDetail");
        courseId = liveDetail.getEntity().getId();
        liveDetailName.setText(liveDetail.getEntity().getCourseName());
        if (liveDetail.getEntity().getTeacherList() != null) {
            liveDetailTeacherListView.setAdapter(new TeacherHeaderAdapter(liveDetail.getEntity().getTeacherList()));
            // Names are joined with single spaces: for teachers A, B, C the first name is appended
            // alone because the buffer is still empty, then " B" and " C", giving "A B C". An
            // empty but non-null list leaves the text empty rather than showing the placeholder.
            StringBuilder buffer = new StringBuilder();
            for (int i = 0, size = liveDetail.getEntity().getTeacherList().size(); i < size; i++) {
                if (!TextUtils.isEmpty(buffer)) {
                    buffer.append(" ");
                    buffer.append(liveDetail.getEntity().getTeacherList().get(i).getTeacherName());
                } else {
                    buffer.append(liveDetail.getEntity().getTeacherList().get(i).getTeacherName());
                }
            }
            liveDetailTeachers.setText(buffer);
        } else {
            liveDetailTeachers.setText("暂无讲师");
        }
        // Empty details are skipped, so the content view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(liveDetail.getEntity().getDetails())) {
            RichText.from(liveDetail.getEntity().getDetails()).into(liveDetailContent);
        }
        liveDetailValidDay.setText(String.valueOf(liveDetail.getEntity().getValidDay()));
        if (!TextUtils.isEmpty(liveDetail.getEntity().getFreshCatalog())) {
            liveDetailUpdateTo.setText(liveDetail.getEntity().getFreshCatalog());
        } else liveDetailUpdateTo.setText("暂无更新");
        // The learner count is initBuyNum plus the profile's buyCount, e.g. 100 + 25 shows
        // "共有125人在学习此课程"; without a profile the view keeps its layout text.
        if (liveDetail.getEntity().getCourseProfile() != null) {
            liveAllStudyNum.setText("共有" + (liveDetail.getEntity().getInitBuyNum() + liveDetail.getEntity().getCourseProfile().getBuyCount()) + "人在学习此课程");
        }
        liveDetailService.setText("· " + liveDetail.getEntity().getCourseService());
        // A null or empty activity list is replaced by a one-item list holding the "暂无活动"
        // placeholder, so the list always shows a row.
        if (liveDetail.getCourseInfoActivity() != null && !liveDetail.getCourseInfoActivity().isEmpty()) {
            liveDetailActivityListView.setAdapter(new ActivityAdapter(liveDetail.getCourseInfoActivity()));
        } else {
            LiveCourseDetailEntity.CourseInfoActivityBean bean = new LiveCourseDetailEntity.CourseInfoActivityBean();
            bean.setActivityName("暂无活动");
            List<LiveCourseDetailEntity.CourseInfoActivityBean> list = new ArrayList<>();
            list.add(bean);
            liveDetailActivityListView.setAdapter(new ActivityAdapter(list));
        }
        webUrl = liveDetail.getConsultationUrl();
        teacherAdapter = new LiveCourseDetailTeacherAdapter(R.layout.item_live_course_detail_teacher, liveDetail.getEntity().getTeacherList());
    }

    @Override
    public CourseDetailPresenter getPresenter() {
        // Builds a new presenter bound to the host activity on every call.
        return new CourseDetailPresenter(getActivity());
    }

    @Override
    public void showCourseDetailData(CourseDetailEntity.DetailEntity result) {

    }

    @Override
    public void showCourseFeedBackData(CourseDetailEntity.FeedBackEntity result) {
    }

    @Override
    public void showDataSuccess(CourseDetailEntity result) {
    }

    @Override
    public void showDataError(String msg) {
    }

    @Override
    protected void initData(Bundle arguments) {
        // Attaching the view lets presenter results such as setCourseCoupon, takeCouponSuccess and
        // applyResult come back to this fragment. The cast below throws if the host is not a
        // LiveDetailNewAct.
        mPresenter.attachView(this, getActivity());
        activity = (LiveDetailNewAct) getActivity();
    }

    /**
     * One avatar per teacher, drawn so that each overlaps the next one.
     */
    private static class TeacherHeaderAdapter extends BaseQuickAdapter<LiveCourseDetailEntity.EntityBean.TeacherListBean, BaseViewHolder> {
        public TeacherHeaderAdapter(@Nullable List<LiveCourseDetailEntity.EntityBean.TeacherListBean> data) {
            super(R.layout.layout_item_course_teacher_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveCourseDetailEntity.EntityBean.TeacherListBean item) {
            ImageView itemView = helper.getView(R.id.item_course_teacher_image);
            // Loads the large mobile image of the teacher into the row's image view.
            Glide.with(mContext).load(item.getImageMap().getMobileUrlMap().getLarge()).into(itemView);
            // Every item but the last gets a right margin of -10 px so the next avatar overlaps
            // it. With three teachers, positions 0 and 1 get -10 and position 2 gets 0. Both
            // branches set the margin because recycled holders keep the previous item's params. No
            // header is added, so layout position equals data index.
            if (helper.getLayoutPosition() == (getData().size() - 1)) {
                // The cast requires the image view's parent in the item layout to be a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                itemView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                params.setMargins(0, 0, -10, 0);
                itemView.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void doRetry() {
    }

    /**
     * Rows show each activity name behind a "· " bullet, including the placeholder row.
     */
    private static class ActivityAdapter extends BaseQuickAdapter<LiveCourseDetailEntity.CourseInfoActivityBean, BaseViewHolder> {
        public ActivityAdapter(@Nullable List<LiveCourseDetailEntity.CourseInfoActivityBean> data) {
            super(R.layout.layout_item_course_activity_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveCourseDetailEntity.CourseInfoActivityBean item) {
            helper.setText(R.id.item_course_activity_name, "· " + item.getActivityName());
        }
    }


    @Override
    public void onPlayCodeSuccess(PlayInfoEntity entity) {

    }

    @Override
    public void setAdapter() {

    }

    LiveCourseDetailTeacherAdapter teacherAdapter;

    /**
     * Both click paths, the annotation and the binding class, arrive here; the branch is chosen by
     * view id.
     */
    @OnClick({R.id.rb_consult, R.id.rb_feedback, R.id.rb_share, R.id.ll_apply, R.id.ll_consult, R.id.take_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_consult:
                if (!TextUtils.isEmpty(webUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", webUrl);
                    startActivity(AdvisoryActivity.class, bundle);
                } else showShortToast("暂时没有咨询");
                break;
            case R.id.rb_feedback:
                activity.feedback();
                break;
            case R.id.rb_share:
                activity.share();
                break;
            case R.id.ll_apply:
                // A stored user id below 1 counts as not logged in. Login is opened with
                // TO_LOGIN_TYPE 2, and the apply is not retried here afterwards.
                if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra(Constant.TO_LOGIN_TYPE, 2);
                    startActivity(intent);
                } else activity.applyCourse();
                break;
            case R.id.ll_consult:
                ((LiveDetailNewAct) getActivity()).openAdvisory();
                break;
            case R.id.take_coupon:
                if (PreferencesUtils.getInt(mContext, Constant.USERIDKEY) < 1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra(Constant.TO_LOGIN_TYPE, 2);
                    startActivity(intent);
                } else {
                    // The loading view stays until a presenter callback that calls
                    // showContentView, such as setCourseCoupon, arrives.
                    showLoadingView();
                    mPresenter.getCourseCouponList(String.valueOf(courseId));
                }
                break;
        }
    }

    @Override
    public void showBuyFeeResult(boolean isSuccess) {

    }

    @Override
    public void applyResult() {
        showContentView();
    }

    /**
     * The first result opens the dialog with its take listener. While the dialog is visible, only
     * its data is replaced, so the refresh after taking a coupon updates the open dialog in place.
     */
    @Override
    public void setCourseCoupon(List<CourseCouponEntity.EntityBean> result) {
        showContentView();
        if (!courseCouponDialog.isVisible()) {
            courseCouponDialog.setCouponData(result);
            // Taking a coupon goes to the presenter; on success takeCouponSuccess fetches the list
            // again, which comes back through this method.
            courseCouponDialog.setOnTakeCouponListener(item -> mPresenter.takeCourseCoupon(item));
            courseCouponDialog.show(getFragmentManager(), "CourseCouponDialog");
        } else
            courseCouponDialog.setCouponData(result);
    }

    @Override
    public void takeCouponSuccess() {
        // Fetches the list again without showing the loading view, so the open dialog simply
        // receives new data.
        mPresenter.getCourseCouponList(String.valueOf(courseId));
    }

    /**
     * Bought shows llTop and hides llBelow, and not bought does the reverse. The null checks let
     * this run before the views are bound or after unbind has cleared them.
     */
    public void isBuy(boolean isBuy) {
        if (isBuy) {
            if (llTop != null) llTop.setVisibility(View.VISIBLE);
            if (llBelow != null) llBelow.setVisibility(View.GONE);
        } else {
            if (null != llTop) llTop.setVisibility(View.GONE);
            if (null != llBelow) llBelow.setVisibility(View.VISIBLE);
        }
    }

}
