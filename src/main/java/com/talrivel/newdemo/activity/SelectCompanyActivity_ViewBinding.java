/*
 * Binds the search box, list and title views of SelectCompanyActivity from a layout root. A click
 * on the back view calls the no-argument onViewClicked through a listener that suppresses rapid
 * repeat clicks. The constructor runs on the UI thread before the activity uses those fields.
 * unbind nulls all three fields, removes the back listener and clears target, so calling it a
 * second time throws IllegalStateException.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class SelectCompanyActivity_ViewBinding<T extends SelectCompanyActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view only so unbind can remove its click listener.
   */
  private View view2131296722;

  @UiThread
  public SelectCompanyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.companySearchEdit = Utils.findRequiredViewAsType(source, R.id.companySearchEdit, "field 'companySearchEdit'", EditText.class);
    target.companyListView = Utils.findRequiredViewAsType(source, R.id.companyListView, "field 'companyListView'", RecyclerView.class);
    target.selectTitle = Utils.findRequiredViewAsType(source, R.id.select_title, "field 'selectTitle'", TextView.class);
    View view;
    // The back view has no field on the activity, only this handler.
    view = Utils.findRequiredView(source, R.id.companyBack, "method 'onViewClicked'");
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.companySearchEdit = null;
    target.companyListView = null;
    target.selectTitle = null;

    view2131296722.setOnClickListener(null);
    view2131296722 = null;

    this.target = null;
  }
}
