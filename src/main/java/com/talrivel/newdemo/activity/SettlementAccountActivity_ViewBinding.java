/*
 * Binds SettlementAccountActivity's two account rows, their name texts and the amount text from a
 * layout root. It sends clicks on the back view and the confirm view to the same
 * onViewClicked(View), which tells them apart by view id. Both listeners are debouncing, so rapid
 * repeat taps, such as a double tap on confirm, are suppressed. unbind nulls the five fields,
 * removes both listeners and clears target, so a second call throws IllegalStateException.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class SettlementAccountActivity_ViewBinding<T extends SettlementAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Back view, held only so unbind can remove its listener.
   */
  private View view2131298826;

  /**
   * Confirm view, held only so unbind can remove its listener.
   */
  private View view2131298818;

  @UiThread
  public SettlementAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.wechatAccountName = Utils.findRequiredViewAsType(source, R.id.wechat_account_name, "field 'wechatAccountName'", TextView.class);
    target.wechatWay = Utils.findRequiredViewAsType(source, R.id.wechat_way, "field 'wechatWay'", RelativeLayout.class);
    target.alipayAccountName = Utils.findRequiredViewAsType(source, R.id.alipay_account_name, "field 'alipayAccountName'", TextView.class);
    target.alipayWay = Utils.findRequiredViewAsType(source, R.id.alipay_way, "field 'alipayWay'", RelativeLayout.class);
    target.settlementPrice = Utils.findRequiredViewAsType(source, R.id.settlement_price, "field 'settlementPrice'", TextView.class);
    View view;
    // The back and confirm views have no fields on the activity, only click handlers; the error
    // raised when an id is absent quotes the method name.
    view = Utils.findRequiredView(source, R.id.settlement_result_back, "method 'onViewClicked'");
    view2131298826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_conform, "method 'onViewClicked'");
    view2131298818 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wechatAccountName = null;
    target.wechatWay = null;
    target.alipayAccountName = null;
    target.alipayWay = null;
    target.settlementPrice = null;

    view2131298826.setOnClickListener(null);
    view2131298826 = null;
    view2131298818.setOnClickListener(null);
    view2131298818 = null;

    this.target = null;
  }
}
