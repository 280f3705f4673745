/*
 * Shows the report for the recordId that ExamRecordActivity supplies. getExamReport fills the
 * header text, a five-column grid with one cell per answer card, and the knowledge-point text. The
 * report is kept so that "wrong analysis" can look up the first card not fully right. Both buttons
 * pass a question index to openAnalysis from the parent. The wrong button does nothing until a
 * report has loaded.
 */
package com.talrivel.newdemo.exam.acticity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.adapter.ExamReportAdapter;
import com.talrivel.newdemo.exam.entity.ExamReportQuestionEntity;
import com.talrivel.newdemo.exam.entity.SelfEvaluationEntity;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The report of a finished record: score, accuracy, time, a cell per question, the knowledge
 * points to work on; "analysis" opens all questions, "wrong analysis" the first one not fully right.
 */
public class ExamExerciseReportActivity extends ExamRecordActivity {

    /**
     * Null until showDataSuccess runs. The wrong-analysis click returns early while it is null.
     */
    private SelfEvaluationEntity report;

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_report;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.exam_report_state_view);
    }

    /**
     * examType and recordId come from ExamRecordActivity. Type 1 gets the exam-report title
     * string; any other type gets the practice title.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.exam_report_title)).setText(examType == 1 ? getString(R.string.exam_report) : "练习报告");
        findViewById(R.id.exam_report_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.exam_report_list);
        // Five cells per row; for example, 12 questions fill rows of 5, 5 and 2.
        list.setLayoutManager(new GridLayoutManager(this, 5));
        // Passes index 1 under the same key the wrong button fills with a card's orderlyIndex.
        findViewById(R.id.exam_report_analysis).setOnClickListener(v -> openAt(1));
        findViewById(R.id.exam_report_wrong).setOnClickListener(v -> {
            if (report == null) {
                return;
            }
            for (SelfEvaluationEntity.EntityBean.CardDataBean.CardDataListBean card : report.getEntity().getCardData().getCardDataList()) {
                // Scans the cards in list order and stops at the first scoreState other than 1.
                // For example, states 1, 1, 2, 1 open the third card's orderlyIndex.
                if (card.getScoreState() != 1) {
                    openAt(card.getOrderlyIndex());
                    return;
                }
            }
            // Reached only when every card has scoreState 1, which includes an empty card list.
            showShortToast("本次没有错题");
        });
    }

    /**
     * Wraps the index in a Bundle under EXAM_QUESTION_INDEX. openAnalysis in the parent starts the
     * analysis screen with it.
     */
    private void openAt(int questionIndex) {
        Bundle extras = new Bundle();
        extras.putInt(Constant.EXAM_QUESTION_INDEX, questionIndex);
        openAnalysis(extras);
    }

    @Override
    protected void initData() {
        mPresenter.getExamReport(recordId);
    }

    @Override
    protected void reloadActivity() {
        // Sends the same request as initData, for the parent's reload path.
        mPresenter.getExamReport(recordId);
    }

    @Override
    public void showDataSuccess(SelfEvaluationEntity data) {
        report = data;
        // The detail line splits getExamTime() with /60 and %60 into minutes and seconds; for
        // example, 125 gives 2 and 5.
        SelfEvaluationEntity.EntityBean.ExamRecordBean record = data.getEntity().getExamRecord();
        ((TextView) findViewById(R.id.exam_report_name)).setText(record.getName());
        ((TextView) findViewById(R.id.exam_report_score)).setText(record.getUserScore() + "分");
        ((TextView) findViewById(R.id.exam_report_detail)).setText(String.format("满分%s分 · 答对%d/%d题 · 正确率%d%% · 用时%d分%d秒",
                record.getScore(), record.getRightCount(), record.getQuestionCount(), record.getAccuracy(),
                record.getExamTime() / 60, record.getExamTime() % 60));
        // Builds one cell per card in card order, copying only the question score and the user's
        // score for the adapter.
        List<ExamReportQuestionEntity> cells = new ArrayList<>();
        for (SelfEvaluationEntity.EntityBean.CardDataBean.CardDataListBean card : data.getEntity().getCardData().getCardDataList()) {
            ExamReportQuestionEntity cell = new ExamReportQuestionEntity();
            cell.setScore(card.getQuestionScore());
            cell.setUserScore(card.getUserScore());
            cells.add(cell);
        }
        ((RecyclerView) findViewById(R.id.exam_report_list)).setAdapter(new ExamReportAdapter(R.layout.item_exam_report_option, cells));
        StringBuilder points = new StringBuilder();
        // A null map leaves the text empty. Otherwise each value goes on its own line in the map's
        // iteration order, and trim drops the last newline.
        if (record.getAllPointMap() != null) {
            for (String point : record.getAllPointMap().values()) {
                points.append(point).append('\n');
            }
        }
        ((TextView) findViewById(R.id.exam_report_points)).setText(points.toString().trim());
    }
}
