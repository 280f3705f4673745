/*
 * Lists past real exam papers page by page and lets the user narrow them by subject, sort order
 * and year through three dropdown popups above the list. Each choice sets subjectId, currentOrder
 * or currentYear and calls getExamlistAgain, which empties the list and requests page 1; pulling
 * up asks for the next page until applyResult sets allLoaded. The popups share onDismissListener,
 * which reads currentClick to know which header's arrow and text to reset. Row buttons open
 * membership, start an exam, with face verification first when the paper asks for it, or sign up
 * through an order or a free enrolment, and an EventBus message can force a reload.
 */
package com.talrivel.newdemo.exam.acticity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.OpenMemberActivity;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.app.DemoApplication;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.exam.adapter.ExamRealTestAdapter;
import com.talrivel.newdemo.exam.contract.ExamRealTopicContract;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.ExamListEntity;
import com.talrivel.newdemo.exam.presenter.ExamRealTopicPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.RefreshUtil;
import com.talrivel.newdemo.widget.ClassificationPop;
import com.talrivel.newdemo.widget.ExamFilterPop;
import com.talrivel.newdemo.widget.ExamSortPop;
import com.talrivel.newdemo.widget.RealMsgPop;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/***
 * 真题
 */
public class ExamRealTopicTestActivity extends BaseActivity<ExamRealTopicPresenter, ExamListEntity> implements ExamRealTopicContract.View, ClassificationPop.OnSubjectItemClickListener, ExamSortPop.OnSortClickListener, ExamFilterPop.OnFilterOKClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener{
    @BindView(R.id.real_classification_layout)
    LinearLayout realClassificationLayout;
    @BindView(R.id.real_sort_layout)
    LinearLayout realSortLayout;
    @BindView(R.id.real_filter_layout)
    LinearLayout realFilterLayout;
    @BindView(R.id.real_topic_recyclerView)
    RecyclerView realTopicRecyclerView;
    @BindView(R.id.real_classification_text)
    TextView realClassificationText;
    @BindView(R.id.real_sort_text)
    TextView realSortText;
    @BindView(R.id.real_filter_text)
    TextView realFilterText;
    @BindView(R.id.real_classification_image)
    ImageView realClassificationImage;
    @BindView(R.id.real_sort_image)
    ImageView realSortImage;
    @BindView(R.id.real_filter_image)
    ImageView realFilterImage;
    @BindView(R.id.real_exam_title_bottom_line)
    View realExamTitleBottomLine;
    @BindView(R.id.exam_list_refresh)
    BGARefreshLayout examListRefresh;


    private ExamRealTopicPresenter examRealTopicPresenter;
    private ClassificationPop classificationPop;
    private ExamSortPop sortPop;
    private ExamFilterPop filterPop;
    private ArrayList<ExamListEntity.EntityBean.ListBean> examListData;
    private ExamRealTestAdapter realTestAdapter;
    private Bundle bundle;

    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima; // 箭头
    /**
     * 0 until a header is tapped, then 1 for classification, 2 for sort and 3 for filter.
     * onViewClicked sets it before showing a popup, and onDismissListener reads it because all
     * three popups share that one listener.
     */
    private int currentClick = 0; // 当前点击的view

    private String subjectId;
    private String currentYear;
    private String currentOrder;
    /**
     * Set by applyResult and cleared on every reload; while true,
     * onBGARefreshLayoutBeginLoadingMore sends no request.
     */
    private boolean allLoaded;//是否加载完成
    private int currentPage = 1;//现在页面
    /**
     * True only while a load-more request is out, so showDataError knows whether currentPage was
     * raised and must be lowered again.
     */
    private boolean pageLoading;
    /**
     * Request code for the face verification screen; onActivityResult acts only on results
     * carrying it.
     */
    private static final int CHECK_CODE = 1000;
    /**
     * Saved before the verification dialog opens, because the exam is started later from
     * onActivityResult, where the tapped row is no longer at hand.
     */
    private String examId;
    private RealMsgPop realMsgPop;//模拟提醒
    //设置下拉框消失的监听
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            if (currentClick == 1) {
                startDismissArrowAnima(realClassificationImage);
            } else if (currentClick == 2) {
                startDismissArrowAnima(realSortImage);
            } else if (currentClick == 3) {
                startDismissArrowAnima(realFilterImage);
            }
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {
            if (currentClick == 1) {
                realClassificationText.setTextColor(getResources().getColor(R.color.col_2f2f2f));
                realClassificationImage.setBackgroundResource(R.drawable.down_arrow);
            } else if (currentClick == 2) {
                realSortText.setTextColor(getResources().getColor(R.color.col_2f2f2f));
                realSortImage.setBackgroundResource(R.drawable.down_arrow);
            } else if (currentClick == 3) {
                realFilterText.setTextColor(getResources().getColor(R.color.col_2f2f2f));
                realFilterImage.setBackgroundResource(R.drawable.down_arrow);
            }
        }
    };



    @Override
    protected View injectTarget() {
        return findViewById(R.id.exam_list_stateView);
    }

    @Override
    public ExamRealTopicPresenter getPresenter() {
        // Stored in examRealTopicPresenter, which initView and getListData call directly.
        examRealTopicPresenter = new ExamRealTopicPresenter(this);
        return examRealTopicPresenter;
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_real_topic;
    }

    @Override
    protected void initView() {
        examRealTopicPresenter.attachView(this, this);
        // EventBus throws if an object is registered twice, so registration only happens when it
        // is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //学科接口
        examRealTopicPresenter.getVocationData();
        // Both builders return early once their animation exists, so the two animations are made
        // once and shared by all three headers.
        buildShowArrowAnima();
        buildDismissArrowAnima();

        realMsgPop = new RealMsgPop(this);
        //排序
        sortPop = new ExamSortPop(this);
        sortPop.setOnDismissListener(onDismissListener);
        //排序的点击事件
        sortPop.setOnSortClickListener(this);
        filterPop = new ExamFilterPop(this);
        filterPop.setOnDismissListener(onDismissListener);
        filterPop.setOnFilterOKClickListener(this);
        //刷新控件
        BGAMeiTuanRefreshViewHolder refreshViewHolder = RefreshUtil.getRefreshHolder(true);
        examListRefresh.setRefreshViewHolder(refreshViewHolder);
        // Routes pull-down and pull-up gestures to onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore below.
        examListRefresh.setDelegate(this);
        realTopicRecyclerView.setHasFixedSize(true);
        realTopicRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    protected void initData() {
        // The adapter is given examListData itself, so later addAll and clear on this list change
        // what the adapter shows, and a notifyDataSetChanged is enough to redraw.
        if (examListData == null) {
            examListData = new ArrayList<>();
        }
        if (examListData.size() > 0) {
            examListData.clear();
        }
        bundle = new Bundle();

        // The flag is written at once rather than when the popup appears, so the tip, shown 2000
        // ms after start, appears on the first visit only.
        if (PreferencesUtils.getBoolean(this, Constant.REALMSGKEY) == false) {
            //第一次使用弹出提示

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    realMsgPop.showPopupWindow();
                }
            }, 2000);
            PreferencesUtils.putBoolean(this, Constant.REALMSGKEY, true);
        }
        realTestAdapter = new ExamRealTestAdapter(R.layout.item_exam_real, examListData);
        realTestAdapter.setOnItemClickListener(this);
        realTestAdapter.setOnItemChildClickListener(this);
        // With false, BaseQuickAdapter plays its item animation each time a row appears, not only
        // the first time.
        realTestAdapter.isFirstOnly(false);
        realTopicRecyclerView.setAdapter(realTestAdapter);
        showLoadingView();
        getListData();
    }

    @Override
    public void showDataSuccess(ExamListEntity data) {
        DemoApplication.sealSwitch = data.getSealSwitch();
        List<ExamListEntity.EntityBean.ListBean> list = data.getEntity().getList();
        pageLoading = false;
        // Appends rather than replaces: page 1 lands in a list getExamlistAgain already emptied,
        // and page 2 of 10 rows after 10 gives 20 rows. Both refresh states are ended because the
        // reply does not say which gesture asked for it.
        examListData.addAll(list);
        realTestAdapter.notifyDataSetChanged();
        examListRefresh.endRefreshing();
        examListRefresh.endLoadingMore();
    }

    @Override
    public void applyResult() {
        // Marks the end of the pages, so later pull-up gestures return false without a request.
        allLoaded = true;
        pageLoading = false;
        examListRefresh.endRefreshing();
        examListRefresh.endLoadingMore();
    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
        // Only a failed load-more lowers the page again: a failed request for page 3 puts
        // currentPage back to 2, so the next pull-up asks for page 3 again. A failed page-1 reload
        // leaves the page at 1.
        if (pageLoading) {
            pageLoading = false;
            currentPage = currentPage - 1;
        }
        examListRefresh.endRefreshing();
        examListRefresh.endLoadingMore();
    }

    /**
     * 初始化展开箭头的动画，从 0 ~ 180`
     */
    private void buildShowArrowAnima() {
        if (showArrowAnima != null) {
            return;
        }
        // Pivots at the centre of the arrow; setFillAfter keeps it turned at 180 degrees after the
        // animation ends, until the dismiss animation turns it back.
        showArrowAnima = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        showArrowAnima.setDuration(450);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    /**
     * 初始化关闭箭头的动画，从 180 ~ 0`
     */
    private void buildDismissArrowAnima() {
        if (dismissArrowAnima != null) {
            return;
        }
        dismissArrowAnima = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        dismissArrowAnima.setDuration(450);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }

    /**
     * 执行指定 ImageView 打开的箭头动画
     */
    private void startShowArrowAnima(ImageView imageView, TextView textView) {
        if (imageView == null) {
            return;
        }
        // Clearing first cancels a dismiss rotation still running, so the opening rotation starts
        // cleanly from 0.
        imageView.clearAnimation();
        imageView.startAnimation(showArrowAnima);
        // Highlights the header in blue with the blue arrow; onDismissListener resets both when
        // the popup closes.
        textView.setTextColor(getResources().getColor(R.color.col_3e83e5));
        imageView.setBackgroundResource(R.drawable.down_arrow_bule);

    }

    /**
     * 执行指定 ImageView 关闭的箭头动画
     */
    private void startDismissArrowAnima(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.clearAnimation();
        imageView.startAnimation(dismissArrowAnima);
    }

    @OnClick({R.id.real_classification_layout, R.id.real_sort_layout, R.id.real_filter_layout,R.id.real_topic_back})
    public void onViewClicked(View view) {
        // Each dropdown case sets currentClick before showing its popup so the shared dismiss
        // listener resets the right header. The arrow only turns when the popup was closed; a tap
        // while it is open calls showPopupWindow again without a second rotation.
        switch (view.getId()) {
            case R.id.real_topic_back:
                finish();
                break;
            case R.id.real_classification_layout:
                if (classificationPop == null) {
                    break;
                }
                currentClick = 1;
                if (classificationPop.isShowing() == false) {
                    startShowArrowAnima(realClassificationImage, realClassificationText);
                }
                classificationPop.showPopupWindow(realExamTitleBottomLine);
                break;
            case R.id.real_sort_layout:
                currentClick = 2;
                if (sortPop.isShowing() == false) {
                    startShowArrowAnima(realSortImage, realSortText);
                }
                sortPop.showPopupWindow(realExamTitleBottomLine);
                break;
            case R.id.real_filter_layout:
                currentClick = 3;
                if (filterPop.isShowing() == false) {
                    startShowArrowAnima(realFilterImage, realFilterText);
                }
                filterPop.showPopupWindow(realExamTitleBottomLine);
                break;
        }
    }

    /**
     * 筛选学科科目
     *
     * @param subjectId
     * @param subjectName
     */
    @Override
    public void onSubjectItemClick(int subjectId, String subjectName) {
        // The int id is stored as a string because getListData sends all filters as strings; the
        // list then reloads from page 1 for the new subject.
        this.subjectId = String.valueOf(subjectId);
        // Puts the sort header back to its generic label.
        realSortText.setText(getResources().getString(R.string.sort));
        currentPage = 1;
        getExamlistAgain();
    }

    /**
     * 排序
     *
     * @param sortType
     */
    @Override
    public void onSortClick(int sortType) {
        // Type 1 clears currentOrder so the request carries no order; types 2 to 4 map to the
        // three order constants. Any other value leaves the label and order as they were, but the
        // list still reloads.
        switch (sortType) {
            case 1:
                realSortText.setText(getResources().getString(R.string.sort1));
                currentOrder = null;
                break;
            case 2:
                realSortText.setText(getResources().getString(R.string.sort5));
                currentOrder = Constant.REALBYTIME_LOW;
                break;
            case 3:
                realSortText.setText(getResources().getString(R.string.sort4));//价格降序
                currentOrder = Constant.REALBYPRICE_LOW;
                break;
            case 4:
                realSortText.setText(getResources().getString(R.string.sort3));//价格升序
                currentOrder = Constant.REALBYPRICE;
                break;
        }
        currentPage = 1;
        getExamlistAgain();
    }

    /**
     * Delivered on the main thread because it touches the adapter; only messages with what equal
     * to 1104 reload the list, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(android.os.Message msg) {
        if (msg.what == 1104) {
            getExamlistAgain();
        }
    }

    private void getExamlistAgain() {
        // Every reload starts again at page 1 with load-more open. The list is emptied before the
        // request, and the adapter is notified of the change right away.
        currentPage = 1;
        allLoaded = false;
        pageLoading = false;
        if (examListData != null) {
            examListData.clear();
            realTestAdapter.notifyDataSetChanged();
        }
        getListData();
    }

    public void getListData() {
        // The page goes as a string, and currentOrder, subjectId and currentYear are null until
        // the user picks a sort, subject or year.
        examRealTopicPresenter.getExamListData(String.valueOf(currentPage), currentOrder, subjectId, currentYear);
    }

    /**
     * 筛选年份
     *
     * @param year
     */
    @Override
    public void onFilterOKClick(String year) {
        // Both the all_course label and an empty string mean no year filter, so currentYear
        // becomes null; any other text is sent as the year.
        if (year.equals(getResources().getString(R.string.all_course))) {
            currentYear = null;
        } else if (TextUtils.isEmpty(year)) {
            currentYear = null;
        } else {
            currentYear = year;
        }
        currentPage = 1;
        getExamlistAgain();
    }

    @Override
    public void showVocationData(VocationNewEntity data) {
        // Built here rather than in initView because it needs the subject data from this reply; it
        // gets the same dismiss listener as the other two popups.
        classificationPop = new ClassificationPop(this, data.getEntity(), "examreal");
        classificationPop.setOnDismissListener(onDismissListener);
        classificationPop.setOnSubjectItemClickListener(this);//科目的点击事件
    }

    @Override
    public void showTrueExam(CreateCustomExamEntity data) {
        //开始考试
        ExamBeginAcitivity.start(this, data.getEntity(), true);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down goes through getExamlistAgain, so it also empties the list and reopens
        // load-more.
        currentPage = 1;
        getExamlistAgain();
        allLoaded = false;
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, so no request is
        // made. Otherwise the page goes up, for example from 3 to 4, and pageLoading lets a
        // failure undo that step.
        if (allLoaded) {
            return false;
        }
        currentPage = currentPage + 1;
        pageLoading = true;
        getListData();
        return true;
    }

    /**
     * 点击事件的处理
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a row itself does nothing; every action comes from the buttons inside it,
        // handled in onItemChildClick.
        return;
    }

    /**
     * 立即报名,立即答题
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // While localUserId still equals Constant.USERDEFAULTID, every row button leads to
        // LoginActivity instead of its own action.
        if (localUserId == Constant.USERDEFAULTID) {
            startActivity(LoginActivity.class, bundleHere);
        } else {
            ExamListEntity.EntityBean.ListBean listBean = (ExamListEntity.EntityBean.ListBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.open_member:
                    startActivity(OpenMemberActivity.class);
                    break;
                case R.id.exam_now_in:
                    examId = String.valueOf(listBean.getId());
                    // A value of 1 means the paper needs face verification: "验证" opens
                    // DetectLoginActivity for a result under CHECK_CODE, and "稍后" just closes the
                    // dialog. Any other value starts the exam at once.
                    if (listBean.getFacerRecognition() == 1) {
                        //需要验证;
                        new AlertDialog.Builder(ExamRealTopicTestActivity.this).setMessage("请先验证用户信息").setPositiveButton("验证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(DetectLoginActivity.class,CHECK_CODE);
                            }
                        }).setNegativeButton("稍后",null).show();
                    }else {
                        //开始考试
                        mPresenter.startTrueExam(examId);
                    }
                    break;
                case R.id.buy_now:
                    //判断购买方式，以及立即报名和立即答题
                    Button button = (Button) adapter.getViewByPosition(realTopicRecyclerView, position, R.id.buy_now);
                    if (button.getText().toString().equals("立即报名")) { //报名
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constant.EXAM_TRUE_ID, listBean.getId());
                        bundle.putString(Constant.ORDER_TYPE_KEY, Constant.ORDER_EXAM);
                        startActivity(SubmitOrderActivity.class, bundle);
                    } else {
                        //免费的
                        String payType = listBean.getExamBuyStatus().getPayType();
                        mPresenter.createFreeOrder(String.valueOf(listBean.getExamBuyStatus().getRecordId()), payType, listBean.getId() + "-" + Constant.ORDER_EXAM + "-1", "APP");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHECK_CODE result counts; a cancelled verification or any other
        // request does nothing here.
        if(requestCode == CHECK_CODE && resultCode == RESULT_OK){
            String uid = PreferencesUtils.getString(this,Constant.FACE_ID);
            // The exam starts only when the "uid" returned by the verification screen matches the
            // FACE_ID saved in preferences, using the examId stored when the button was tapped;
            // otherwise a failure toast is shown.
            if(uid.equals(data.getStringExtra("uid"))){
                mPresenter.startTrueExam(examId);
            }else{
                Toast.makeText(this,"验证失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 免费报名成功
     *
     * @param msg
     */
    @Override
    public void freeJoinSuccess(String msg) {
        // Reloads from page 1 so the row shows its new enrolment status.
        showShortToast(msg);
        currentPage = 1;
        getExamlistAgain();
        allLoaded = false;
    }


    @Override
    public void unRegisterSomething() {
        // Matches the guarded registration in initView; without unregistering, EventBus would keep
        // this activity and keep delivering messages to updateList.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
