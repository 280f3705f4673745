/*
 * Connects the personal centre layout to its activity. The constructor looks up each display field
 * and each clickable row, and routes every row's click through a debouncing listener to the single
 * onViewClicked method. That method receives the clicked view, so it must tell the rows apart by
 * it. The row views are kept in fields so unbind can remove their listeners; unbind clears every
 * field, may run once only, and nothing may read the fields after it.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

/**
 * Binds the personal centre's twelve views and sends its sixteen clickable rows to onViewClicked.
 */
public class PersonalCenterActivity_ViewBinding<T extends PersonalCenterActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each view field from here on holds one clickable row found in the constructor, so unbind can
   * later detach its listener.
   */
  private View view2131493191;

  private View view2131493216;

  private View view2131493195;

  private View view2131493197;

  private View view2131493202;

  private View view2131493217;

  private View view2131493218;

  private View view2131493219;

  private View view2131493210;

  private View view2131493212;

  private View view2131493214;

  private View view2131493193;

  private View view2131493199;

  private View view2131493208;

  private View view2131493206;

  private View view2131493204;

  @UiThread
  public PersonalCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each row lookup; each row is copied to its own field before the next lookup
    // replaces it.
    View view;
    // findRequiredViewAsType throws if the view is missing or of another type and names the field
    // in the message, so a layout mismatch shows up at bind time.
    target.personalUserRealName = Utils.findRequiredViewAsType(source, R.id.personal_user_realName, "field 'personalUserRealName'", TextView.class);
    target.personalPhoneNum = Utils.findRequiredViewAsType(source, R.id.personal_phoneNum, "field 'personalPhoneNum'", TextView.class);
    target.personalEmail = Utils.findRequiredViewAsType(source, R.id.personal_email, "field 'personalEmail'", TextView.class);
    target.personalUserSex = Utils.findRequiredViewAsType(source, R.id.personal_user_sex, "field 'personalUserSex'", TextView.class);
    // The avatar is a Fresco SimpleDraweeView rather than a TextView, so that class is the one
    // passed for the type check.
    target.personalAvatorSimg = Utils.findRequiredViewAsType(source, R.id.personal_avator_simg, "field 'personalAvatorSimg'", SimpleDraweeView.class);
    target.personalSign = Utils.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
    target.personalUserNickname = Utils.findRequiredViewAsType(source, R.id.personal_user_nickname, "field 'personalUserNickname'", TextView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", TextView.class);
    target.IDCardNum = Utils.findRequiredViewAsType(source, R.id.IDCard_num, "field 'IDCardNum'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.workerName = Utils.findRequiredViewAsType(source, R.id.worker_name, "field 'workerName'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    // The title bar's back view is the first row; the "method" text names the handler in the error
    // raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.personal_title_back, "method 'onViewClicked'");
    view2131493191 = view;
    // DebouncingOnClickListener drops any further click that arrives before it is re-enabled after
    // the current one, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked row itself, the only way onViewClicked can tell the rows apart.
        target.onViewClicked(p0);
      }
    });
    // Password row; like every row below, it reaches the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.personal_change_pwd_layout, "method 'onViewClicked'");
    view2131493216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname, real-name and sex rows follow the same pattern, each with its own listener.
    view = Utils.findRequiredView(source, R.id.personal_nickNameLayout, "method 'onViewClicked'");
    view2131493195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_realName_layout, "method 'onViewClicked'");
    view2131493197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_sex_layout, "method 'onViewClicked'");
    view2131493202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row gets a fresh listener object, but the debouncing state is shared by all of them, so
    // a click on one row also blocks a near-simultaneous click on another.
    view = Utils.findRequiredView(source, R.id.personal_binding_layout, "method 'onViewClicked'");
    view2131493217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_learning_layout, "method 'onViewClicked'");
    view2131493218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_address_layout, "method 'onViewClicked'");
    view2131493219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone and e-mail binding rows, then the signature row.
    view = Utils.findRequiredView(source, R.id.personal_bindingPhone_layout, "method 'onViewClicked'");
    view2131493210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_bindingEmail_layout, "method 'onViewClicked'");
    view2131493212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_sign_layout, "method 'onViewClicked'");
    view2131493214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar-change view, not the avatar image bound above, is the one given a click listener
    // here.
    view = Utils.findRequiredView(source, R.id.personal_change_avator, "method 'onViewClicked'");
    view2131493193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ID card, work, company and birthday rows come last; they pair with the IDCardNum,
    // workerName, companyName and tvBirthday text fields bound above.
    view = Utils.findRequiredView(source, R.id.IDCard_layout, "method 'onViewClicked'");
    view2131493199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.worker_layout, "method 'onViewClicked'");
    view2131493208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_layout, "method 'onViewClicked'");
    view2131493206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'onViewClicked'");
    view2131493204 = view;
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
    // target is copied to a local first so the null check and the clearing act on the same object.
    T target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding views of a layout that is gone; they
    // must not be read after this.
    target.personalUserRealName = null;
    target.personalPhoneNum = null;
    target.personalEmail = null;
    target.personalUserSex = null;
    target.personalAvatorSimg = null;
    target.personalSign = null;
    target.personalUserNickname = null;
    target.realName = null;
    target.IDCardNum = null;
    target.companyName = null;
    target.workerName = null;
    target.tvBirthday = null;

    // Each row's listener is removed before its field is cleared, because the field is the only
    // reference this class keeps to the row.
    view2131493191.setOnClickListener(null);
    view2131493191 = null;
    view2131493216.setOnClickListener(null);
    view2131493216 = null;
    view2131493195.setOnClickListener(null);
    view2131493195 = null;
    view2131493197.setOnClickListener(null);
    view2131493197 = null;
    view2131493202.setOnClickListener(null);
    view2131493202 = null;
    view2131493217.setOnClickListener(null);
    view2131493217 = null;
    view2131493218.setOnClickListener(null);
    view2131493218 = null;
    view2131493219.setOnClickListener(null);
    view2131493219 = null;
    view2131493210.setOnClickListener(null);
    view2131493210 = null;
    view2131493212.setOnClickListener(null);
    view2131493212 = null;
    view2131493214.setOnClickListener(null);
    view2131493214 = null;
    view2131493193.setOnClickListener(null);
    view2131493193 = null;
    view2131493199.setOnClickListener(null);
    view2131493199 = null;
    view2131493208.setOnClickListener(null);
    view2131493208 = null;
    view2131493206.setOnClickListener(null);
    view2131493206 = null;
    view2131493204.setOnClickListener(null);
    view2131493204 = null;

    // Cleared last, which marks the binding as spent for the check above.
    this.target = null;
  }
}
