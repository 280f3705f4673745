/*
 * Binds ExamMainNewFragment's view fields by id from the fragment's root view. It also gives six
 * views a debounced click listener, and each of those listeners forwards the click to
 * onViewClicked. The constructor must run before unbind. unbind undoes the fields and listeners,
 * and calling it a second time throws.
 */
package com.talrivel.newdemo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gelitenight.waveview.library.WaveView;
import com.talrivel.newdemo.R;

public class ExamMainNewFragment_ViewBinding<T extends ExamMainNewFragment> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and checks it to detect a second unbind.
     */
    protected T target;

    /**
     * Each viewNNNN field keeps one clickable view so unbind can detach that view's listener. The
     * listener captures target, so it would otherwise keep the fragment reachable.
     */
    private View view2131299048;
    private View view2131297082;
    private View view2131298973;
    private View view2131299264;
    private View view2131297197;
    private View view2131298630;

    @UiThread
    public ExamMainNewFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
        // so a layout mismatch shows up as soon as the view is bound.
        target.toolbarPublicBack = Utils.findRequiredViewAsType(source, R.id.toolbar_public_back, "field 'toolbarPublicBack'", ImageView.class);
        target.toolbarPublicTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_public_title, "field 'toolbarPublicTitle'", TextView.class);
        // This view is both a field and a click source, so it is looked up once with
        // findRequiredView and then cast for the field.
        view2131299048 = Utils.findRequiredView(source, R.id.to_subject_major, "field 'toSubjectMajor' and method 'onViewClicked'");
        target.toSubjectMajor = Utils.castView(view2131299048, R.id.to_subject_major, "field 'toSubjectMajor'", TextView.class);
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start
        // the same activity twice.
        view2131299048.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.circleWaveview = Utils.findRequiredViewAsType(source, R.id.circle_waveview, "field 'circleWaveview'", WaveView.class);
        target.examRightPercent = Utils.findRequiredViewAsType(source, R.id.exam_right_percent, "field 'examRightPercent'", TextView.class);
        target.examTotalNum = Utils.findRequiredViewAsType(source, R.id.exam_totalNum, "field 'examTotalNum'", TextView.class);
        target.examScore = Utils.findRequiredViewAsType(source, R.id.exam_score, "field 'examScore'", TextView.class);
        target.examPaperNum = Utils.findRequiredViewAsType(source, R.id.exam_paperNum, "field 'examPaperNum'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        view2131297082 = Utils.findRequiredView(source, R.id.exam_time, "field 'exam_time' and method 'onViewClicked'");
        target.exam_time = Utils.castView(view2131297082, R.id.exam_time, "field 'exam_time'", LinearLayout.class);
        view2131297082.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131298973 = Utils.findRequiredView(source, R.id.test_sites, "field 'test_sites' and method 'onViewClicked'");
        target.test_sites = Utils.castView(view2131298973, R.id.test_sites, "field 'test_sites'", LinearLayout.class);
        view2131298973.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131299264 = Utils.findRequiredView(source, R.id.wrong_test, "field 'wrong_test' and method 'onViewClicked'");
        target.wrong_test = Utils.castView(view2131299264, R.id.wrong_test, "field 'wrong_test'", LinearLayout.class);
        view2131299264.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131297197 = Utils.findRequiredView(source, R.id.free_group, "field 'free_group' and method 'onViewClicked'");
        target.free_group = Utils.castView(view2131297197, R.id.free_group, "field 'free_group'", LinearLayout.class);
        view2131297197.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131298630 = Utils.findRequiredView(source, R.id.real_test, "field 'real_test' and method 'onViewClicked'");
        target.real_test = Utils.castView(view2131298630, R.id.real_test, "field 'real_test'", LinearLayout.class);
        view2131298630.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // title_lin is bound as a field only and gets no listener.
        target.title_lin = Utils.findRequiredViewAsType(source, R.id.title_lin, "field 'title_lin'", LinearLayout.class);
    }

    /**
     * Nulls every bound field so the fragment holds no views after its view is gone, then clears
     * each listener before dropping the view references.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbarPublicBack = null;
        target.toolbarPublicTitle = null;
        target.toSubjectMajor = null;
        target.circleWaveview = null;
        target.examRightPercent = null;
        target.examTotalNum = null;
        target.examScore = null;
        target.examPaperNum = null;
        target.num = null;
        target.exam_time = null;
        target.test_sites = null;
        target.wrong_test = null;
        target.free_group = null;
        target.real_test = null;
        target.title_lin = null;

        view2131299048.setOnClickListener(null);
        view2131299048 = null;
        view2131297082.setOnClickListener(null);
        view2131297082 = null;
        view2131298973.setOnClickListener(null);
        view2131298973 = null;
        view2131299264.setOnClickListener(null);
        view2131299264 = null;
        view2131297197.setOnClickListener(null);
        view2131297197 = null;
        view2131298630.setOnClickListener(null);
        view2131298630 = null;

        // Clearing target is what marks the binding as spent for the check above.
        this.target = null;
    }
}
