/*
 * Binds the exam answering screen's views to ExamBeginAcitivity fields by id and routes clicks on
 * seven views to its onViewClicked through debouncing listeners. Four views serve as both field
 * and click target, three are field-only and three are click-only. The click views are kept so
 * that unbind, which may run only once, can detach their listeners after clearing the fields.
 */
package com.talrivel.newdemo.exam.acticity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class ExamBeginAcitivity_ViewBinding<T extends ExamBeginAcitivity> implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; a null value marks a released binding.
   */
  protected T target;

  /**
   * Each click view is stored only so unbind can later detach its listener.
   */
  private View examSettingClickView;

  private View examAnswerTimeClickView;

  private View examTrueAnswerTimeClickView;

  private View examChangeAnswerClickView;

  private View examBackClickView;

  private View examQuestionCardClickView;

  private View examPutQuestionClickView;

  @UiThread
  public ExamBeginAcitivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Typed lookups throw when the id is absent or the view has another class, failing at bind
    // time rather than on first use.
    target.examTitleName = Utils.findRequiredViewAsType(source, R.id.exam_titleName, "field 'examTitleName'", TextView.class);
    // Setting, both timer texts and the change-answer row share one lookup between their field and
    // their click listener.
    view = Utils.findRequiredView(source, R.id.exam_setting, "field 'examSetting' and method 'onViewClicked'");
    target.examSetting = Utils.castView(view, R.id.exam_setting, "field 'examSetting'", ImageView.class);
    examSettingClickView = view;
    // The debouncing listener drops a click that follows a handled one too quickly, so repeated
    // taps on one control reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.examViewpager = Utils.findRequiredViewAsType(source, R.id.exam_viewpager, "field 'examViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.exam_answer_time, "field 'examAnswerTime' and method 'onViewClicked'");
    target.examAnswerTime = Utils.castView(view, R.id.exam_answer_time, "field 'examAnswerTime'", TextView.class);
    examAnswerTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_true_answer_time, "field 'examTrueAnswerTime' and method 'onViewClicked'");
    target.examTrueAnswerTime = Utils.castView(view, R.id.exam_true_answer_time, "field 'examTrueAnswerTime'", TextView.class);
    examTrueAnswerTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom button row is bound from exam_bottom_btn into a field named bottomBtn.
    target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.exam_bottom_btn, "field 'bottomBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.exam_change_answer, "field 'examChangeAnswer' and method 'onViewClicked'");
    target.examChangeAnswer = Utils.castView(view, R.id.exam_change_answer, "field 'examChangeAnswer'", LinearLayout.class);
    examChangeAnswerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, question card and put-question views are click-only: no field is set for them.
    view = Utils.findRequiredView(source, R.id.exam_back, "method 'onViewClicked'");
    examBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_question_card, "method 'onViewClicked'");
    examQuestionCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_put_question, "method 'onViewClicked'");
    examPutQuestionClickView = view;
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
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.examTitleName = null;
    target.examSetting = null;
    target.examViewpager = null;
    target.examAnswerTime = null;
    target.examTrueAnswerTime = null;
    target.bottomBtn = null;
    target.examChangeAnswer = null;

    // Listeners are detached before references are dropped so the views stop calling into the
    // released activity.
    examSettingClickView.setOnClickListener(null);
    examSettingClickView = null;
    examAnswerTimeClickView.setOnClickListener(null);
    examAnswerTimeClickView = null;
    examTrueAnswerTimeClickView.setOnClickListener(null);
    examTrueAnswerTimeClickView = null;
    examChangeAnswerClickView.setOnClickListener(null);
    examChangeAnswerClickView = null;
    examBackClickView.setOnClickListener(null);
    examBackClickView = null;
    examQuestionCardClickView.setOnClickListener(null);
    examQuestionCardClickView = null;
    examPutQuestionClickView.setOnClickListener(null);
    examPutQuestionClickView = null;

    // Clearing target last arms the check at the top of unbind against a repeated call.
    this.target = null;
  }
}
