/*
 * Connects the course detail fragment to its inflated layout: the constructor looks up each
 * required view by id, stores it in the fragment's fields, and sends clicks on five views to the
 * fragment's single onViewClicked(View) handler. The five click targets are also kept in this
 * binding, because unbind() needs them to remove the listeners. unbind() runs in the opposite
 * direction. It clears the fragment's view fields, detaches every listener and drops the target,
 * so it can succeed only once. The constructor must run on the UI thread, after the view hierarchy
 * holding all these ids exists.
 */
package com.talrivel.newdemo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrivel.newdemo.R;

public class CourseDetailFragment_ViewBinding<T extends CourseDetailFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled in; set to null by unbind(), which is how a second unbind()
     * call is detected.
     */
    protected T target;

    /**
     * Click targets held only so unbind() can detach their listeners; takeCouponView has no
     * matching fragment field.
     */
    private View freeAuditionRlView;
    private View goPlayView;
    private View memberBtnView;
    private View openAdvisoryView;
    private View takeCouponView;

    @UiThread
    public CourseDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Any missing id or wrong view class makes ButterKnife throw IllegalStateException, and
        // the quoted description names the field in the message, so a layout without one of these
        // ids fails at bind time instead of later.
        target.courseDetailCourseName = Utils.findRequiredViewAsType(source, R.id.course_detail_course_name, "field 'courseDetailCourseName'", TextView.class);
        target.courseTeachers = Utils.findRequiredViewAsType(source, R.id.course_detail_teachers, "field 'courseTeachers'", TextView.class);
        target.courseDetailValidDay = Utils.findRequiredViewAsType(source, R.id.course_detail_validDay, "field 'courseDetailValidDay'", TextView.class);
        target.courseDetailUpdateTo = Utils.findRequiredViewAsType(source, R.id.course_detail_update_to, "field 'courseDetailUpdateTo'", TextView.class);
        target.allStudyNum = Utils.findRequiredViewAsType(source, R.id.all_study_num, "field 'allStudyNum'", TextView.class);
        target.courseTeacherListView = Utils.findRequiredViewAsType(source, R.id.course_detail_teacher_list_view, "field 'courseTeacherListView'", RecyclerView.class);
        target.courseActivityListView = Utils.findRequiredViewAsType(source, R.id.course_detail_activity_list_view, "field 'courseActivityListView'", RecyclerView.class);
        // Views that are both a field and a click target are found once as a plain View and then
        // cast, so the same instance is kept for the field, the listener and unbind().
        View view = Utils.findRequiredView(source, R.id.course_detail_free_audition_rl, "field 'courseDetailFreeAuditionRl' and method 'onViewClicked'");
        target.courseDetailFreeAuditionRl = Utils.castView(view, R.id.course_detail_free_audition_rl, "field 'courseDetailFreeAuditionRl'", RelativeLayout.class);
        freeAuditionRlView = view;
        // The debouncing listener drops extra clicks that arrive before the previous click has
        // been handled, so a fast double tap triggers onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click target shares this handler; the fragment tells them apart by
                // p0.getId().
                target.onViewClicked(p0);
            }
        });
        target.courseContent = Utils.findRequiredViewAsType(source, R.id.course_detail_brief_content, "field 'courseContent'", TextView.class);
        target.courseService = Utils.findRequiredViewAsType(source, R.id.course_detail_service, "field 'courseService'", TextView.class);
        view = Utils.findRequiredView(source, R.id.go_play, "field 'goPlay' and method 'onViewClicked'");
        target.goPlay = Utils.castView(view, R.id.go_play, "field 'goPlay'", TextView.class);
        goPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.courseDetailIsFree = Utils.findRequiredViewAsType(source, R.id.course_detail_is_free, "field 'courseDetailIsFree'", TextView.class);
        target.memberMsg = Utils.findRequiredViewAsType(source, R.id.member_msg, "field 'memberMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.member_btn, "field 'memberBtn' and method 'onViewClicked'");
        target.memberBtn = Utils.castView(view, R.id.member_btn, "field 'memberBtn'", LinearLayout.class);
        memberBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_advisory, "field 'open_advisory' and method 'onViewClicked'");
        target.open_advisory = Utils.castView(view, R.id.open_advisory, "field 'open_advisory'", LinearLayout.class);
        openAdvisoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The coupon view is bound only for its click, so the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.take_coupon, "method 'onViewClicked'");
        takeCouponView = view;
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
        // Calling unbind() twice throws here instead of failing on the null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.courseDetailCourseName = null;
        target.courseTeachers = null;
        target.courseDetailValidDay = null;
        target.courseDetailUpdateTo = null;
        target.allStudyNum = null;
        target.courseTeacherListView = null;
        target.courseActivityListView = null;
        target.courseDetailFreeAuditionRl = null;
        target.courseContent = null;
        target.courseService = null;
        target.goPlay = null;
        target.courseDetailIsFree = null;
        target.memberMsg = null;
        target.memberBtn = null;
        target.open_advisory = null;

        // Detaching the listeners removes the anonymous classes that capture target, so the views
        // no longer keep the fragment reachable.
        freeAuditionRlView.setOnClickListener(null);
        freeAuditionRlView = null;
        goPlayView.setOnClickListener(null);
        goPlayView = null;
        memberBtnView.setOnClickListener(null);
        memberBtnView = null;
        openAdvisoryView.setOnClickListener(null);
        openAdvisoryView = null;
        takeCouponView.setOnClickListener(null);
        takeCouponView = null;

        // Marks the binding as cleared; any later unbind() call hits the check above.
        this.target = null;
    }
}
