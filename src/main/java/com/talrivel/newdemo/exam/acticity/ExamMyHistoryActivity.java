/*
 * Shows the records in a paged RecyclerView. initData asks the presenter for page 1, and each
 * load-more call raises currentPage and asks for that page. showDataSuccess replaces or appends
 * rows depending on whether currentPage is 1, and applyResult ends paging. A tap branches on the
 * record's status string, with the same three cases that pick the row label.
 */
package com.talrivel.newdemo.exam.acticity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.ExamHistoryEntity;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;

/**
 * The user's exam records, newest first, paged. A finished record opens its report, one being
 * marked the waiting page, an unfinished one goes on in the exam screen.
 */
public class ExamMyHistoryActivity extends ExamListActivity {

    private BaseQuickAdapter<ExamHistoryEntity.ListBean, BaseViewHolder> adapter;
    /**
     * The page last requested. It starts at 1, only load-more raises it, and initData sets it back
     * so that a reload replaces rows instead of appending them.
     */
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.act_exam_list_page;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.exam_list_state_view);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.exam_list_title)).setText("考试记录");
        findViewById(R.id.exam_list_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.exam_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ExamHistoryEntity.ListBean, BaseViewHolder>(R.layout.item_exam_history, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, ExamHistoryEntity.ListBean item) {
                helper.setText(R.id.exam_history_name, item.getName());
                helper.setText(R.id.exam_history_time, item.getCreateTime());
                // The status string picks the label. FINISH shows the score followed by 分 (a score
                // of 85 shows "85分"), MARKING shows 阅卷中, and any other status, null included,
                // shows 继续答题; these match the three click branches below.
                String state = "FINISH".equals(item.getStatus()) ? item.getUserScore() + "分"
                        : "MARKING".equals(item.getStatus()) ? "阅卷中" : "继续答题";
                helper.setText(R.id.exam_history_state, state);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            ExamHistoryEntity.ListBean item = adapter.getItem(position);
            // FINISH passes both the record id and the exam type to the report. The waiting page
            // gets no extras, and any other status resumes the record by id.
            if ("FINISH".equals(item.getStatus())) {
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.EXAM_RECORD_ID, item.getId());
                bundle.putInt(Constant.EXAM_TYPE_KEY, item.getType());
                startActivity(ExamExerciseReportActivity.class, bundle);
            } else if ("MARKING".equals(item.getStatus())) {
                startActivity(BackstageReviewActivity.class);
            } else {
                startExam(this, item.getId());
            }
        });
        // The page is raised before the request, so the first scroll to the end asks for "2", and
        // currentPage already holds the page that showDataSuccess will see.
        adapter.setOnLoadMoreListener(() -> mPresenter.getExamHistory(String.valueOf(++currentPage)), list);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Set back before the request so that the reply replaces the adapter data instead of
        // adding to old pages.
        currentPage = 1;
        mPresenter.getExamHistory("1");
    }

    @Override
    protected void reloadActivity() {
        initData();
    }

    @Override
    public void showDataSuccess(ExamHistoryEntity data) {
        // On page 1 setNewData replaces the rows. Later pages are appended, and loadMoreComplete
        // lets the adapter fire the load-more listener again.
        if (currentPage == 1) {
            adapter.setNewData(data.getEntity());
        } else {
            adapter.addData(data.getEntity());
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void applyResult() {
        // loadMoreEnd marks paging as finished, so the load-more listener fires no more requests.
        adapter.loadMoreEnd();
    }
}
