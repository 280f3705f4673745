/*
 * Second step of building a custom exam: it reads a CustomQuestionEntity from the launching intent
 * and lets the user choose how many questions to include. The count is set either per question
 * type or as one total. In mode 1 the presenter is asked for question types, which are shown in a
 * list whose adapter holds a count per type. Otherwise a seek bar position is written into the
 * entity as the total. On start the choice is checked, serialised with Gson and sent through the
 * presenter. When showExam receives the created exam, the previous setup activity and this one are
 * closed and the exam screen opens.
 */
package com.talrivel.newdemo.exam.acticity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.AppManager;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.exam.adapter.ExamFreeTestAdapter;
import com.talrivel.newdemo.exam.contract.ExamFreeNextContract;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.CustomQuestionEntity;
import com.talrivel.newdemo.exam.entity.QuestionType;
import com.talrivel.newdemo.exam.presenter.ExamFreeNextPresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamFreeTestPaperNextActivity extends BaseActivity<ExamFreeNextPresenter, QuestionType> implements ExamFreeNextContract.View{

    @BindView(R.id.free_exam_RecyclerView)
    RecyclerView freeExamRecyclerView;
    @BindView(R.id.exam_totalNum)
    TextView examTotalNum;
    @BindView(R.id.exam_totalNum_seek)
    SeekBar examTotalNumSeek;
    @BindView(R.id.free_card_view)
    CardView freeCardView;

    /**
     * Null until showDataSuccess delivers the question types, so in mode 1 a start tap before then
     * does nothing.
     */
    private ExamFreeTestAdapter examFreeTestAdapter;
    private ExamFreeNextPresenter examFreeNextPresenter;
    private CustomQuestionEntity questionEntity;
    /**
     * Parsed from the entity's compose value: 1 means counts chosen per question type, 2 means a
     * single total picked with the seek bar; onViewClicked treats any value other than 1 like 2.
     */
    private int composeMode;

    @Override
    protected View injectTarget() {
        return findViewById(R.id.free_state_view);
    }

    @Override
    public void setAdapter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_free_testpaper_next;
    }

    /**
     * Creates a new presenter on every call and overwrites the field with it.
     */
    @Override
    public ExamFreeNextPresenter getPresenter() {
        examFreeNextPresenter = new ExamFreeNextPresenter(this);
        return examFreeNextPresenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The presenter is attached here, before the mode 1 branch asks it for question types.
        examFreeNextPresenter.attachView(this,this);
        freeExamRecyclerView.setHasFixedSize(true);
        freeExamRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The launching intent must carry the entity under Constant.EXAM_GROUP_KEY, with a compose
        // value that parses as an integer; otherwise parseInt throws.
        questionEntity = (CustomQuestionEntity) getIntent().getSerializableExtra(Constant.EXAM_GROUP_KEY);
        composeMode = Integer.parseInt(questionEntity.getCompose().getValue());
        switch (composeMode) {
            case 1:
                freeCardView.setVisibility(View.GONE);
                freeExamRecyclerView.setVisibility(View.VISIBLE);
                examFreeNextPresenter.getExamQuestionType();
                break;
            case 2:
                freeCardView.setVisibility(View.VISIBLE);
                freeExamRecyclerView.setVisibility(View.GONE);
                // In mode 2 the seek bar is the only input: each progress change writes the same
                // number into both the visible label and the entity's compose number, e.g.
                // dragging to 20 sets the label to "20" and the number to "20".
                examTotalNumSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        examTotalNum.setText(String.valueOf(seekBar.getProgress()));
                        questionEntity.getCompose().setNumber(String.valueOf(seekBar.getProgress()));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Repeats the update on release so the stored number matches the final thumb
                    // position.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        examTotalNum.setText(String.valueOf(seekBar.getProgress()));
                        questionEntity.getCompose().setNumber(String.valueOf(seekBar.getProgress()));
                    }
                });
                break;
        }
    }

    @Override
    public void showDataSuccess(QuestionType questionType) {
        Log.i("wtf", "size:" + questionType.getEntity().size());
        examFreeTestAdapter = new ExamFreeTestAdapter(R.layout.item_free_test,questionType.getEntity(),freeExamRecyclerView);
        freeExamRecyclerView.setAdapter(examFreeTestAdapter);
    }

    @Override
    public void applyResult() {

    }

    @Override
    public void showDataError(String message) {
        ToastUtil.show(message, Toast.LENGTH_SHORT);
    }

    @OnClick({R.id.freedom_back, R.id.freedom_begin_exam})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.freedom_back:
                finish();
                break;
            case R.id.freedom_begin_exam:
                // In mode 1 each type's number is a string, and a type counts as unused when it
                // equals "0".
                if (composeMode == 1) {
                    if (examFreeTestAdapter == null) {
                        return;
                    }
                    // If every type is unused the user is asked to add more questions and nothing
                    // is sent; an empty list also stops here, since both counts are 0. Example:
                    // numbers "0", "5", "0" give count 2 of 3, so it continues.
                    int count = 0;
                    for (int i = 0;i<examFreeTestAdapter.getTypeList().size();i++) {
                        if (examFreeTestAdapter.getTypeList().get(i).getNumber().equals("0")) {
                            count ++;
                        }
                    }
                    if (count == examFreeTestAdapter.getTypeList().size()) {
                        ToastUtil.showLong("请多添加几道试题");
                        return;
                    }
                    // Only types with a non-zero number are kept, so the submitted JSON lists just
                    // the chosen types; in the example above, only the type with "5".
                    List<CustomQuestionEntity.ComposeBean.TypeBean> chosenTypes = new ArrayList<>();
                    for (int i = 0; i<examFreeTestAdapter.getTypeList().size();i++) {
                        if (!"0".equals(examFreeTestAdapter.getTypeList().get(i).getNumber())) {
                            chosenTypes.add(examFreeTestAdapter.getTypeList().get(i));
                        }
                    }
                    questionEntity.getCompose().setType(chosenTypes);
                    startBeginExam();
                } else {
                    // The label is written alongside the entity's number by the seek bar listener,
                    // so "0" here means no questions were chosen.
                    if (!examTotalNum.getText().toString().equals("0")) {
                        startBeginExam();
                    } else {
                        ToastUtil.showLong("请多添加几道试题");
                    }
                }

                break;
        }
    }

    /**
     * Serialises the whole entity, including the type list or total set above, and hands the JSON
     * to the presenter to create the exam.
     */
    private void startBeginExam(){
        //----------</自由组卷规则提交>数据-----------//
        Gson gson = new Gson();

        String json = gson.toJson(questionEntity);
        Log.i("wtf","自由组卷规则Json："+json);
        //请求接口
        mPresenter.startExamFreeCustom(json);
    }

    @Override
    public void showExam(CreateCustomExamEntity examEntity) {
        // The earlier setup activity is closed through AppManager and this one finishes itself, so
        // back navigation from the exam does not land on the setup screens.
        AppManager.getAppManager().finishActivity(ExamFreeTestPaperActivity.class);
        ExamBeginAcitivity.start(ExamFreeTestPaperNextActivity.this, examEntity.getEntity());
        finish();
    }
}
