/*
 * Collects the first step of a self-made paper and passes it on. Each of two option groups (source
 * and type mode) acts like a radio group built from three CheckBoxes: clicking a row checks its
 * box and clears the other two. A subject picker started for a result fills subjectId and one of
 * two labels. nextStep checks the name, packs all choices into a CustomQuestionEntity and starts
 * the second step with it as an extra. This screen stays open beneath the second step.
 */
package com.talrivel.newdemo.exam.acticity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.exam.entity.CustomQuestionEntity;
import com.talrivel.newdemo.util.Constant;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Step 1 of a self-made paper: name, question source (wrong questions, never done, unrestricted),
 * time in minutes (empty = no limit), how question types are chosen (unrestricted or random: one
 * total; custom: a number per type) and the subject. "Next" hands the paper to step 2
 * (EXAM_GROUP_KEY).
 */
public class ExamFreeTestPaperActivity extends BaseActivity {

    /**
     * The two request codes open the same picker. The code coming back only decides which label
     * shows the chosen name.
     */
    private static final int SUBJECT_CODE = 901;
    private static final int PROGRAM_CODE = 902;

    @BindView(R.id.free_exam_name)
    EditText freeExamName;
    @BindView(R.id.from_error)
    CheckBox fromError;
    @BindView(R.id.from_never_do)
    CheckBox fromNeverDo;
    @BindView(R.id.from_nothing)
    CheckBox fromNothing;
    @BindView(R.id.free_exam_time)
    EditText freeExamTime;
    @BindView(R.id.question_type_unlimit)
    CheckBox questionTypeUnlimit;
    @BindView(R.id.question_type_random)
    CheckBox questionTypeRandom;
    @BindView(R.id.question_custom)
    CheckBox questionCustom;
    @BindView(R.id.freedom_next_step)
    TextView freedomNextStep;
    @BindView(R.id.user_subject_name)
    TextView userSubjectName;
    @BindView(R.id.user_program_name)
    TextView userProgramName;

    /**
     * Both pickers write this one field, so the later result wins. It stays null if nothing was
     * picked.
     */
    private String subjectId;

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_free_testpaper;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    protected void initData() {
        // Sets one default box in each group so that exactly one is checked before any click.
        fromNothing.setChecked(true);
        questionTypeUnlimit.setChecked(true);
    }

    @OnClick({R.id.freedom_next_step, R.id.freedom_back, R.id.from_error_ll, R.id.from_never_do_ll, R.id.from_nothing_ll,
            R.id.question_type_unlimit_ll, R.id.question_type_random_ll, R.id.question_custom_ll, R.id.user_subject_ll, R.id.user_program_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.freedom_back:
                finish();
                break;
            case R.id.from_error_ll:
            case R.id.from_never_do_ll:
            case R.id.from_nothing_ll:
                // Each comparison is true only for the clicked row. Clicking an already-checked
                // row keeps it checked rather than clearing the group.
                fromError.setChecked(view.getId() == R.id.from_error_ll);
                fromNeverDo.setChecked(view.getId() == R.id.from_never_do_ll);
                fromNothing.setChecked(view.getId() == R.id.from_nothing_ll);
                break;
            case R.id.question_type_unlimit_ll:
            case R.id.question_type_random_ll:
            case R.id.question_custom_ll:
                // Same one-of-three pattern as the source group, for the type mode.
                questionTypeUnlimit.setChecked(view.getId() == R.id.question_type_unlimit_ll);
                questionTypeRandom.setChecked(view.getId() == R.id.question_type_random_ll);
                questionCustom.setChecked(view.getId() == R.id.question_custom_ll);
                break;
            case R.id.user_subject_ll:
                startActivityForResult(ExamSubjectNewAct.class, SUBJECT_CODE);
                break;
            case R.id.user_program_ll:
                startActivityForResult(ExamSubjectNewAct.class, PROGRAM_CODE);
                break;
            case R.id.freedom_next_step:
                nextStep();
                break;
        }
    }

    private void nextStep() {
        String name = freeExamName.getText().toString().trim();
        // Only the name is required. Time and subject may be left empty and are passed on as they
        // are.
        if (name.isEmpty()) {
            showShortToast("请输入试卷名称");
            return;
        }
        CustomQuestionEntity entity = new CustomQuestionEntity();
        entity.setName(name);
        // Checked in the order error, never done, then all. The defaults in initData always leave
        // one source box set.
        entity.setSource(fromError.isChecked() ? "ERROR" : fromNeverDo.isChecked() ? "NEVER" : "ALL");
        // Passed on as the raw trimmed text, so an empty field goes on as an empty string.
        entity.setTime(freeExamTime.getText().toString().trim());
        // May still be null if no subject was chosen.
        entity.setSubjectId(subjectId);
        CustomQuestionEntity.ComposeBean compose = new CustomQuestionEntity.ComposeBean();
        // Custom mode gives "1"; both unrestricted and random give "2".
        compose.setValue(questionCustom.isChecked() ? "1" : "2");
        // The compose number starts at "0"; step 2 receives it exactly as set here.
        compose.setNumber("0");
        entity.setCompose(compose);
        // Starts step 2 without finishing, so going back from step 2 returns here with the choices
        // intact.
        startActivity(new Intent(this, ExamFreeTestPaperNextActivity.class).putExtra(Constant.EXAM_GROUP_KEY, entity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a result without data leaves subjectId and both labels unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Both request codes overwrite the same subjectId; only the label chosen below differs.
        subjectId = data.getStringExtra("subjectIds");
        (requestCode == SUBJECT_CODE ? userSubjectName : userProgramName).setText(data.getStringExtra("subjectName"));
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
