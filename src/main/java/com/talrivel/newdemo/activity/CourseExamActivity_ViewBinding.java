/*
 * Wires CourseExamActivity's title text and view pager into its fields, and sends clicks on the
 * back, question card and put-question views to its onViewClicked. The constructor looks up each
 * view as required, so a layout missing any of these ids fails right here, not on first use.
 * unbind undoes the wiring in reverse: it clears the two fields, removes the three listeners, then
 * drops target.
 */
package com.talrivel.newdemo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class CourseExamActivity_ViewBinding<T extends CourseExamActivity> implements Unbinder {
    /**
     * Held from construction until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can reach this view again to detach its listener.
     */
    private View view2131296992;

    private View view2131297045;

    private View view2131297044;

    @UiThread
    public CourseExamActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.examTitleName = Utils.findRequiredViewAsType(source, R.id.exam_titleName, "field 'examTitleName'", TextView.class);
        target.examViewpager = Utils.findRequiredViewAsType(source, R.id.exam_viewpager, "field 'examViewpager'", ViewPager.class);
        view2131296992 = Utils.findRequiredView(source, R.id.exam_back, "method 'onViewClicked'");
        // The debouncing listener drops rapid repeat clicks, so a double tap on back reaches
        // onViewClicked once.
        view2131296992.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view2131297045 = Utils.findRequiredView(source, R.id.exam_question_card, "method 'onViewClicked'");
        view2131297045.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view2131297044 = Utils.findRequiredView(source, R.id.exam_put_question, "method 'onViewClicked'");
        view2131297044.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.examTitleName = null;
        target.examViewpager = null;

        // Removing each listener drops the anonymous classes' hold on target, so the views no
        // longer keep the activity reachable.
        view2131296992.setOnClickListener(null);
        view2131296992 = null;
        view2131297045.setOnClickListener(null);
        view2131297045 = null;
        view2131297044.setOnClickListener(null);
        view2131297044 = null;

        this.target = null;
    }
}
