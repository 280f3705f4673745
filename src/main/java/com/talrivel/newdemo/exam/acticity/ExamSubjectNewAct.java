/*
 * getExamSubject loads the subjects, and showSubjects rebuilds the list as a name row per subject
 * followed by one checkbox per child. OK collects the ticked children's ids for saveExamSubject.
 * When subjectsSaved arrives, the names are read back from the same boxes and returned with the
 * ids, so the ticks must not change between the two calls.
 */
package com.talrivel.newdemo.exam.acticity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.VocationNewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The subject picker of the exam tab: the subjects with their children to tick; "OK" saves the
 * ticked ones and returns RESULT_OK with "subjectIds" (comma-joined) and "subjectName".
 */
public class ExamSubjectNewAct extends ExamListActivity {

    /**
     * The child checkboxes in list order, each with its subject id as the tag. They are rebuilt,
     * together with the views, on every showSubjects.
     */
    private final List<CheckBox> boxes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_subject_new;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.exam_subject_state_view);
    }

    @Override
    protected void initView() {
        findViewById(R.id.exam_subject_back).setOnClickListener(v -> finish());
        findViewById(R.id.exam_subject_ok).setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    // The tag holds the child id, and String.valueOf turns it into the text that
                    // is sent; ticked ids 3 and 7 give "3,7".
                    ids.add(String.valueOf(box.getTag()));
                }
            }
            // With nothing ticked, a toast is shown and no request is sent.
            if (ids.isEmpty()) {
                showShortToast("请至少选择一个科目");
            } else {
                mPresenter.saveExamSubject(TextUtils.join(",", ids));
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getExamSubject();
    }

    @Override
    protected void reloadActivity() {
        mPresenter.getExamSubject();
    }

    @Override
    public void showSubjects(VocationNewEntity entity) {
        LinearLayout list = findViewById(R.id.exam_subject_list);
        // Both are cleared so that a reload neither duplicates rows nor keeps old boxes whose
        // ticks would still be counted.
        list.removeAllViews();
        boxes.clear();
        for (VocationNewEntity.EntityBean subject : entity.getEntity()) {
            TextView name = new TextView(this);
            name.setText(subject.getSubjectName());
            name.setPadding(16, 16, 16, 8);
            list.addView(name);
            // A subject without a child list gets only its name row and no checkbox, so it cannot
            // be picked itself.
            if (subject.getChildSubjectList() == null) {
                continue;
            }
            for (VocationNewEntity.EntityBean child : subject.getChildSubjectList()) {
                CheckBox box = new CheckBox(this);
                box.setText(child.getSubjectName());
                box.setTag(child.getId());
                boxes.add(box);
                list.addView(box);
            }
        }
    }

    @Override
    public void subjectsSaved(String subjectIds) {
        // Names come from the boxes ticked now, in list order, which is the same order the ids
        // were joined in on OK.
        List<String> names = new ArrayList<>();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                names.add(box.getText().toString());
            }
        }
        // subjectIds is the string handed back by the presenter; it is not rebuilt here.
        setResult(RESULT_OK, new Intent().putExtra("subjectIds", subjectIds).putExtra("subjectName", TextUtils.join(",", names)));
        finish();
    }
}
