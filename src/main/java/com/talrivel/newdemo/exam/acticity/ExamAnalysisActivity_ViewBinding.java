/*
 * Binds the analysis screen's views to ExamAnalysisActivity fields by id and sends clicks on five
 * of them to its onViewClicked. The constructor looks each view up in source, casts it where a
 * field is typed, and keeps the clickable views so unbind can detach their listeners. unbind
 * clears every bound field, the listeners and the stored target, and may run only once.
 */
package com.talrivel.newdemo.exam.acticity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class ExamAnalysisActivity_ViewBinding<T extends ExamAnalysisActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null target marks bindings already released.
   */
  protected T target;

  /**
   * Click views are held only so unbind can remove their listeners.
   */
  private View analysisToReportClickView;

  private View examBottomEvalClickView;

  private View analysisBackClickView;

  private View analysisQuestionCardClickView;

  private View analysisQuestionCorrectionClickView;

  @UiThread
  public ExamAnalysisActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or, for typed lookups, the view has
    // another class, so a layout mismatch fails at bind time.
    target.analysisViewpager = Utils.findRequiredViewAsType(source, R.id.analysis_viewpager, "field 'analysisViewpager'", ViewPager.class);
    target.analysisToReportTv = Utils.findRequiredViewAsType(source, R.id.analysis_to_report_tv, "field 'analysisToReportTv'", TextView.class);
    // The report row is both a bound field and a click target, so one lookup serves the field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.analysis_to_report, "field 'analysisToReport' and method 'onViewClicked'");
    target.analysisToReport = Utils.castView(view, R.id.analysis_to_report, "field 'analysisToReport'", LinearLayout.class);
    analysisToReportClickView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after a handled one, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.examTitleName = Utils.findRequiredViewAsType(source, R.id.exam_titleName, "field 'examTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exam_bottom_eval, "field 'examBottomEval' and method 'onViewClicked'");
    target.examBottomEval = Utils.castView(view, R.id.exam_bottom_eval, "field 'examBottomEval'", Button.class);
    examBottomEvalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.examBottomBtn = Utils.findRequiredViewAsType(source, R.id.exam_bottom_btn, "field 'examBottomBtn'", LinearLayout.class);
    // Back, correction and card views have no field; they are looked up only to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.analysis_back, "method 'onViewClicked'");
    analysisBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.analysis_question_correction, "method 'onViewClicked'");
    analysisQuestionCorrectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.analysis_question_card, "method 'onViewClicked'");
    analysisQuestionCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.analysisViewpager = null;
    target.analysisToReportTv = null;
    target.analysisToReport = null;
    target.examTitleName = null;
    target.examBottomEval = null;
    target.examBottomBtn = null;

    // Removing listeners stops the detached views from calling back into the activity.
    analysisToReportClickView.setOnClickListener(null);
    analysisToReportClickView = null;
    examBottomEvalClickView.setOnClickListener(null);
    examBottomEvalClickView = null;
    analysisBackClickView.setOnClickListener(null);
    analysisBackClickView = null;
    analysisQuestionCorrectionClickView.setOnClickListener(null);
    analysisQuestionCorrectionClickView = null;
    analysisQuestionCardClickView.setOnClickListener(null);
    analysisQuestionCardClickView = null;

    this.target = null;
  }
}
