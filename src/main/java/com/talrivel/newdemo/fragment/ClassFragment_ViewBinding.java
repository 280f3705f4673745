/*
 * Looks up the class list's refresh layout and recycler in the fragment's inflated view and
 * assigns them to the fragment's fields, then clears them again on unbind.
 */
package com.talrivel.newdemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talrivel.newdemo.R;

/**
 * Binds the class list's refresh layout and recycler.
 */
public class ClassFragment_ViewBinding<T extends ClassFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ClassFragment_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type; the quoted field name is used in that message.
        target.classListRefresh = Utils.findRequiredViewAsType(source, R.id.class_list_refresh, "field 'classListRefresh'", BGARefreshLayout.class);
        target.classListRecycler = Utils.findRequiredViewAsType(source, R.id.class_list_recycler, "field 'classListRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment's fields are null, which ClassFragment.applyResult checks before
        // using the refresh layout.
        target.classListRefresh = null;
        target.classListRecycler = null;

        this.target = null;
    }
}
