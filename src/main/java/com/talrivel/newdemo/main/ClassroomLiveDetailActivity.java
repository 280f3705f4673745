package com.talrivel.newdemo.main;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.LiveCourseDetailContract;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.presenter.LiveCourseDetailPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.GlideUtil;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.TimeUtils;

import butterknife.BindView;

/**
 * 小班直播课程详情: the course of a classroom live (extra "courseId"), its current lesson with its
 * live state, the price with sign-up while not bought, and the catalog and feedback tabs.
 */
public class ClassroomLiveDetailActivity extends BaseActivity<LiveCourseDetailPresenter, LiveCourseDetailEntity>
        implements LiveCourseDetailContract.View {

    @BindView(R.id.title)
    TextView titleHead;
    @BindView(R.id.classroom_appBarLayout)
    AppBarLayout classroomAppBarLayout;
    @BindView(R.id.tv_title)
    TextView titleName;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_student_count)
    TextView tvStudentCount;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.title_name)
    TextView titleCourseName;
    @BindView(R.id.back)
    Toolbar back;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    @BindView(R.id.live_detail_tablayout)
    SlidingTabLayout courseDetailTablayout;
    @BindView(R.id.live_detail_viewpager)
    ViewPager courseDetailViewpager;
    @BindView(R.id.tv_joinBtn)
    TextView tvJoinBtn;
    @BindView(R.id.live_detail_image)
    ImageView liveDetailImage;
    @BindView(R.id.class_RMB_tv)
    TextView classRMBTv;
    @BindView(R.id.class_price_tv)
    TextView classPriceTv;
    @BindView(R.id.class_buy_now_tv)
    TextView classBuyNowTv;
    @BindView(R.id.class_unbuy_layout)
    LinearLayout classUnbuyLayout;
    @BindView(R.id.class_buy_layout)
    RadioGroup classBuyLayout;

    public int courseId;
    public boolean isBuy;
    public double realPrice;
    public LiveCourseDetailEntity liveDetail;

    @Override
    public LiveCourseDetailPresenter getPresenter() {
        return new LiveCourseDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classroom_live_detail;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.live_detail_viewpager);
    }

    @Override
    protected void initView() {
        mPresenter.attachView(this, this);
        courseId = getIntent().getIntExtra(Constant.COURSEID, Constant.DEFAULT_COURSEID);
    }

    @Override
    protected void initData() {
        mPresenter.getLiveDetailData(PreferencesUtils.getInt(this, Constant.USERIDKEY), courseId);
    }

    @Override
    protected void reloadActivity() {
        initData();
    }

    @Override
    public void showDataSuccess(LiveCourseDetailEntity data) {
        liveDetail = data;
        LiveCourseDetailEntity.EntityBean entity = data.getEntity();
        titleHead.setText(entity.getCourseName());
        titleCourseName.setText(entity.getCourseName());
        if (entity.getImageMap() != null && entity.getImageMap().getMobileUrlMap() != null) {
            GlideUtil.loadImage(this, entity.getImageMap().getMobileUrlMap().getLarge(), liveDetailImage);
        }
        StringBuilder teachers = new StringBuilder();
        if (entity.getTeacherList() != null) {
            for (LiveCourseDetailEntity.EntityBean.TeacherListBean teacher : entity.getTeacherList()) {
                teachers.append(teachers.length() == 0 ? "" : " ").append(teacher.getTeacherName());
            }
        }
        tvTeacher.setText(teachers.length() == 0 ? "暂无讲师" : teachers.toString());
        int buyCount = entity.getInitBuyNum() + (entity.getCourseProfile() == null ? 0 : entity.getCourseProfile().getBuyCount());
        tvBuyCount.setText(buyCount + "人加入");
        realPrice = entity.getRealPrice();
        classPriceTv.setText(String.valueOf(realPrice));
        isBuy = entity.getCourseBuyStatus() != null && entity.getCourseBuyStatus().isBuy();
        classUnbuyLayout.setVisibility(isBuy ? View.GONE : View.VISIBLE);
        classBuyLayout.setVisibility(isBuy ? View.VISIBLE : View.GONE);
        LiveCourseDetailEntity.EntityBean.LiveCourseCatalogBean lesson = entity.getLiveCourseCatalog();
        if (lesson != null) {
            titleName.setText(lesson.getCatalogName());
            tvLiveTime.setText(TimeUtils.getTimeType(lesson.getLessonStartTime(), lesson.getLessonEndTime()));
            tvJoinBtn.setText(joinText(lesson.getLivePlayState(), lesson.getReplay()));
        } else {
            tvJoinBtn.setVisibility(View.GONE);
        }
    }

    /** The join button's word for a lesson's live state: 1 live, 2 not started, 3 ended (with or without replay). */
    static String joinText(int livePlayState, int replay) {
        if (livePlayState == 1) {
            return "正在直播";
        } else if (livePlayState == 2) {
            return "未开始";
        } else if (livePlayState == 3 && replay == 1) {
            return "看回放";
        } else if (livePlayState == 3) {
            return "已结束";
        }
        return "";
    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showBuyFeeResult() {
        showShortToast("报名成功");
        initData();
    }

    @Override
    public void onPlayCodeSuccess(PlayCodeInfoEntity playCodeInfoEntity) {
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void applyResult() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.class_go_buy_layout:
                // 报名: a free course is signed up at once; payment stays with the order screen
                if (realPrice == 0) {
                    mPresenter.createFreeOrder("FREE", courseId + "-" + Constant.ORDER_COURSE + "-1", "APP");
                }
                break;
            default:
                break;
        }
    }
}
