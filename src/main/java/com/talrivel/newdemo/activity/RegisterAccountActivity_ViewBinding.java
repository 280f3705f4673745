/*
 * Binds the registration screen's views into fields of a RegisterAccountActivity and routes clicks
 * on seven views to its onViewClicked(View) handler, then undoes all of it in unbind. The
 * constructor looks up each view by resource id under the source view and casts it to the field's
 * declared type. For clickable views it also keeps a private reference so unbind can detach the
 * listener later. The binding is single-use: unbind clears target at its end, so a second call
 * throws. Each listener is a ButterKnife DebouncingOnClickListener, which debounces rapid repeated
 * clicks before forwarding the view to the activity.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class RegisterAccountActivity_ViewBinding<T extends RegisterAccountActivity> implements Unbinder {
  /**
   * Activity whose fields are written. It is set to null at the end of unbind, and that null is
   * what unbind checks to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these view fields holds one clicked view only so that unbind can remove its click
   * listener; nothing else reads them.
   */
  private View view2131298671;

  private View view2131298665;

  private View view2131298799;

  private View view2131298805;

  private View view2131298677;

  private View view2131298676;

  private View view2131296383;

  @UiThread
  public RegisterAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. The description string names
    // both the field and the click method so the error message shows what was being bound.
    view = Utils.findRequiredView(source, R.id.register_title_back, "field 'registerTitleBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so the layout must match the field
    // type.
    target.registerTitleBack = Utils.castView(view, R.id.register_title_back, "field 'registerTitleBack'", ImageView.class);
    view2131298671 = view;
    // The clicked view is passed on, so the activity can switch on its id to tell the seven
    // clickable views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a listener are looked up and cast in one call, and no reference is kept
    // for unbind.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.registerAccountEdt = Utils.findRequiredViewAsType(source, R.id.register_account_edt, "field 'registerAccountEdt'", EditText.class);
    target.registerVerificationEdt = Utils.findRequiredViewAsType(source, R.id.register_verification_edt, "field 'registerVerificationEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_getVerfication, "field 'registerGetVerfication' and method 'onViewClicked'");
    target.registerGetVerfication = Utils.castView(view, R.id.register_getVerfication, "field 'registerGetVerfication'", TextView.class);
    view2131298665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerPwdEdt = Utils.findRequiredViewAsType(source, R.id.register_pwd_edt, "field 'registerPwdEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.select_company, "field 'selectCompany' and method 'onViewClicked'");
    target.selectCompany = Utils.castView(view, R.id.select_company, "field 'selectCompany'", EditText.class);
    view2131298799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_worker, "field 'selectWorker' and method 'onViewClicked'");
    target.selectWorker = Utils.castView(view, R.id.select_worker, "field 'selectWorker'", EditText.class);
    view2131298805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idCardEdt = Utils.findRequiredViewAsType(source, R.id.register_idCard_edt, "field 'idCardEdt'", EditText.class);
    target.realNameEdt = Utils.findRequiredViewAsType(source, R.id.register_realName_edt, "field 'realNameEdt'", EditText.class);
    target.registerYesCkb = Utils.findRequiredViewAsType(source, R.id.register_yes_ckb, "field 'registerYesCkb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.registermsg_tv, "field 'registermsgTv' and method 'onViewClicked'");
    target.registermsgTv = Utils.castView(view, R.id.registermsg_tv, "field 'registermsgTv'", TextView.class);
    view2131298677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerSuccessTv = Utils.findRequiredViewAsType(source, R.id.register_success_tv, "field 'registerSuccessTv'", TextView.class);
    // registermsg2_tv and add_face are bound only for clicks and have no field on the activity, so
    // unbind has no field to null for them.
    view = Utils.findRequiredView(source, R.id.registermsg2_tv, "method 'onViewClicked'");
    view2131298676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_face, "method 'onViewClicked'");
    view2131296383 = view;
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
    // Guards against a second unbind, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Field references are nulled so the activity no longer holds views after unbinding.
    target.registerTitleBack = null;
    target.avatarIv = null;
    target.registerAccountEdt = null;
    target.registerVerificationEdt = null;
    target.registerGetVerfication = null;
    target.registerPwdEdt = null;
    target.selectCompany = null;
    target.selectWorker = null;
    target.idCardEdt = null;
    target.realNameEdt = null;
    target.registerYesCkb = null;
    target.registermsgTv = null;
    target.registerSuccessTv = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // target, and clearing it breaks that link from the view back to the activity.
    view2131298671.setOnClickListener(null);
    view2131298671 = null;
    view2131298665.setOnClickListener(null);
    view2131298665 = null;
    view2131298799.setOnClickListener(null);
    view2131298799 = null;
    view2131298805.setOnClickListener(null);
    view2131298805 = null;
    view2131298677.setOnClickListener(null);
    view2131298677 = null;
    view2131298676.setOnClickListener(null);
    view2131298676 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;

    this.target = null;
  }
}
