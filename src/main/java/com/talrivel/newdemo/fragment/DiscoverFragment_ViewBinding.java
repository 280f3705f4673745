/*
 * Connects the discover fragment to its layout. The constructor reads the toolbar title and back
 * button into the fragment's fields. It then attaches one debounced listener to each of eight
 * entry views, all forwarding to onViewClicked(View). The entry views are kept only in this
 * binding, because the fragment has no fields for them and unbind() needs them to detach the
 * listeners. unbind() clears the two fragment fields and every listener, then drops the target, so
 * a second call throws.
 */
package com.talrivel.newdemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
    /**
     * The bound fragment; null once unbind() has run.
     */
    protected T target;

    /**
     * The eight clickable entries, held only so unbind() can remove their listeners.
     */
    private View llDiscoverCourseView;
    private View llDiscoverCourseType2View;
    private View llDiscoverLiveView;
    private View llDiscoverMoreView;
    private View llDiscoverNewsView;
    private View llDiscoverTeacherView;
    private View llDiscoverLiveClassroomView;
    private View llDiscoverLive2View;

    @UiThread
    public DiscoverFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Both toolbar views are required; if either id is missing or has the wrong type, binding
        // throws IllegalStateException with the quoted field name.
        target.toolbarPublicTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_public_title, "field 'toolbarPublicTitle'", TextView.class);
        target.toolbarPublicBack = Utils.findRequiredViewAsType(source, R.id.toolbar_public_back, "field 'toolbarPublicBack'", ImageView.class);
        // Each entry is looked up as a plain View because the fragment only needs the click, not a
        // field.
        View view = Utils.findRequiredView(source, R.id.ll_discover_course, "method 'onViewClicked'");
        llDiscoverCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every entry forwards to the same handler, which switches on p0.getId().
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_discover_courseType2, "method 'onViewClicked'");
        llDiscoverCourseType2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_discover_live, "method 'onViewClicked'");
        llDiscoverLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The "more" entry is wired like the others even though the fragment's switch has no
        // action for it.
        view = Utils.findRequiredView(source, R.id.ll_discover_more, "method 'onViewClicked'");
        llDiscoverMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_discover_news, "method 'onViewClicked'");
        llDiscoverNewsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_discover_teacher, "method 'onViewClicked'");
        llDiscoverTeacherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_discover_live_classroom, "method 'onViewClicked'");
        llDiscoverLiveClassroomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_discover_live2, "method 'onViewClicked'");
        llDiscoverLive2View = view;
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
        // A second unbind() throws instead of failing on the already-null entry views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarPublicTitle = null;
        target.toolbarPublicBack = null;

        // Listeners are removed before the references are dropped, so the views no longer keep the
        // fragment alive through the anonymous listeners.
        llDiscoverCourseView.setOnClickListener(null);
        llDiscoverCourseView = null;
        llDiscoverCourseType2View.setOnClickListener(null);
        llDiscoverCourseType2View = null;
        llDiscoverLiveView.setOnClickListener(null);
        llDiscoverLiveView = null;
        llDiscoverMoreView.setOnClickListener(null);
        llDiscoverMoreView = null;
        llDiscoverNewsView.setOnClickListener(null);
        llDiscoverNewsView = null;
        llDiscoverTeacherView.setOnClickListener(null);
        llDiscoverTeacherView = null;
        llDiscoverLiveClassroomView.setOnClickListener(null);
        llDiscoverLiveClassroomView = null;
        llDiscoverLive2View.setOnClickListener(null);
        llDiscoverLive2View = null;

        // Clearing target makes any later unbind() call fail the check at the top.
        this.target = null;
    }
}
