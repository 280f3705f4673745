/*
 * Shows the result of an in-class exercise. initData reads the record id, the set score rate, the
 * time and the course context from the intent extras, then asks the presenter for the report. When
 * showDataSuccess receives it, the screen fills the score texts, a six-column grid of per-question
 * scores that never scrolls, and a rich-text list of point texts. reloadActivity sends the same
 * request with the stored record id. The continue button hands the stored course context on to
 * CourseDetailActivity.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.CourseExamReportContract;
import com.talrivel.newdemo.exam.adapter.ExamReportAdapter;
import com.talrivel.newdemo.exam.entity.ExamReportQuestionEntity;
import com.talrivel.newdemo.exam.entity.SelfEvaluationEntity;
import com.talrivel.newdemo.presenter.CourseExamReportPresenter;
import com.talrivel.newdemo.util.Constant;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseExamReportActivity extends
		BaseActivity<CourseExamReportPresenter, SelfEvaluationEntity>
		implements CourseExamReportContract.View {
	@BindView(R.id.toolbar_public_back)
	ImageView toolbarPublicBack;
	@BindView(R.id.toolbar_public_title)
	TextView toolbarPublicTitle;
	@BindView(R.id.course_exam_report_score)
	TextView courseExamReportScore;
	@BindView(R.id.course_exam_report_score_detail)
	TextView courseExamReportScoreDetail;
	@BindView(R.id.course_exam_report_time)
	TextView courseExamReportTime;
	@BindView(R.id.course_exam_report_again)
	TextView courseExamReportAgain;
	@BindView(R.id.course_exam_report_continue)
	TextView courseExamReportContinue;
	@BindView(R.id.course_exam_report_list_view)
	RecyclerView courseExamReportListView;
	@BindView(R.id.course_exam_report_test)
	TextView courseExamReportTest;
	//随堂练习记录id
	private String examRecordId;
	//得分率
	private String scorePercent;
	//最近练习时间
	private String examTime;
	//课程id
	private int courseId;
	//课程类型
	private String courseTypeKey;
	//课程图片
	private String courseImgKey;
	//课程名称
	private String courseName;
	//章节id
	private int catalogId;
	//课程播放历史时间
	private long coursePlayHistoryTime;

	@Override
	protected View injectTarget() {
		return findViewById(R.id.exam_report_content);
	}

	@Override
	public CourseExamReportPresenter getPresenter() {
		return new CourseExamReportPresenter(this);
	}

	@Override
	protected void reloadActivity() {
		// Relies on examRecordId from initData, so a reload repeats the request for the same
		// exercise record.
		mPresenter.getExamReport(examRecordId);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras every field keeps its Java default, so examRecordId stays null and that
		// null goes into the request below.
		if (bundle != null) {
			examRecordId = bundle.getString("examRecordId", "");
			scorePercent = bundle.getString("scorePercent", "0");
			examTime = bundle.getString("examTime", "0");
			courseId = bundle.getInt(Constant.COURSEID, 0);
			courseTypeKey = bundle.getString(Constant.COURSE_TYPE_KEY, "");
			courseImgKey = bundle.getString(Constant.COURSE_IMG_KEY, "");
			courseName = bundle.getString(Constant.COURSE_NAME, "");
			catalogId = bundle.getInt("catalogId", 0);
			coursePlayHistoryTime = bundle.getLong(Constant.COURSE_PLAY_HISTORY_TIME, 0);
		}
		// The presenter gets this view before the report request is sent at the end of this
		// method.
		mPresenter.attachView(this, this);
		toolbarPublicTitle.setText("随堂练习结果");
		//不可滚动的网格布局
		final GridLayoutManager layoutManager = new GridLayoutManager(this, 6) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}

			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
		};
		courseExamReportListView.setLayoutManager(layoutManager);
		mPresenter.getExamReport  (examRecordId);
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_course_exam_report;
	}

	@Override
	public void setAdapter() {}

	@Override
	public void setExamReport() {}

	@Override
	public void applyResult() {}

	@Override
	public void showDataSuccess(SelfEvaluationEntity selfEvaluationEntity) {
		courseExamReportScore.setText(String.valueOf(selfEvaluationEntity.getEntity().getExamRecord().getAccuracy()));
		courseExamReportTime.setText(String.format("最近练习时间：%s", examTime));
		// %% prints a literal percent sign: scorePercent "60" and an accuracy of 75 give "设定得分率
		// 60%，你的得分率 75%".
		courseExamReportScoreDetail.setText(String.format("设定得分率 %s%%，你的得分率 %s%%", scorePercent, selfEvaluationEntity.getEntity().getExamRecord().getAccuracy()));
		List<SelfEvaluationEntity.EntityBean.CardDataBean.CardDataListBean> listBeans = selfEvaluationEntity.getEntity().getCardData().getCardDataList();
		List<ExamReportQuestionEntity> list = new ArrayList<>();
		//获取每道题目的最高得分,以及当前得分
		for (int i = 0; i < listBeans.size(); i++) {
			ExamReportQuestionEntity entity = new ExamReportQuestionEntity();
			entity.setScore(listBeans.get(i).getQuestionScore());
			entity.setUserScore(listBeans.get(i).getUserScore());
			list.add(entity);
		}
		//适配器
		ExamReportAdapter adapter = new ExamReportAdapter(R.layout.item_exam_report_option, list);
		courseExamReportListView.setAdapter(adapter);
		//自我诊断测试
		LinkedHashMap<String, String> pointMap = selfEvaluationEntity.getEntity().getExamRecord().getAllPointMap();
		// A null or empty map leaves the text view as it was. Otherwise only the values are used,
		// one per line, in the map's insertion order: two entries A and B give "A\nB\n".
		if (pointMap != null && !pointMap.isEmpty()) {
			StringBuilder pointMapValue = new StringBuilder();
			Set<Map.Entry<String, String>> set = pointMap.entrySet();
			for (Map.Entry<String, String> entry : set) {
				pointMapValue.append(entry.getValue()).append("\n");
			}
			// RichText renders the joined string into courseExamReportTest rather than setting
			// plain text.
			RichText.from(pointMapValue.toString()).into(courseExamReportTest);
		}
	}

	@Override
	public void showDataError(String errorMsg) {}

	@OnClick({R.id.toolbar_public_back, R.id.course_exam_report_again, R.id.course_exam_report_continue})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.toolbar_public_back:
				finish();
				break;
			case R.id.course_exam_report_again:
				break;
			case R.id.course_exam_report_continue:
				// Passes on the course context from initData under the same keys it was read with,
				// so CourseDetailActivity gets exactly what this screen received.
				Bundle bundle = new Bundle();
				bundle.putInt(Constant.COURSEID, courseId);
				bundle.putString(Constant.COURSE_TYPE_KEY, courseTypeKey);
				bundle.putString(Constant.COURSE_IMG_KEY, courseImgKey);
				bundle.putString(Constant.COURSE_NAME, courseName);
				bundle.putInt("catalogId", catalogId);
				bundle.putLong(Constant.COURSE_PLAY_HISTORY_TIME, coursePlayHistoryTime);
				startActivity(CourseDetailActivity.class, bundle);
				break;
		}
	}
}
