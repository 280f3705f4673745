/*
 * Shows a study screen with a toolbar, a week calendar strip and a ViewPager of child fragments.
 * initView pushes the toolbar below the status bar, reads the download and live flags from the
 * arguments, wires the calendar and fills the pager. initData registers for EventBus events and
 * makes the status bar transparent, and showFragment does that again. Tapping a calendar date
 * opens HistoryLiveActivity for that date, and turning pages shows or hides the week strip. A
 * sticky event can switch the pager to page 1, and unRegisterSomething undoes the EventBus
 * registration. Title clicks go to login while the stored user id is the default one.
 */
package com.talrivel.newdemo.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.HistoryLiveActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.MyMsgActivity;
import com.talrivel.newdemo.adapter.StudyTabFragmentAdapter;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.NoDoubleClickUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import noman.weekcalendar.WeekCalendar;
import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * The fragment is its own page-change listener; initView adds it to the pager. Of the three
 * callbacks, only onPageSelected does any work.
 */
public class StudyFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    /**
     * These fields are filled from the inflated layout by StudyFragment_ViewBinding and are null
     * again after its unbind.
     */
    @BindView(R.id.public_title_checkIn)
    LinearLayout public_title_checkIn;

    @BindView(R.id.weekCalendar)
    WeekCalendar weekCalendar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.week_rl)
    LinearLayout weekRl;
    @BindView(R.id.study_viewpager)
    ViewPager studyViewpager;


    private StudyTabFragmentAdapter studyTabFragmentAdapter;
    private List<Fragment> fmList;    //存放fragemnt
    private List<String> titleNameList; //存放fragment名称
    private SimpleDateFormat dateFormater;
    private boolean isDownload;
    private boolean isLive;

    private boolean isFirstAni;

    private LinearLayout.LayoutParams params;


    /**
     * Returns an instance with no arguments. initView calls getArguments() without a null check,
     * so the caller must attach a Bundle before the view is created.
     */
    public static StudyFragment getInstance() {
        return new StudyFragment();
    }

    @Override
    protected int injectTarget() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_study;
    }


    @Override
    protected void doRetry() {

    }


    @Override
    protected void initView() {
        // The cast requires the toolbar's parent to be a LinearLayout. The top margin equals the
        // status bar height because showStatusBar lets content draw under that bar; without the
        // margin the toolbar would sit beneath it.
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        ps.setMargins(0, getStatusBarHeight(), 0, 0);
        toolbar.setLayoutParams(ps);
        dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        isDownload = getArguments().getBoolean("download", false);
        isLive = getArguments().getBoolean("live", false);
        initWeekCalender();
        // 初始化tablayout
        initTablayout();
        studyViewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The isRegistered check makes repeated calls harmless. EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showStatusBar();
    }

    /**
     * On API 21 and later, LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content extend
     * under the status bar, and color 0 makes the bar fully transparent. Older versions are left
     * unchanged.
     */
    private void showStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
            View decorView = getActivity().getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getActivity().getWindow().setStatusBarColor(0);
        }
    }


    /**
     * The flags are set again whenever the fragment is shown, so the window matches this screen
     * whatever the previous screen set.
     */
    @Override
    protected void showFragment() {
        showStatusBar();
    }

    private void initTablayout() {
        fmList = new ArrayList<>();
        fmList.add(new DownloadFragment());//离线缓存
        // The adapter is built only on the first call and keeps the list it was built with.
        if (studyTabFragmentAdapter == null) {
            studyTabFragmentAdapter = new StudyTabFragmentAdapter(getChildFragmentManager(), fmList, titleNameList);
        }
        studyViewpager.setAdapter(studyTabFragmentAdapter);
        // When both flags are true, the live check runs last, so page 2 wins.
        if (isDownload) {
            studyViewpager.setCurrentItem(1);
        }
        if (isLive) {
            studyViewpager.setCurrentItem(2);
        }
    }

    private void initWeekCalender() {
        // Year, month and day go out as separate int extras. Joda's getMonthOfYear counts from 1,
        // so a date in the third month sends Month 3, not 2.
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                Intent intent = new Intent();
                intent.putExtra("Year", dateTime.getYear());
                intent.putExtra("Month", dateTime.getMonthOfYear());
                intent.putExtra("Day", dateTime.getDayOfMonth());
                intent.setClass(getActivity(), HistoryLiveActivity.class);
                startActivity(intent);
            }
        });

        // Week changes are only logged.
        weekCalendar.setOnWeekChangeListener(new OnWeekChangeListener() {
            @Override
            public void onWeekChange(DateTime firstDayOfTheWeek, boolean forward) {
                Log.i("zqweek", " Forward: " + forward);
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Position 2 shows the week strip and positions 0 and 1 hide it. Any other position leaves its
     * visibility as it was.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                weekRl.setVisibility(View.GONE);
                break;
            case 1:
                weekRl.setVisibility(View.GONE);
                break;
            case 2:
                weekRl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int weekRlMeasuredHeight;
    boolean isAnimating = false;

    private int weekCalendarHeight = 0;

    private void hideWeekCalendar() {

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Log.i("lalala", layoutParams.height + "+++++" + weekRlMeasuredHeight + "------" + "隐藏");
        if (PreferencesUtils.getInt(getActivity(), Constant.WEEK_HEIGHT, 0) == 0) {
            PreferencesUtils.putInt(getActivity(), Constant.WEEK_HEIGHT, weekRlMeasuredHeight);
        }
        ViewAnimator
                .animate(weekRl)
                .translationY(0, -weekRlMeasuredHeight)
                .alpha(1, 0)
                .interpolator(new DecelerateInterpolator())
                .duration(300)
                .custom(new AnimationListener.Update() {
                    @Override
                    public void update(View view, float value) {
                        layoutParams.height = (int) value;
                        view.setLayoutParams(layoutParams);


                    }

                }, weekRl.getMeasuredHeight(), 0)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        weekRl.setVisibility(View.GONE);
                    }
                })
                .start();

    }


    private void showWeekCalender() {

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Log.i("lalala", layoutParams.height + "+++" + weekRlMeasuredHeight + "------");
        int height = PreferencesUtils.getInt(getActivity(), Constant.WEEK_HEIGHT, 0);
        if (weekRlMeasuredHeight < height && weekRlMeasuredHeight != 0) {
            weekRlMeasuredHeight = height;
        }
        ViewAnimator
                .animate(weekRl)
                .translationY(-weekRlMeasuredHeight, 0)
                .alpha(0, 1)
                .interpolator(new DecelerateInterpolator())
                .duration(300)
                .custom(new AnimationListener.Update() {
                    @Override
                    public void update(View view, float value) {


                        layoutParams.height = (int) value;

                    }

                }, 0, weekRlMeasuredHeight)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        weekRl.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }


    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when register runs, and MAIN mode delivers it on the main thread. Only messages whose what
     * equals 111 act.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getShowPageEvent(Message msg) {
        if (msg.what == 111) {
            // The Handler is created on the main thread, so the Runnable runs there. After 300 ms
            // it jumps to page 1 without the smooth-scroll animation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    studyViewpager.setCurrentItem(1, false);
                }
            }, 300);

        }
    }

    @Override
    public void setAdapter() {

    }


    @Override
    public void applyResult() {

    }

    @Override
    public void showDataSuccess(Object t) {

    }

    @Override
    public void showDataError(String error) {

    }


    /**
     * Sticky events are removed before unregistering, so a later registration does not replay an
     * old page switch. removeAllStickyEvents clears them for every subscriber, not just this
     * fragment.
     */
    @Override
    public void unRegisterSomething() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both title views share this handler. If the stored id equals Constant.USERDEFAULTID, either
     * click opens LoginActivity and the fast-click check is skipped. Otherwise a click too soon
     * after the last one is dropped, the check-in view finishes the host activity, and the right
     * view opens MyMsgActivity.
     */
    @OnClick({R.id.public_title_checkIn, R.id.public_title_right})
    public void onViewClicked(View view) {
        localUserId = PreferencesUtils.getInt(getActivity(), Constant.USERIDKEY);
        Log.i("zq", "顶部点击事件: " + localUserId);
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
        } else {
            if (NoDoubleClickUtils.isFastClick()) return;
            switch (view.getId()) {
                case R.id.public_title_checkIn://  返回上一层
                    getActivity().finish();
                    break;
                case R.id.public_title_right://  点击进入消息
                    Log.i("zq", "onViewClicked: 点击进入消息");
                    startActivity(MyMsgActivity.class);
                    break;
            }
        }

    }
}
