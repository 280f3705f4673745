/*
 * Shows the answer analysis of an exam record as one ViewPager page per question and, in
 * self-evaluation mode, collects self-given scores and submits them. The question list arrives as
 * a sticky DataEvent stored in datas, initData turns it into ExamAnalysisFragment pages, and the
 * presenter's answer card becomes a jump-to-question popup in setExamCard. EventBus messages from
 * the pages carry self scores, which are recorded in selfEvalMap and sent on, and input errors,
 * which send the pager back to the faulty page until they are cleared. showDataSuccess opens the
 * report screen for the same record and closes this one.
 */
package com.talrivel.newdemo.exam.acticity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.exam.adapter.QuestionPagerAdapter;
import com.talrivel.newdemo.exam.contract.ExamSelfEvalContract;
import com.talrivel.newdemo.exam.entity.DataEvent;
import com.talrivel.newdemo.exam.entity.ExamCardEntity;
import com.talrivel.newdemo.exam.entity.ExamCardEntity2;
import com.talrivel.newdemo.exam.entity.ExamCardSection;
import com.talrivel.newdemo.exam.entity.ExamEvalMsg;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.exam.entity.QuestionContentEntity;
import com.talrivel.newdemo.exam.fragment.ExamAnalysisFragment;
import com.talrivel.newdemo.exam.presenter.ExamSelfEvalPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.widget.ExamAnalysisCardPop;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamAnalysisActivity extends BaseActivity<ExamSelfEvalPresenter, PublicEntity>
        implements ExamSelfEvalContract.View, ViewPager.OnPageChangeListener {

    @BindView(R.id.analysis_viewpager)
    ViewPager analysisViewpager;

    @BindView(R.id.analysis_to_report_tv)
    TextView analysisToReportTv;
    @BindView(R.id.analysis_to_report)
    LinearLayout analysisToReport;
    @BindView(R.id.exam_titleName)
    TextView examTitleName;
    @BindView(R.id.exam_bottom_eval)
    Button examBottomEval;
    @BindView(R.id.exam_bottom_btn)
    LinearLayout examBottomBtn;
    /**
     * Created in getPresenter and used by initView, so getPresenter must have run before initView.
     */
    private ExamSelfEvalPresenter examSelfEvalPresenter;
    private ArrayList<Fragment> fragments;//试卷与真题解析的片段
    /**
     * Filled only by onDataEvent; initData and the correction button both index into it.
     */
    private List<ExamQuestionEntity.EntityBean.ListBean> datas; //试卷,真题,试题的集合
    private ArrayList<QuestionContentEntity.EntityBean.ExamPaperQuestionTypeListBean.ExamPaperQuestionListBean> questionsBeanArrayList;
    /**
     * Stays null until setExamCard runs, which is why the card button checks it before showing.
     */
    private ExamAnalysisCardPop examCardPop;
    private boolean booleanExtra;
    /**
     * In self-evaluation mode it is incremented once per page built, so after initData it equals
     * the page count; getTotalQuestion returns it.
     */
    private int questionCount;
    /**
     * Record id from the intent, 0 when absent; sent with the card request, the submit call and
     * the report screen bundles.
     */
    private int recordId;
    private boolean isEval;//是否是真题自评
    /**
     * Keyed by question id, so a later score for the same id replaces the earlier one; created
     * only in the self-evaluation branch of initData.
     */
    private Map<Integer, Integer> selfEvalMap;//真题自评提交的分数集合
    private int examType;
    private boolean isHistoryFrom;//是否是从答题历史记录到达该页面
    private boolean isInputError;//自评输入的主观题分值是否有误
    /**
     * One-based, as taken from Message.arg1; the pager is addressed with pageIndex - 1.
     */
    private int pageIndex;//输入分值有误的页面索引

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_analysis;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.analysis_stateView);
    }

    @Override
    public ExamSelfEvalPresenter getPresenter() {
        examSelfEvalPresenter = new ExamSelfEvalPresenter(this);
        return examSelfEvalPresenter;
    }

    @Override
    protected void initView() {
        RichText.initCacheDir(this);
        examSelfEvalPresenter.attachView(this, this);
        // Registering delivers any sticky DataEvent already posted, which is how datas gets
        // filled; initData needs it set.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        examType = getIntent().getIntExtra(Constant.EXAM_TYPE_KEY, 0);
        recordId = getIntent().getIntExtra(Constant.EXAM_RECORD_ID, 0);
        isEval = getIntent().getBooleanExtra(Constant.EXAM_EVAL_KEY, false);
        // Self-evaluation mode swaps the bottom button row for the single submit-evaluation
        // button; otherwise only the history flag and, for exam type 1, the report label text are
        // set.
        if (isEval) {
            examTitleName.setText("真题自评");
            examBottomBtn.setVisibility(View.GONE);
            examBottomEval.setVisibility(View.VISIBLE);
        } else {
            isHistoryFrom = getIntent().getBooleanExtra(Constant.HISTORY_TO_ANALYSIS, false);
            if (examType == 1) {
                analysisToReportTv.setText(getString(R.string.exam_report));
            }
        }
        // Until setExamCard receives the card, examCardPop stays null and the card button does
        // nothing.
        examSelfEvalPresenter.getExamCard(recordId);
    }

    @Override
    protected void initData() {
        // The lists are reused and cleared rather than replaced, so a repeated call starts from no
        // pages.
        if (questionsBeanArrayList == null)
            questionsBeanArrayList = new ArrayList<>();
        else
            questionsBeanArrayList.clear();
        if (fragments == null)
            fragments = new ArrayList<>();
        else
            fragments.clear();
        analysisViewpager.addOnPageChangeListener(this);
        /**
         * 将真题自评与其他考试模式的数据处理分开
         */
        if (isEval) {
            // Self scores start empty each time the pages are built, so the submit button refuses
            // until a page reports a score.
            selfEvalMap = new HashMap<>();
            int index = 0;
            // Only subjective items get a page: a type 5 item gives one, and a type 6 item gives
            // one per type 5 entry in its sub-trunk list, each such page holding the whole parent
            // item. Example: items of types 5, 6 (subs 5, 1, 5) and 2 give three pages, the last
            // two both holding the type 6 item.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getExamQuestion().getTemplateContent().getType() == 5) {
                    questionCount++;
                    index += 1;
                    ExamAnalysisFragment examAnalysisFragment = new ExamAnalysisFragment();
                    Bundle args = new Bundle();
                    // questionCount is still growing here, so page n receives n as its total.
                    args.putInt(Constant.EXAM_TOTAL_NUM, questionCount);
                    args.putInt(Constant.EXAM_NOW_NUM, index);
                    args.putBoolean(Constant.EXAM_EVAL_KEY, isEval);
                    args.putSerializable(Constant.EXAM_DATA, datas.get(i));
                    examAnalysisFragment.setArguments(args);
                    fragments.add(examAnalysisFragment);
                } else if (datas.get(i).getExamQuestion().getTemplateContent().getType() == 6) {
                    int subSize = datas.get(i).getExamQuestion().getTemplateContent().getSubTrunkList().size();
                    for (int j = 0; j < subSize; j++) {
                        if (datas.get(i).getExamQuestion().getTemplateContent().getSubTrunkList().get(j).getType() == 5) {
                            questionCount++;
                            index += 1;
                            ExamAnalysisFragment examAnalysisFragment = new ExamAnalysisFragment();
                            Bundle args = new Bundle();
                            args.putInt(Constant.EXAM_TOTAL_NUM, questionCount);
                            args.putInt(Constant.EXAM_NOW_NUM, index);
                            args.putBoolean(Constant.EXAM_EVAL_KEY, isEval);
                            args.putSerializable(Constant.EXAM_DATA, datas.get(i));
                            examAnalysisFragment.setArguments(args);
                            fragments.add(examAnalysisFragment);
                        }
                    }
                }
            }
            QuestionPagerAdapter adapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
            analysisViewpager.setAdapter(adapter);
        } else {
            // One page per item in list order, so page i shows datas.get(i) and every page gets
            // the same total.
            int total = datas.size();
            int size = datas.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                index += 1;
                ExamAnalysisFragment examAnalysisFragment = new ExamAnalysisFragment();
                Bundle args = new Bundle();
                args.putInt(Constant.EXAM_TOTAL_NUM, total);
                args.putInt(Constant.EXAM_NOW_NUM, index);
                args.putSerializable(Constant.EXAM_DATA, datas.get(i));
                examAnalysisFragment.setArguments(args);
                fragments.add(examAnalysisFragment);
            }
            QuestionPagerAdapter adapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
            analysisViewpager.setAdapter(adapter);
            // EXAM_QUESTION_INDEX is one-based; an extra of 3 opens the third page (index 2)
            // without animation.
            int questionIndex = getIntent().getIntExtra(Constant.EXAM_QUESTION_INDEX, -1);
            analysisViewpager.setCurrentItem(questionIndex - 1, false);
        }
    }

    /**
     * 试卷或者真题 答题卡数据展示
     *
     * @param entity 答题卡数据
     */
    @Override
    public void setExamCard(ExamCardEntity2 entity) {
        // Flattens the answer card into one list for the popup: a header entry per section
        // followed by one entry per card item with its ordered index and score state. Example:
        // section A with two items and B with one give header A, item, item, header B, item.
        ArrayList<ExamCardSection> examCardLists = new ArrayList<>();
        //试卷或真题大题集合
        int sectionSize = entity.getEntity().getLayeredCardDataList().size();
        for (int i = 0; i < sectionSize; i++) {
            //大题标题添加
            examCardLists.add(new ExamCardSection(true, entity.getEntity().getLayeredCardDataList().get(i).getTemplateName()));
            int itemSize = entity.getEntity().getLayeredCardDataList().get(i).getCardList().size();
            for (int j = 0; j < itemSize; j++) {
                //小题序号与得分状态添加
                examCardLists.add(new ExamCardSection(new ExamCardEntity(entity.getEntity().getLayeredCardDataList().get(i).getCardList().get(j).getOrderlyIndex()
                        , entity.getEntity().getLayeredCardDataList().get(i).getCardList().get(j).getScoreState())));
            }
        }

        examCardPop = new ExamAnalysisCardPop(this, examCardLists);
        // Card positions are one-based ordered indexes, so tapping item 5 shows pager index 4;
        // this relies on card order matching pager order.
        examCardPop.setOnCardItemClickListener(position -> analysisViewpager.setCurrentItem(position - 1, false));
    }

    @Override
    public void applyResult() {

    }

    /**
     * Only the self-evaluation branch of initData increases questionCount, so this is 0 in other
     * modes.
     */
    public int getTotalQuestion() {
        return questionCount;
    }

    @Override
    public void showDataSuccess(PublicEntity entity) {
        // Opens the report for the same record and exam type, then finishes this screen so going
        // back skips the analysis.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXAM_RECORD_ID, recordId);
        bundle.putInt(Constant.EXAM_TYPE_KEY, examType);
        startActivity(ExamExerciseReportActivity.class, bundle);
        finish();
    }

    /**
     * 自评分值输入有误(123)或已改正(124)
     *
     * @param msg arg1 为输入有误的页码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evalError(Message msg) {
        // Code 123 records the faulty page and raises the flag checked by onPageSelected and the
        // submit button; 124 clears the flag but leaves pageIndex as is; other codes are ignored.
        if (msg.what == 123) {
            pageIndex = msg.arg1;
            Log.i("zqmsg", "evalError: ---" + pageIndex);
            isInputError = true;
        } else if (msg.what == 124) {
            isInputError = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelfScore(ExamEvalMsg msg) {
        // Each score from a page is kept by question id, overwriting an earlier one for the same
        // question, and is also sent to the presenter at once with all fields as strings.
        selfEvalMap.put(msg.questionId, msg.self_score);
        Logger.i("试题记录的ID" + msg.questionId);
        mPresenter.examMarkScore(String.valueOf(msg.questionId),
                String.valueOf(msg.type), String.valueOf(msg.index), String.valueOf(msg.self_score));
    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
    }

    @Override
    public void setAdapter() {

    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    public void unRegisterSomething() {
        RichText.clear(this);
        RichText.recycle();
        // Guarded like the register in initView, so a second call does not try to unregister an
        // unregistered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.analysis_back, R.id.analysis_question_correction, R.id.analysis_to_report,
            R.id.exam_bottom_eval, R.id.analysis_question_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.analysis_back:
                finish();
                break;
            case R.id.analysis_question_card:
                if (examCardPop != null)
                    examCardPop.showPopupWindow(view);
                break;
            case R.id.analysis_question_correction:
                // In the non-evaluation layout page i shows datas.get(i), so the current page
                // index doubles as the list index of the question to correct.
                int currentItem = analysisViewpager.getCurrentItem();
                int questionId = datas.get(currentItem).getQuestionId();
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.EXAM_QUESTION_ID_KEY, questionId);
                startActivity(ErrorCorrectionActivity.class, bundle);

                break;
            case R.id.analysis_to_report:
                // Coming from history, the report is opened with ANALYSIS_TO_REPORT set before
                // closing; otherwise this screen just closes.
                if (isHistoryFrom) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean(Constant.ANALYSIS_TO_REPORT, true);
                    bundle1.putInt(Constant.EXAM_TYPE_KEY, examType);
                    bundle1.putInt(Constant.EXAM_RECORD_ID, recordId);
                    startActivity(ExamExerciseReportActivity.class, bundle1);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.exam_bottom_eval:
                // Submission needs at least one self score and no outstanding input error; only
                // then is the whole record marked through the presenter by its id.
                if (selfEvalMap.isEmpty()) {
                    showShortToast("您还没有任何自评分数!");
                } else {
                    if (isInputError) {
                        showShortToast("您输入的分值有误,请检查重新输入");
                    } else {
                        examSelfEvalPresenter.examMark(String.valueOf(recordId));
                    }
                }
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While an input error is flagged, any page change is undone 300 ms later by returning to
        // pageIndex - 1 with a prompt. Example: an error reported on page 4 brings the pager back
        // to index 3.
        if (isInputError) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    analysisViewpager.setCurrentItem(pageIndex - 1, false);
                    showShortToast("请修改您输入的分值");
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataEvent(DataEvent event) {
        // Replaces the question list with the event's data; because the event is sticky, one
        // posted before registration is still delivered when initView registers.
        datas = event.getData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
