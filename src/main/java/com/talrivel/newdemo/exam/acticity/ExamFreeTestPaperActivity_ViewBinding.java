/*
 * Wires the layout views of ExamFreeTestPaperActivity into that activity's fields and routes
 * clicks on its buttons and rows to the activity's single onViewClicked handler. The constructor
 * looks up each view by resource id inside the given source view. It assigns eleven of them to
 * fields on the target and keeps the ten click-wired views in private fields of its own. unbind
 * reverses this: it nulls the target's fields, detaches every click listener and drops the target,
 * so it can run only once per binding.
 */
package com.talrivel.newdemo.exam.acticity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class ExamFreeTestPaperActivity_ViewBinding<T extends ExamFreeTestPaperActivity> implements Unbinder {
  /**
   * The activity whose fields this binding fills; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener later; the other View fields below
   * serve the same purpose for their own clickable views.
   */
  private View freedomNextStepView;

  private View freedomBackView;

  private View fromErrorLlView;

  private View fromNeverDoLlView;

  private View fromNothingLlView;

  private View questionTypeUnlimitLlView;

  private View questionTypeRandomLlView;

  private View questionCustomLlView;

  private View userSubjectLlView;

  private View userProgramLlView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes Utils throw, so the
   * layout must contain all these ids. The target parameter is final because each anonymous
   * listener below captures it.
   */
  @UiThread
  public ExamFreeTestPaperActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view; the quoted text names the field so an
    // error can say which binding failed.
    target.freeExamName = Utils.findRequiredViewAsType(source, R.id.free_exam_name, "field 'freeExamName'", EditText.class);
    target.fromError = Utils.findRequiredViewAsType(source, R.id.from_error, "field 'fromError'", CheckBox.class);
    target.fromNeverDo = Utils.findRequiredViewAsType(source, R.id.from_never_do, "field 'fromNeverDo'", CheckBox.class);
    target.fromNothing = Utils.findRequiredViewAsType(source, R.id.from_nothing, "field 'fromNothing'", CheckBox.class);
    target.freeExamTime = Utils.findRequiredViewAsType(source, R.id.free_exam_time, "field 'freeExamTime'", EditText.class);
    target.questionTypeUnlimit = Utils.findRequiredViewAsType(source, R.id.question_type_unlimit, "field 'questionTypeUnlimit'", CheckBox.class);
    target.questionTypeRandom = Utils.findRequiredViewAsType(source, R.id.question_type_random, "field 'questionTypeRandom'", CheckBox.class);
    target.questionCustom = Utils.findRequiredViewAsType(source, R.id.question_custom, "field 'questionCustom'", CheckBox.class);
    // This view is both a field on the target and a click source, so it is found once untyped,
    // then cast separately for the field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.freedom_next_step, "field 'freedomNextStep' and method 'onViewClicked'");
    target.freedomNextStep = Utils.castView(view, R.id.freedom_next_step, "field 'freedomNextStep'", TextView.class);
    freedomNextStepView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // reach onViewClicked twice; it forwards accepted clicks to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners pass the clicked view to the same onViewClicked, which therefore has
        // to branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    target.userSubjectName = Utils.findRequiredViewAsType(source, R.id.user_subject_name, "field 'userSubjectName'", TextView.class);
    target.userProgramName = Utils.findRequiredViewAsType(source, R.id.user_program_name, "field 'userProgramName'", TextView.class);
    // The back view and the row views below are click-only: they get no field on the target, only
    // a listener and a private reference here.
    view = Utils.findRequiredView(source, R.id.freedom_back, "method 'onViewClicked'");
    freedomBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.from_error_ll, "method 'onViewClicked'");
    fromErrorLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.from_never_do_ll, "method 'onViewClicked'");
    fromNeverDoLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.from_nothing_ll, "method 'onViewClicked'");
    fromNothingLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_type_unlimit_ll, "method 'onViewClicked'");
    questionTypeUnlimitLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_type_random_ll, "method 'onViewClicked'");
    questionTypeRandomLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_custom_ll, "method 'onViewClicked'");
    questionCustomLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_subject_ll, "method 'onViewClicked'");
    userSubjectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_program_ll, "method 'onViewClicked'");
    userProgramLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super. A second call throws IllegalStateException
   * because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields releases the activity's references to the views once the binding
    // is torn down.
    target.freeExamName = null;
    target.fromError = null;
    target.fromNeverDo = null;
    target.fromNothing = null;
    target.freeExamTime = null;
    target.questionTypeUnlimit = null;
    target.questionTypeRandom = null;
    target.questionCustom = null;
    target.freedomNextStep = null;
    target.userSubjectName = null;
    target.userProgramName = null;

    // Removing each listener also drops that listener's captured reference to target, so the views
    // no longer hold the activity.
    freedomNextStepView.setOnClickListener(null);
    freedomNextStepView = null;
    freedomBackView.setOnClickListener(null);
    freedomBackView = null;
    fromErrorLlView.setOnClickListener(null);
    fromErrorLlView = null;
    fromNeverDoLlView.setOnClickListener(null);
    fromNeverDoLlView = null;
    fromNothingLlView.setOnClickListener(null);
    fromNothingLlView = null;
    questionTypeUnlimitLlView.setOnClickListener(null);
    questionTypeUnlimitLlView = null;
    questionTypeRandomLlView.setOnClickListener(null);
    questionTypeRandomLlView = null;
    questionCustomLlView.setOnClickListener(null);
    questionCustomLlView = null;
    userSubjectLlView.setOnClickListener(null);
    userSubjectLlView = null;
    userProgramLlView.setOnClickListener(null);
    userProgramLlView = null;

    // Cleared last; this is the value the null check at the top of unbind tests.
    this.target = null;
  }
}
