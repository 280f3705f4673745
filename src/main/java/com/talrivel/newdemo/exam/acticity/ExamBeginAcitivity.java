/*
 * Runs an exam or course-practice screen. It loads an exam record, or a course practice, through
 * ExamBeginPresenter, then fetches the questions page by page and builds one ExamContentFragment
 * and one AnswerBean per question in the same order, so a single position indexes fragments,
 * questionsList and answerList alike. Each answer arrives as an EventBus message from a fragment;
 * it is folded into that question's AnswerBean, serialized with Gson, URL-encoded and saved
 * through the presenter, and the answer-card pop is marked. A Handler ticks once per second,
 * counting down in mode 1 and up otherwise; pops, verification and pausing stop it, and dismiss,
 * continue and restart callbacks start it again. Submitting, leaving or running out of time sends
 * the elapsed seconds to saveExamRecord, or calls saveCourseExam for a practice, and the result
 * callbacks open a result screen before closing; when checkFace is set, a face check gates
 * submission and is also asked for once half the cards are finished.
 */
package com.talrivel.newdemo.exam.acticity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrivel.jineng.faceid.DetectLoginActivity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.activity.CourseExamReportActivity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.ExamForCourseEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.exam.adapter.QuestionPagerAdapter;
import com.talrivel.newdemo.exam.contract.ExamBeginContract;
import com.talrivel.newdemo.exam.entity.AnswerBean;
import com.talrivel.newdemo.exam.entity.ExamCardEntity;
import com.talrivel.newdemo.exam.entity.ExamCardEntity2;
import com.talrivel.newdemo.exam.entity.ExamCardSection;
import com.talrivel.newdemo.exam.entity.ExamNormalAnswerMessage;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.exam.entity.ExamQusDetailsEntity;
import com.talrivel.newdemo.exam.entity.ExamSubAnswerMessage;
import com.talrivel.newdemo.exam.fragment.ExamContentFragment;
import com.talrivel.newdemo.exam.presenter.ExamBeginPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.TimeUtils;
import com.talrivel.newdemo.widget.CourseExamPop;
import com.talrivel.newdemo.widget.CourseExamSuccessPop;
import com.talrivel.newdemo.widget.ExamCardPop;
import com.talrivel.newdemo.widget.ExamErrorPop;
import com.talrivel.newdemo.widget.ExamExitPop;
import com.talrivel.newdemo.widget.ExamFinishPop;
import com.talrivel.newdemo.widget.ExamPausePop;
import com.talrivel.newdemo.widget.ExamTimeFinishPop;
import com.talrivel.newdemo.widget.ExamUnFinishPop;
import com.zzhoujay.richtext.RichText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Implements the presenter's view contract and the listener interfaces of the card, pause, finish,
 * unfinish, exit, time-finish and error pops, so button presses in those pops call straight back
 * into the methods below. The pops are built once in initView and reused for the life of the
 * screen.
 */
public class ExamBeginAcitivity extends BaseActivity<ExamBeginPresenter, ExamQusDetailsEntity> implements ExamBeginContract.View, ExamCardPop.OnCardItemClickLister, ExamPausePop.OnIsContinueClickListener, ExamFinishPop.OnExamFinishClickListener, ExamUnFinishPop.OnExamUnFinishClickListener, ExamExitPop.OnExamExitClickListener, ExamTimeFinishPop.OnExamTimeFinishClickListener, ExamErrorPop.OnExamErrorClickListener {

    @BindView(R.id.exam_viewpager)
    ViewPager examViewpager;
    @BindView(R.id.exam_answer_time)
    TextView examAnswerTime;
    @BindView(R.id.exam_true_answer_time)
    TextView examTrueAnswerTime;
    @BindView(R.id.exam_change_answer)
    LinearLayout examChangeAnswer;
    @BindView(R.id.exam_bottom_btn)
    LinearLayout bottomBtn;
    @BindView(R.id.exam_titleName)
    TextView examTitleName;
    @BindView(R.id.exam_setting)
    ImageView examSetting;
    /**
     * Built in setExamCard once the card data arrives and null until then; the settings, submit
     * and card buttons, and checkFace, treat null as "data not loaded yet".
     */
    private ExamCardPop examCardPop;
    /**
     * One ExamContentFragment per question in load order; index i here matches questionsList and
     * answerList at index i.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Current answer-display setting; sent to ExamSettingActivity and compared with what it
     * returns.
     */
    private boolean isShowAnswer;
    private ExamPausePop examPausePop;
    private ExamFinishPop examFinishPop;
    private ExamUnFinishPop examUnFinishPop;
    private ExamExitPop examExitPop;
    /**
     * Question entities in load order; the answer handlers read a question's template type by
     * message position.
     */
    private List<ExamQuestionEntity.EntityBean.ListBean> questionsList;
    /**
     * Created once in initData and reused by showAnswer for every post, so each post carries the
     * same instance with what and obj overwritten.
     */
    private Message message;
    /**
     * Elapsed milliseconds of the count-up clock: it grows by 1000 per tick and is reset to 0 in
     * unRegisterSomething.
     */
    private long startTime = 0;
    /**
     * Record id from the launch intent, 0 when the extra is missing; used only for the first
     * startExam request.
     */
    private int examRecordId = 0;
    private int paperId;
    /**
     * Answer state per question, seeded from the user's saved answers in setExamQuestion and
     * updated in place by each answer event before it is sent.
     */
    private List<AnswerBean> answerList;
    /**
     * Message what 25 drives updateExamTime and 26 drives updateTrueExamTime; each update method
     * posts its own what again, so one queued message keeps a clock running.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 25:
                    updateExamTime();
                    break;
                case 26:
                    updateTrueExamTime();
                    break;
            }
        }
    };
    /**
     * Request code for ExamSettingActivity; onActivityResult accepts its result only together with
     * result code 802.
     */
    private int REQUESTCODE = 801;
    private List<ExamQuestionEntity.EntityBean.ListBean> qusList;
    /**
     * 1-based page of the question list to request next; setExamQuestion advances it until the
     * last page has arrived.
     */
    private int currentPage = 1;
    /**
     * 1 selects the countdown clock; most other paths treat any other value as the count-up clock,
     * but onRestart, onPause and the stop branches act only on 2.
     */
    private int mode;
    private int answerTime;//答题时间,分钟
    /**
     * Remaining countdown in milliseconds; it reaches the time-finish pop at or below 0.
     */
    private long answerTimeMillis;//答题时间，毫秒
    private int type;
    private ExamBeginPresenter examBeginPresenter;
    private ExamTimeFinishPop examTimeFinishPop;
    private ExamErrorPop examErrorPop;
    private String examErrorMessage;
    private int Id;
    /**
     * Total question count of the record; each fragment receives it as the total to display.
     */
    private int questionCount;
    /**
     * True when launched with the "Course" extra; it switches loading to getCourseExam and every
     * save to saveCourseExam.
     */
    private boolean isCourse;
    private int courseId;
    private int catalogId;
    /**
     * From the launch intent; when true, submission needs a face check and checkFace may prompt
     * midway.
     */
    private boolean checkFace;

    /**
     * Restarts whichever clock the mode uses; because each update method removes its pending tick
     * before posting a new one, calling this while a clock runs does not double its rate.
     */
    @Override
    public void applyResult() {
        if (mode == 1) {
            updateTrueExamTime();
        } else {
            updateExamTime();
        }


    }

    /**
     * Request code of the face check asked before submitting; a matching result opens the finish
     * or unfinished pop.
     */
    private static final int CHECK_CODE = 1000;
    /**
     * Request code of the face check that checkFace asks for midway through the exam.
     */
    private static final int CHECK_CODE_NUM = 2000;

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_begin;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.exam_stateView);
    }

    /**
     * Retries the start request as initData made it: the course practice, or the record id the
     * start overloads store under "examRecordId".
     */
    @Override
    protected void reloadActivity() {
        if (isCourse) {
            examBeginPresenter.getCourseExam(String.valueOf(courseId), packCourseId != -1 ? String.valueOf(packCourseId) : null, String.valueOf(catalogId));
        } else {
            examBeginPresenter.startExam(String.valueOf(getIntent().getIntExtra("examRecordId", -1)));
        }
    }

    /**
     * Launches for a plain exam record; without the paperId and checkFace extras, initData reads
     * paperId as 0 and checkFace as false.
     */
    public static void start(Context context, int examRecordId) {
        Intent starter = new Intent(context, ExamBeginAcitivity.class);
        starter.putExtra("examRecordId", examRecordId);
        context.startActivity(starter);
    }

    /**
     * Same launch with face verification switched on or off.
     */
    public static void start(Context context, int examRecordId, boolean checkFace) {
        Intent starter = new Intent(context, ExamBeginAcitivity.class);
        starter.putExtra("examRecordId", examRecordId);
        starter.putExtra("checkFace", checkFace);
        context.startActivity(starter);
    }

    /**
     * Also passes paperId, which gotoBuy uses as the paper to order when the error pop reports
     * that it must be bought.
     */
    public static void start(Context context, int examRecordId, int paperId) {
        Intent starter = new Intent(context, ExamBeginAcitivity.class);
        starter.putExtra("examRecordId", examRecordId);
        starter.putExtra("paperId", paperId);
        context.startActivity(starter);
    }

    @Override
    public void setAdapter() {

    }


    /**
     * Registers this screen for EventBus answer messages and builds the pops once, wiring their
     * listeners back to this class. It uses examBeginPresenter, so getPresenter must have run
     * first. The pause pop's initial text is the clock label at this moment; showPauseWindowPop
     * replaces it each time it opens in mode 1 or 2.
     */
    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        qusList = new ArrayList<>();
        examBeginPresenter.attachView(this, this);
        examPausePop = new ExamPausePop(ExamBeginAcitivity.this, examAnswerTime.getText().toString());
        examFinishPop = new ExamFinishPop(ExamBeginAcitivity.this);
        // The finish, exit, unfinish and pause pops share onDismissListener, which restarts the
        // clock when they close; the error and time-finish pops have no dismiss listener, so
        // closing them leaves the clock as it is.
        examFinishPop.setOnDismissListener(onDismissListener);
        examUnFinishPop = new ExamUnFinishPop(ExamBeginAcitivity.this);
        examExitPop = new ExamExitPop(ExamBeginAcitivity.this);
        examErrorPop = new ExamErrorPop(this);
        examErrorPop.setOnExamErrorClickListener(this);
        examTimeFinishPop = new ExamTimeFinishPop(this);
        examTimeFinishPop.setOnExamTimeFinishClickListener(this);
        examExitPop.setOnDismissListener(onDismissListener);
        examExitPop.setOnExamExitClickListener(this);
        examUnFinishPop.setOnDismissListener(onDismissListener);
        examUnFinishPop.setOnExamUnFinishClickListener(this);
        examFinishPop.setOnExamFinishClickListener(this);
        examPausePop.setOnIsContinueClickListener(this);
        examPausePop.setOnDismissListener(onDismissListener);
    }

    /**
     * Creates the presenter and keeps it in examBeginPresenter; each call creates a new one and
     * replaces the stored reference.
     */
    @Override
    public ExamBeginPresenter getPresenter() {
        examBeginPresenter = new ExamBeginPresenter(this);
        return examBeginPresenter;
    }

    /**
     * Reads the launch extras, allocates the per-question lists and starts the first request: a
     * course practice when "Course" is set, otherwise the exam record. The lists and the shared
     * Message must exist before any response arrives, since setExamQuestion appends to the lists.
     */
    @Override
    protected void initData() {
        examRecordId = getIntent().getIntExtra("examRecordId", 0);
        paperId = getIntent().getIntExtra("paperId", 0);
        checkFace = getIntent().getBooleanExtra("checkFace", false);
        getIntent().getStringExtra(Constant.COURSE_NAME);
        courseId = getIntent().getIntExtra(Constant.COURSEID, Constant.DEFAULT_COURSEID);
        // -1 marks a missing catalog or package course; a package course id of -1 makes
        // getCourseExam receive null in its place.
        catalogId = getIntent().getIntExtra(Constant.CATALOG_ID, -1);
        packCourseId = getIntent().getIntExtra(Constant.PACKCOURSE_ID, -1);
        isCourse = getIntent().getBooleanExtra("Course", false);
        message = new Message();
        questionsList = new ArrayList<>();
        answerList = new ArrayList<>();
        fragments = new ArrayList<>();
        if (isCourse) {
            // A course practice gets a fixed title here; exam records get theirs later in
            // showDataSuccess.
            examTitleName.setText("\u968f\u5802\u7ec3\u4e60");
            if (packCourseId != -1) {
                examBeginPresenter.getCourseExam(String.valueOf(courseId), String.valueOf(packCourseId), String.valueOf(catalogId));

            } else {
                examBeginPresenter.getCourseExam(String.valueOf(courseId), null, String.valueOf(catalogId));

            }
        } else {
            examBeginPresenter.startExam(String.valueOf(examRecordId));

        }
    }


    /**
     * Hides the settings button and the normal clock label and shows the true-time label, which
     * updateTrueExamTime then also writes to.
     */
    private void changeSettingUI() {
        examSetting.setVisibility(View.GONE);
        examAnswerTime.setVisibility(View.GONE);
        examTrueAnswerTime.setVisibility(View.VISIBLE);
    }

    /**
     * Running 1-based question number across all loaded pages; incremented once per question in
     * setExamQuestion and never reset.
     */
    int index = 0;

    /**
     * Handles the loaded exam record: stores its type and id, shows the loading view, requests the
     * first question page and the answer card, sets the title by type and starts the clock chosen
     * by mode. questionCount and recordId are assigned after those requests have been issued.
     */
    @Override
    public void showDataSuccess(ExamQusDetailsEntity examQusDetailsEntity) {
        type = examQusDetailsEntity.getEntity().getType();
        Id = examQusDetailsEntity.getEntity().getId();
        showLoadingView();
        examBeginPresenter.getExamQuestion(type, Id, currentPage);
        examBeginPresenter.getExamCard(Id);
        mode = examQusDetailsEntity.getEntity().getMode();
        examType = examQusDetailsEntity.getEntity().getType();
        // Types 1 and 4 switch to the true-time label and show the record's name; type 3 gets a
        // fixed title; type 2 keeps the title from the layout.
        switch (examType) {
            case 1:
                changeSettingUI();
                examTitleName.setText(examQusDetailsEntity.getEntity().getName());
                break;
            case 2:
                break;
            case 3://错题练习
                examTitleName.setText("\u9519\u9898\u7ec3\u4e60");
                break;
            case 4:
                changeSettingUI();
                examTitleName.setText(examQusDetailsEntity.getEntity().getName());
                break;
        }
        // mode 1 counts down from the answer time, other modes count up
        if (mode == 1) {
            answerTime = examQusDetailsEntity.getEntity().getAnswerTime();
            examTimeMillis = examQusDetailsEntity.getEntity().getExamTime() * 1000;//已答题时间，毫秒
            // Example: answerTime 30 and examTime 600 give examTimeMillis 600000 and
            // answerTimeMillis 30 × 1000 × 60 − 600000 = 1200000, so the countdown starts with 20
            // minutes left.
            answerTimeMillis = answerTime * 1000 * 60 - examTimeMillis;//倒计时时间，毫秒
            updateTrueExamTime();
        } else {
            // Count-up starts from startTime, which begins at 0, and examTimeMillis stays 0 in
            // this branch, so later totals count only this session.
            updateExamTime();
        }
        questionCount = examQusDetailsEntity.getEntity().getQuestionCount();
        // The same entity id used for the question and card requests; every save and result screen
        // uses it as the record key.
        recordId = examQusDetailsEntity.getEntity().getId();

    }

    /**
     * Flattens the layered card data into one list: a header section for each template name,
     * followed by one item for each of its cards, carrying the card's orderly index and answered
     * flag. Example: two templates with 3 and 2 cards give 2 + 3 + 2 = 7 sections. Each call
     * builds a new ExamCardPop and replaces any earlier one.
     */
    @Override
    public void setExamCard(ExamCardEntity2 examCardEntity) {
        ArrayList<ExamCardSection> examCardSections = new ArrayList<>();
        int size = examCardEntity.getEntity().getLayeredCardDataList().size();
        for (int i = 0; i < size; i++) {

            examCardSections.add(new ExamCardSection(true, examCardEntity.getEntity().getLayeredCardDataList().get(i).getTemplateName()));
            int size1 = examCardEntity.getEntity().getLayeredCardDataList().get(i).getCardList().size();
            for (int j = 0; j < size1; j++) {
                ExamCardEntity examCardEntity1 = new ExamCardEntity(examCardEntity.getEntity().getLayeredCardDataList().get(i).getCardList().get(j).getOrderlyIndex(),
                        examCardEntity.getEntity().getLayeredCardDataList().get(i).getCardList().get(j).isAnswer());
                examCardSections.add(new ExamCardSection(examCardEntity1));
            }

        }
        examCardPop = new ExamCardPop(ExamBeginAcitivity.this, examCardSections);
        examCardPop.setOnCardItemClickListener(this);


    }

    /**
     * Consumes one page of questions. For each question it appends the entity, a content fragment
     * and an AnswerBean seeded from the saved user answer, all at the same position. Pages are
     * requested one after another, and the pager adapter is set and the content shown only after
     * the last page, so the pager holds every question at once.
     */
    @Override
    public void setExamQuestion(ExamQuestionEntity examQuestionEntity) {
        for (int i = 0; i < examQuestionEntity.getEntity().getList().size(); i++) {
            questionsList.add(examQuestionEntity.getEntity().getList().get(i));
            index++;//当前题号
            ExamQuestionEntity.EntityBean.ListBean examSubject = examQuestionEntity.getEntity().getList().get(i);
            ExamQuestionEntity.EntityBean.ListBean.UserAnswerJsonBean userAnswerJsonBean = examQuestionEntity.getEntity().getList().get(i).getUserAnswerJson();
            ExamContentFragment examContentFragment = new ExamContentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.EXAM_TOTAL_NUM, questionCount);
            // EXAM_NOW_NUM is the running index, so numbering continues across pages; with 20
            // questions per page, the first question of page 2 is number 21.
            bundle.putInt(Constant.EXAM_NOW_NUM, index);
            bundle.putSerializable(Constant.EXAM_DATA, examSubject);
            examContentFragment.setArguments(bundle);
            fragments.add(examContentFragment);
            // This local type shadows the field only inside the loop; the next-page request below
            // uses the field set in showDataSuccess.
            int type = userAnswerJsonBean.getType();//1无子题  2有子题
            AnswerBean answerBean = new AnswerBean();
            // typeValue 1 to 3 keeps an option list, 4 a blank list and 5 a special answer; any
            // other value, such as 6, stores only type and typeValue.
            if (type == 1) {//无子题
                answerBean.setType(1);//1无子题
                answerBean.setTypeValue(userAnswerJsonBean.getTypeValue());
                //typeValue 选择1 单选2 多选3 判断4 填空 5问答,6综合
                switch (userAnswerJsonBean.getTypeValue()) {
                    case 1:
                    case 2:
                    case 3:
                        answerBean.setAnswerOptList(userAnswerJsonBean.getAnswerOptList());
                        break;
                    case 4:
                        answerBean.setAnswerBlankList(userAnswerJsonBean.getAnswerBlankList());
                        break;
                    case 5:
                        answerBean.setSpecialAnswer(userAnswerJsonBean.getUserSpecialAnswer());
                        break;
                }

            } else {//有子题
                answerBean.setType(2);//2有子题
                List<AnswerBean.SubAnswerListBean> subAnswerListBeans = new ArrayList<>();
                // Sub-answers are rebuilt in order with 1-based indexes, so the third sub-answer
                // gets index 3, matching the index that getSubAnswer later sends.
                int subSize = userAnswerJsonBean.getSubAnswerList().size();
                for (int k = 0; k < subSize; k++) {
                    AnswerBean.SubAnswerListBean subAnswerListBean = new AnswerBean.SubAnswerListBean();
                    subAnswerListBean.setTypeValue(userAnswerJsonBean.getSubAnswerList().get(k).getTypeValue());
                    subAnswerListBean.setIndex(k + 1);
                    subAnswerListBean.setType(1);
                    switch (userAnswerJsonBean.getSubAnswerList().get(k).getTypeValue()) {
                        case 1:
                        case 2:
                        case 3:
                            subAnswerListBean.setAnswerOptList(userAnswerJsonBean.getSubAnswerList().get(k).getAnswerOptList());
                            break;
                        case 4:
                            subAnswerListBean.setAnswerBlankList(userAnswerJsonBean.getSubAnswerList().get(k).getAnswerBlankList());
                            break;
                        case 5:
                            subAnswerListBean.setSpecialAnswer(userAnswerJsonBean.getSubAnswerList().get(k).getUserSpecialAnswer());
                            break;
                    }
                    subAnswerListBeans.add(subAnswerListBean);
                }
                answerBean.setSubAnswerList(subAnswerListBeans);

            }

            answerList.add(answerBean);
        }
        // With 3 pages this requests pages 2 and 3 in turn; with 0 or 1 page the adapter is set on
        // the first response.
        if (currentPage < examQuestionEntity.getEntity().getPages()) {
            currentPage++;
            examBeginPresenter.getExamQuestion(type, Id, currentPage);
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            QuestionPagerAdapter questionPagerAdapter = new QuestionPagerAdapter(supportFragmentManager, fragments);
            examViewpager.setAdapter(questionPagerAdapter);
            showContentView();
        }

    }

    /**
     * Exam type from the record; it picks the title and decides whether closing a pop restarts the
     * clock.
     */
    private int examType;
    /**
     * Set only in mode 1 from the record's examTime; every total adds it, in seconds, to the time
     * counted in this session.
     */
    private long examTimeMillis;//已答题时间，毫秒
    /**
     * Milliseconds counted by the countdown in this session; it is never reset, so after onRestart
     * it continues from its earlier value.
     */
    private long trueAnswerTime;
    /**
     * Set when the mid-exam face check returns OK, which stops checkFace from asking again.
     */
    private boolean isChecked;
    /**
     * Countdown tick for mode 1. Every call shows the time and then posts the next tick in place
     * of any still pending, so the clock keeps one tick per second whoever calls it.
     */
    private void updateTrueExamTime() {
        Log.i("wtf", "\u8003\u8bd5\u5012\u8ba1\u65f6\uff1a" + TimeUtils.formateDuration(answerTimeMillis));
        //每隔1秒发一次消息
        examAnswerTime.setText(TimeUtils.formateDuration(answerTimeMillis));
        // The true-time label is visible only after changeSettingUI, that is for exam types 1 and
        // 4.
        if (examTrueAnswerTime.getVisibility() == View.VISIBLE) {

            examTrueAnswerTime.setText(TimeUtils.formateDuration(answerTimeMillis));
        }
        // The label shows the value before this decrement, and trueAnswerTime gains the same
        // second as time used.
        answerTimeMillis -= 1000;
        trueAnswerTime += 1000;
        handler.removeMessages(26);
        handler.sendEmptyMessageDelayed(26, 1000);
        // At zero the tick just posted is withdrawn and the time-finish pop is shown. Example:
        // starting from 1000, the label shows one second, the value drops to 0 and the clock
        // stops.
        if (answerTimeMillis <= 0) {
            //考试时间结束
            handler.removeMessages(26);
            examTimeFinishPop.showPopupWindow();
        }
    }

    /**
     * Count-up tick for modes other than 1: shows startTime, adds a second and replaces any
     * pending what-25 message, so only one tick is queued; the first call shows 0.
     */
    private void updateExamTime() {
        //每隔1秒发一次消息
        examAnswerTime.setText(TimeUtils.formateDuration(startTime));
        startTime += 1000;
        handler.removeMessages(25);
        handler.sendEmptyMessageDelayed(25, 1000);
    }

    /**
     * Three outcomes: one exact server message shows a fixed toast and closes; a second exact
     * message, or any message containing a fixed phrase, closes and also toasts the message
     * itself; any other message is only toasted.
     */
    @Override
    public void showDataError(String message) {
        if ("\u8bd5\u5377\u5df2\u5b8c\u6210\u8003\u8bd5\uff0c\u63d0\u4ea4\u5931\u8d25".equals(message)) {
            showShortToast("\u5df2\u5b8c\u6210\u8003\u8bd5");
            finish();
        } else {
            if (message.contains("\u968f\u5802\u7ec3\u4e60") || "\u8bd5\u5377\u8bb0\u5f55\u4e0d\u5b58\u5728\uff0c\u63d0\u4ea4\u5931\u8d25".equals(message)) {
                finish();
            }
            showShortToast(message);
        }
    }

    /**
     * -1 when the package course extra is missing; initData and reloadActivity then pass null in
     * its place.
     */
    private int packCourseId;


    /**
     * Asks for a mid-exam face check once at least half the cards are finished. It does nothing
     * while the card pop or its adapter is missing, when face checking is off, or once the check
     * has returned OK. Header sections are skipped when counting. Example: 9 questions give 9 / 2
     * = 4 by integer division, so the dialog appears with 4 finished. The dialog cannot be
     * cancelled, and until the check returns, each further answer event shows it again.
     */
    private void checkFace() {
        if (examCardPop == null || !checkFace || isChecked)return;
        if (examCardPop.examCardAdapter==null)return;
        List<ExamCardSection> data = examCardPop.examCardAdapter.getData();
        int finishedCount = 0;
        for (ExamCardSection examCardSection : data) {
            if (!examCardSection.isHeader) {
                if (examCardSection.t.isFinish()) finishedCount++;
            }
        }
        if (finishedCount < examCardPop.allExamNum / 2)return;
        new AlertDialog.Builder(ExamBeginAcitivity.this).setMessage("\u7528\u6237\u9a8c\u8bc1")
                .setPositiveButton("\u9a8c\u8bc1", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(DetectLoginActivity.class, CHECK_CODE_NUM);
                    }
                }).setCancelable(false).show();
    }

    /**
     * Handles an answer to a question without sub-questions: it moves on for template types 1 and
     * 3, marks the card, writes the answer into the question's AnswerBean by template type and
     * saves it. The message position must be valid for both questionsList and answerList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNormalAnswer(ExamNormalAnswerMessage examNormalAnswerMessage) {
        int position = examNormalAnswerMessage.position;
        int templateId = questionsList.get(position).getExamQuestion().getTemplateContent().getType();
        String answer = examNormalAnswerMessage.answer;
        if (templateId == 1 || templateId == 3) {//单选、判断
            // The pager moves to the next question 100 ms later; on the last question it stays
            // put.
            if (position < fragments.size()-1){
                new Handler().postDelayed(()->{
                    examViewpager.setCurrentItem(position + 1);
                },100);
            }

        }
        if (examCardPop != null) {
            // Cards are numbered from 1, hence position + 1. A card is cleared only when both the
            // single answer and the multi list are empty; multi must not be null here, since its
            // size is read.
            if (TextUtils.isEmpty(answer) && examNormalAnswerMessage.multi.size() <= 0) {//题目完成数减一
                examCardPop.updateCard(position + 1, false);
            } else {
                examCardPop.updateCard(position + 1, true);
            }
        }
        // This is the bean kept in answerList, so changes persist across events. Each case
        // overwrites only its own field and leaves the others as earlier events or the seeded
        // answer set them.
        AnswerBean answerBean = answerList.get(position);
        answerBean.setType(1);
        //typeValue 选择1 单选2 多选3 判断4 填空5问答,6综合
        switch (templateId) {
            case 1:
            case 3:
                List<String> strings = new ArrayList<>();
                strings.add(answer);
                answerBean.setAnswerOptList(strings);
                break;
            case 2:
                answerBean.setAnswerOptList(examNormalAnswerMessage.multi);
                break;
            case 4:
                answerBean.setAnswerBlankList(examNormalAnswerMessage.multi);
                break;
            case 5:
                answerBean.setSpecialAnswer(answer);
                break;
            // Template 6 takes its stored typeValue from the message's own type and drops any
            // sub-answer list; message type 5 also clears both lists, so only the special answer
            // remains.
            case 6:
                answerBean.setTypeValue(6);
                answerBean.setSubAnswerList(null);
                switch (examNormalAnswerMessage.type) {
                    case 1:
                        answerBean.setTypeValue(1);
                        List<String> strings1 = new ArrayList<>();
                        strings1.add(answer);
                        answerBean.setAnswerOptList(strings1);
                        break;
                    case 2:
                        answerBean.setTypeValue(2);
                        answerBean.setAnswerOptList(examNormalAnswerMessage.multi);
                        break;
                    case 3:
                        answerBean.setTypeValue(3);
                        List<String> strings2 = new ArrayList<>();
                        strings2.add(answer);
                        answerBean.setAnswerOptList(strings2);
                        break;
                    case 4:
                        answerBean.setTypeValue(4);
                        answerBean.setAnswerBlankList(examNormalAnswerMessage.multi);
                        break;
                    case 5:
                        answerBean.setTypeValue(5);
                        answerBean.setAnswerBlankList(null);
                        answerBean.setAnswerOptList(null);
                        answerBean.setSpecialAnswer(answer);
                        break;
                }


                break;
        }
        // The bean is serialized to JSON and URL-encoded as UTF-8, then saved under the message's
        // record and question ids. Every Java platform must support UTF-8, so the catch branch is
        // not expected to run.
        Gson gson = new Gson();
        String json = gson.toJson(answerBean);
        String answerJson;
        try {
            answerJson = URLEncoder.encode(json, "utf-8");
            Log.i("wtf", "\u65e0\u5b50\u9898answerJson:" + json);
            mPresenter.saveQuestionRecord(String.valueOf(examNormalAnswerMessage.examRecordId), String.valueOf(examNormalAnswerMessage.questionId), answerJson);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i("wtf", "\u8f6cUTF-8\u5931\u8d25" + json);
        }
        // Runs after the card has been updated, so the half-way count includes this answer.
        checkFace();
    }

    /**
     * Handles an answer to one sub-question of a composite question. The bean's typeValue becomes
     * the parent's template type, and its type is set to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSubAnswer(ExamSubAnswerMessage examSubAnswerMessage) {
        int position = examSubAnswerMessage.position;
        questionsList.get(position).getExamQuestion().getId();
        int type = questionsList.get(position).getExamQuestion().getTemplateContent().getType();
        // Same card rule as for plain answers: cleared only when the answer and the multi list are
        // both empty, and multi must not be null.
        if (examCardPop != null) {
            if (TextUtils.isEmpty(examSubAnswerMessage.answer) && examSubAnswerMessage.multi.size() <= 0) {//题目完成数减一
                examCardPop.updateCard(position + 1, false);
            } else {
                examCardPop.updateCard(position + 1, true);
            }
        }
        AnswerBean answerBean = answerList.get(position);
        answerBean.setType(2);//2有子题
        answerBean.setTypeValue(type);

        // The sub-answer list is replaced by a single entry for the message's index, so each save
        // carries only the sub-answer just changed, not the others seeded in setExamQuestion.
        List<AnswerBean.SubAnswerListBean> subAnswerListBeans = new ArrayList<>();
        AnswerBean.SubAnswerListBean subAnswerListBean = new AnswerBean.SubAnswerListBean();
        subAnswerListBean.setIndex(examSubAnswerMessage.index);
        subAnswerListBean.setType(1);
        //typeValue 选择1 单选2 多选3 判断4 填空 5问答
        subAnswerListBean.setTypeValue(examSubAnswerMessage.type);

        switch (examSubAnswerMessage.type) {
            case 1:
            case 3:
                List<String> strings = new ArrayList<>();
                strings.add(examSubAnswerMessage.answer);
                subAnswerListBean.setAnswerOptList(strings);
                break;
            case 2:
                subAnswerListBean.setAnswerOptList(examSubAnswerMessage.multi);
                break;
            case 4:
                subAnswerListBean.setAnswerBlankList(examSubAnswerMessage.multi);
                break;
            case 5:
                subAnswerListBean.setSpecialAnswer(examSubAnswerMessage.answer);
                break;
        }

        subAnswerListBeans.add(subAnswerListBean);

        answerBean.setSubAnswerList(subAnswerListBeans);
        Gson gson = new Gson();
        String json = gson.toJson(answerBean);
        String answerJson;
        try {
            answerJson = URLEncoder.encode(json, "utf-8");
            Log.i("wtf", "\u6709\u5b50\u9898answerJson:" + json);
            mPresenter.saveQuestionRecord(String.valueOf(examSubAnswerMessage.examRecordId), String.valueOf(examSubAnswerMessage.questionId), answerJson);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i("wtf", "\u8f6cUTF-8\u5931\u8d25" + json);
        }
        checkFace();
    }

    /**
     * Leaves the EventBus, resets the count-up value, drops every pending handler message (the
     * null token matches them all) and clears the RichText state.
     */
    @Override
    public void unRegisterSomething() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        startTime = 0;
        if (mode == 1) {
            handler.removeMessages(26);
        } else if (mode == 2) {
            handler.removeMessages(25);
        }
        handler.removeCallbacksAndMessages(null);
        RichText.clear(this);
        RichText.recycle();

    }

    /**
     * Resumes the clock when the screen comes back from being stopped; only modes 1 and 2 resume
     * here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (handler != null && mode == 1) {
            updateTrueExamTime();
        } else if (handler != null && mode == 2) {
            updateExamTime();
        }
    }

    /**
     * Removes the pending tick so the clock does not advance while the screen is paused; onRestart
     * starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null && mode == 1) {
            handler.removeMessages(26);
        } else if (handler!=null&&mode == 2) {
            handler.removeMessages(25);
        }
    }

    /**
     * Handles three results: the settings screen, the face check before submission and the face
     * check midway through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings result: the display is redrawn only when the setting changed, and data must not
        // be null here.
        if (resultCode == 802 && requestCode == REQUESTCODE) {
            boolean settingShowAnswer = data.getBooleanExtra(Constant.EXAM_SHOW_ANSWER, false);
            if (settingShowAnswer != isShowAnswer) {
                isShowAnswer = settingShowAnswer;
                showAnswer(isShowAnswer);
            }

        } else if (requestCode == CHECK_CODE && resultCode == RESULT_OK) {
           if (PreferencesUtils.getString(this,Constant.FACE_ID).equals(data.getStringExtra("uid"))){
               if (examCardPop!=null){
                   if (mode == 1) {
                       handler.removeMessages(26);
                   } else if (mode == 2) {
                       handler.removeMessages(25);
                   }
                   if (examCardPop.isExitUnFinishQuestion()) {
                       examUnFinishPop.showPopupWindow();
                   } else {
                       examFinishPop.showPopupWindow();
                   }
               }else{
                   showShortToast("\u6570\u636e\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
               }
           }else{
               Toast.makeText(this, "\u9a8c\u8bc1\u5931\u8d25", Toast.LENGTH_SHORT).show();
           }

        } else if (requestCode == CHECK_CODE_NUM && resultCode == RESULT_OK) {
            isChecked = true;
            if (!PreferencesUtils.getString(this,Constant.FACE_ID).equals(data.getStringExtra("uid"))){
                if (mode == 1) {
                    long trueTime = trueAnswerTime / 1000;
                    // Example: 300000 ms counted here and 600000 ms spent earlier give 300 + 600 =
                    // 900 seconds.
                    long totalTime = trueTime + examTimeMillis / 1000;
                    if (isCourse) {
                        examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
                    } else {
                        examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_FINISH);
                    }
                } else {
                    long trueTime = startTime / 1000;
                    long totalTime = trueTime + examTimeMillis / 1000;
                    if (isCourse) {
                        examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
                    } else {
                        examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_FINISH);
                    }
                }
                Toast.makeText(this, "\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bd5\u5377\u5df2\u63d0\u4ea4", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows or hides the correction button, pushes the flag into every content fragment, and posts
     * the shared Message with what 101 and the flag as obj. The two branches differ only in the
     * button's visibility.
     */
    private void showAnswer(boolean isShowAnswer) {
        if (isShowAnswer) {
            examChangeAnswer.setVisibility(View.VISIBLE);
            for (Fragment fragment : fragments) {
                ((ExamContentFragment) fragment).setShowAnswer(isShowAnswer);
            }
            message.what = 101;
            message.obj = isShowAnswer;
            EventBus.getDefault().post(message);
        } else {
            examChangeAnswer.setVisibility(View.GONE);
            for (Fragment fragment : fragments) {
                ((ExamContentFragment) fragment).setShowAnswer(isShowAnswer);
            }
            message.what = 101;
            message.obj = isShowAnswer;
            EventBus.getDefault().post(message);
        }
    }

    /**
     * Dispatches the toolbar and bottom buttons.
     */
    @OnClick({R.id.exam_back, R.id.exam_answer_time, R.id.exam_true_answer_time, R.id.exam_put_question, R.id.exam_question_card, R.id.exam_change_answer, R.id.exam_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back stops the clock and asks through the exit pop; its continue or dismiss
            // callbacks restart the clock.
            case R.id.exam_back:
                if (mode == 1) {
                    handler.removeMessages(26);
                } else if (mode == 2) {
                    handler.removeMessages(25);
                }
                if (examExitPop != null) {
                    examExitPop.showPopupWindow();
                } else {
                    finish();
                }
                break;
            case R.id.exam_change_answer:
                // The pager position indexes questionsList directly, because both were filled in
                // the same order.
                int currentItem = examViewpager.getCurrentItem();
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.EXAM_QUESTION_ID_KEY, questionsList.get(currentItem).getQuestionId());
                startActivity(ErrorCorrectionActivity.class, bundle);
                break;
            case R.id.exam_setting:
                // Settings opens only after the card data has arrived; its result comes back under
                // REQUESTCODE.
                if (examCardPop != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean(Constant.EXAM_SHOW_ANSWER, isShowAnswer);
                    startActivityForResult(ExamSettingActivity.class, bundle2, REQUESTCODE);
                } else {
                    showShortToast("\u6570\u636e\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                }
                break;
            case R.id.exam_answer_time:
            case R.id.exam_true_answer_time:
                showPauseWindowPop();
                break;
            case R.id.exam_put_question:
                // With face checking on, submission waits for the CHECK_CODE result, and choosing
                // "later" leaves the clock running.
                if (checkFace) {
                    new AlertDialog.Builder(ExamBeginAcitivity.this).setMessage("\u8bf7\u5148\u9a8c\u8bc1\u7528\u6237\u4fe1\u606f")
                            .setPositiveButton("\u9a8c\u8bc1", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivityForResult(DetectLoginActivity.class, CHECK_CODE);
                                }
                            }).setNegativeButton("\u7a0d\u540e", null).show();
                    break;
                }

                if (examCardPop != null) {
                    if (mode == 1) {
                        handler.removeMessages(26);
                    } else if (mode == 2) {
                        handler.removeMessages(25);
                    }
                    // Unanswered cards show the unfinished pop; otherwise the plain finish pop
                    // opens.
                    if (examCardPop.isExitUnFinishQuestion()) {
                        examUnFinishPop.showPopupWindow();
                    } else {
                        examFinishPop.showPopupWindow();
                    }
                } else {
                    showShortToast("\u6570\u636e\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                }

                break;
            case R.id.exam_question_card:
                if (examCardPop != null) {
                    examCardPop.showPopupWindow(view);
                }
                break;
        }
    }

    /**
     * Toggles the pause pop and stops the clock while it is open. In mode 1 the pop shows the time
     * used in this session (trueAnswerTime), not the remaining countdown; in mode 2 it copies the
     * current label text.
     */
    private void showPauseWindowPop() {
        if (examPausePop.isShowing()) {
            examPausePop.dismiss();
        } else {
            if (mode == 1) {
                handler.removeMessages(26);
                examPausePop.setPauseTime(TimeUtils.formateDuration(trueAnswerTime));
            } else if (mode == 2) {
                handler.removeMessages(25);
                examPausePop.setPauseTime(examAnswerTime.getText().toString());
            }
            examPausePop.showPopupWindow();
        }
    }

    /**
     * Treats the back key like the back button: it stops the clock and shows the exit pop. It
     * returns false for every key without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == 1) {
                handler.removeMessages(26);
            } else if (mode == 2) {
                handler.removeMessages(25);
            }
            if (examExitPop != null) {
                examExitPop.showPopupWindow();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Card numbers are 1-based and pager positions 0-based; the jump is not animated.
     */
    @Override
    public void onCardItemClick(int id) {
        examViewpager.setCurrentItem(id - 1, false);
    }

    /**
     * Stop on the pause pop saves only when the card pop reports unanswered questions, sending
     * EXAM_UN_FINISH or the course save before closing; otherwise it closes without saving.
     * Continue restarts the clock for modes 1 and 2.
     */
    @Override
    public void onIsContinueClick(boolean isContinue) {
        if (!isContinue) {
            if (examCardPop != null && examCardPop.isExitUnFinishQuestion()) {
                if (mode == 1) {
                    long trueTime = trueAnswerTime / 1000;
                    long totalTime = trueTime + examTimeMillis / 1000;
                    if (!isCourse) {
                        examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_UN_FINISH);
                    } else {
                        examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
                    }
                } else {
                    long trueTime = startTime / 1000;
                    long totalTime = trueTime + examTimeMillis / 1000;
                    if (!isCourse) {
                        examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_UN_FINISH);
                    } else {
                        examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
                    }
                }
                finish();
            } else {
                finish();
            }
        } else {
            if (handler != null && mode == 1) {
                updateTrueExamTime();
            } else if (handler != null && mode == 2) {
                updateExamTime();
            }
        }
    }

    /**
     * Entity id from showDataSuccess; the key for every save and for the result screens.
     */
    private int recordId;

    /**
     * Status 1 just closes. Otherwise the marking flags choose the next screen: marking 1 opens
     * BackstageReviewActivity without extras, otherwise marked 1 opens self-evaluation, otherwise
     * the exercise report; those two get the record id and the exam type.
     */
    @Override
    public void saveExamRecordSuccess(PublicEntity publicEntity) {
        if (publicEntity.getEntity().getStatus() == 1) {
            this.finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.EXAM_RECORD_ID, recordId);
            bundle.putInt(Constant.EXAM_TYPE_KEY, examType);
            if (publicEntity.getEntity().getMarking() == 1) {
                startActivity(BackstageReviewActivity.class);
            } else if (publicEntity.getEntity().getMarked() == 1) {
                startActivity(SelfEvaluationActivity.class, bundle);
            } else {
                startActivity(ExamExerciseReportActivity.class, bundle);
            }
            // the submitted screen closes (and leaves the bus) as its next screen opens
            this.finish();
        }
    }

    /**
     * Shows a pass or fail pop according to isAdopt, with the required and achieved percentages;
     * for example 60 and 75 are shown as 60% and 75%. Leaving either pop opens the practice report
     * and closes this screen.
     */
    @Override
    public void saveCourseExam(ExamForCourseEntity examForCourseEntity) {
        if (examForCourseEntity.isAdopt()) {
            //通过
            CourseExamSuccessPop courseExamSuccessPop = new CourseExamSuccessPop(this);
            courseExamSuccessPop.setOnExamExitClickListener(new CourseExamSuccessPop.OnExamExitClickListener() {
                @Override
                public void onExamExitClick() {
                    startCourseExamReport(examForCourseEntity);
                    ExamBeginAcitivity.this.finish();
                }
            });
            courseExamSuccessPop.setInfo("\u8bbe\u5b9a\u5f97\u5206\u7387\uff1a" + examForCourseEntity.getScorePercent() + "%\uff0c\u4f60\u7684\u5f97\u5206\u7387\uff1a" + examForCourseEntity.getUserPercent() + "%");
            courseExamSuccessPop.showPopupWindow();
        } else {
            //不通过
            CourseExamPop courseExamPop = new CourseExamPop(this);
            courseExamPop.setOnExamExitClickListener(new CourseExamPop.OnExamExitClickListener() {
                @Override
                public void onExamExitClick() {
                    startCourseExamReport(examForCourseEntity);
                    ExamBeginAcitivity.this.finish();
                }
            });
            courseExamPop.setInfo("\u8bbe\u5b9a\u5f97\u5206\u7387\uff1a" + examForCourseEntity.getScorePercent() + "%\uff0c\u4f60\u7684\u5f97\u5206\u7387\uff1a" + examForCourseEntity.getUserPercent() + "%");
            courseExamPop.showPopupWindow();
        }
    }

    /** The practice's report, with the course's extras this screen was opened with; 继续学习 goes back to this item. */
    private void startCourseExamReport(ExamForCourseEntity examForCourseEntity) {
        // Starts from the launch extras, so the report receives the course, catalog and package
        // ids; examRecordId is put again as a String, replacing the int extra under that key in
        // this bundle, and examTime is the current time to the minute.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("examRecordId", String.valueOf(recordId));
        bundle.putString("scorePercent", String.valueOf(examForCourseEntity.getScorePercent()));
        bundle.putString("examTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        bundle.putInt("catalogId", catalogId);
        startActivity(CourseExamReportActivity.class, bundle);
    }

    /**
     * Keeps the server message for onExamErrorClick and shows it as the error pop's title.
     */
    @Override
    public void showExamErrorData(ExamQusDetailsEntity examQusDetailsEntity) {
        examErrorMessage = examQusDetailsEntity.getMessage();
        if (examQusDetailsEntity.getEntity() == null) {
            examErrorPop.setErrorTitle(examErrorMessage);
        } else {
            examErrorPop.setErrorTitle(examErrorMessage);
        }

        examErrorPop.showPopupWindow();
    }

    /**
     * Submits as finished with the seconds counted by the active clock plus any earlier exam time;
     * a course practice calls saveCourseExam instead, which takes no time. Example in mode 2:
     * startTime 125000 sends 125.
     */
    @Override
    public void onExamFinishClick() {

        if (mode == 1) {
            long trueTime = trueAnswerTime / 1000;
            long totalTime = trueTime + examTimeMillis / 1000;
            if (!isCourse) {
                examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_FINISH);
            } else {
                examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
            }
        } else {
            long trueTime = startTime / 1000;
            long totalTime = trueTime + examTimeMillis / 1000;
            if (!isCourse) {
                examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_FINISH);
            } else {
                examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
            }
        }
        examFinishPop.dismiss();
    }

    /**
     * Confirming on the unfinished pop also submits with EXAM_FINISH, computing the time the same
     * two ways as onExamFinishClick.
     */
    @Override
    public void onExamUnFinishClick() {
        if (mode == 1) {
            long trueTime = trueAnswerTime / 1000;
            long totalTime = trueTime + examTimeMillis / 1000;
            if (isCourse) {
                examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
            } else {
                examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_FINISH);
            }
        } else {
            long trueTime = startTime / 1000;
            long totalTime = trueTime + examTimeMillis / 1000;
            if (isCourse) {
                examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
            } else {
                examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_FINISH);
            }
        }
        examUnFinishPop.dismiss();
    }

    /**
     * Queues the mode's next tick one second later.
     */
    @Override
    public void onExamContinueClick() {
        if (mode == 1) {
            handler.sendEmptyMessageDelayed(26, 1000);
        } else {
            handler.sendEmptyMessageDelayed(25, 1000);
        }
    }

    /**
     * Queues the mode's next tick one second later, as the other continue callbacks do.
     */
    @Override
    public void onExamDoneContinueClick() {
        if (mode == 1) {
            handler.sendEmptyMessageDelayed(26, 1000);
        } else {
            handler.sendEmptyMessageDelayed(25, 1000);
        }
    }

    /**
     * Queues the mode's next tick one second later after staying in the exam.
     */
    @Override
    public void onExamExitContinueClick() {
        if (mode == 1) {
            handler.sendEmptyMessageDelayed(26, 1000);
        } else {
            handler.sendEmptyMessageDelayed(25, 1000);
        }
    }

    /**
     * Leaving through the exit pop saves progress as EXAM_UN_FINISH whatever the card state,
     * unlike the pause pop's stop, which saves only when questions remain unanswered.
     */
    @Override
    public void onExamExitClick() {

        if (mode == 1) {
            long trueTime = trueAnswerTime / 1000;
            long totalTime = trueTime + examTimeMillis / 1000;
            if (!isCourse) {
                examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_UN_FINISH);
            } else {
                examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
            }
        } else {
            long trueTime = startTime / 1000;
            long totalTime = trueTime + examTimeMillis / 1000;
            if (!isCourse) {
                examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(totalTime), Constant.EXAM_UN_FINISH);
            } else {
                examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
            }
        }
        examExitPop.dismiss();
    }

    /**
     * When time runs out, the exam record is saved as finished with the full allotted time in
     * seconds, not the counted time; for example answerTime 30 sends 1800.
     */
    @Override
    public void onExamTimeFinishClick() {
        if (isCourse) {
            examBeginPresenter.saveCourseExam(String.valueOf(courseId), String.valueOf(catalogId), String.valueOf(recordId));
        } else {
            examBeginPresenter.saveExamRecord(String.valueOf(recordId), String.valueOf(answerTime * 60), Constant.EXAM_FINISH);
        }

    }

    /**
     * Routes by the stored error message: both purchase messages open the order screen for
     * paperId, the login message opens login, and every branch then closes this screen.
     */
    @Override
    public void onExamErrorClick() {
        if (examErrorMessage.equals(Constant.EXAM_NO_BUY)) {
            gotoBuy();
            finish();
        } else if (examErrorMessage.equals(Constant.EXAM_BUY_AGAIN)) {
            gotoBuy();
            finish();
        } else if (examErrorMessage.equals(Constant.EXAM_NO_LOGIN)) {
            startActivity(LoginActivity.class, bundleHere);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Orders the paper by paperId, which is 0 unless the launch used the start overload that
     * passes it.
     */
    private void gotoBuy() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXAM_TRUE_ID, paperId);
        bundle.putString(Constant.ORDER_TYPE_KEY, Constant.ORDER_EXAM);
        startActivity(SubmitOrderActivity.class, bundle);
    }


    /**
     * Restarts the clock when the finish, exit, unfinish or pause pop closes, except for exam
     * types 2 and 3, whose clocks then stay stopped until a continue callback or onRestart. It
     * also runs when the finish, unfinish and exit handlers dismiss their pops after starting a
     * save, so the clock restarts while that save is pending.
     */
    private BasePopupWindow.OnDismissListener onDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (examType == 2 || examType == 3) {
                return;
            }
            if (mode == 1) {
                updateTrueExamTime();
            } else {
                updateExamTime();
            }
        }
    };
}
