/*
 * Connects MeFragment's views to its fields and its click handler. The constructor looks up each
 * view in the inflated root, stores eleven of them on the fragment, and gives nineteen views a
 * debouncing listener that passes every click to the single target.onViewClicked, so that method
 * must tell the views apart by id. Each clickable view is also kept in a private field so its
 * listener can be removed later. unbind is to be called once when the layout is no longer used: it
 * clears the fragment's fields, removes every listener and drops the target, and a second call
 * throws.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrivel.newdemo.R;

/**
 * Generic over T, so any MeFragment subclass can be bound by the same code. target stays non-null
 * from construction until unbind, which uses null as its already-cleared marker.
 */
public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
    protected T target;

    /**
     * Each of these View fields holds one view that received a click listener, so unbind can reset
     * exactly those listeners. They are read only in unbind.
     */
    private View view2131298185;

    private View view2131298196;

    private View view2131298208;

    private View view2131298191;

    private View view2131298194;

    private View view2131298199;

    private View view2131298204;

    private View view2131298190;

    private View view2131298201;

    private View view2131298198;

    private View view2131298195;

    private View view2131298202;

    private View view2131298205;

    private View view2131298200;

    private View view2131298192;

    private View view2131298193;

    private View view2131298186;

    private View view2131298188;

    private View view2131298206;

    /**
     * Must run on the UI thread because it touches views and sets listeners. Each ButterKnife
     * lookup throws IllegalStateException, with the given description, if the id is not under
     * source, and castView throws if the view has another type. A layout missing any of these ids
     * therefore fails here, not later with a null field.
     */
    @UiThread
    public MeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The avatar is both the meAvatorSimg field and a click source, so it is found once, cast
        // and stored, then also kept in view2131298185 for unbind.
        view = Utils.findRequiredView(source, R.id.me_avator_simg, "field 'meAvatorSimg' and method 'onViewClicked'");
        target.meAvatorSimg = Utils.castView(view, R.id.me_avator_simg, "field 'meAvatorSimg'", SimpleDraweeView.class);
        view2131298185 = view;
        // Every listener passes the clicked view to the same onViewClicked.
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The member text view follows the same pattern: it is stored as meMyMember and is also
        // made clickable.
        view = Utils.findRequiredView(source, R.id.me_my_member, "field 'meMyMember' and method 'onViewClicked'");
        target.meMyMember = Utils.castView(view, R.id.me_my_member, "field 'meMyMember'", TextView.class);
        view2131298196 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views are found and type-checked in one call. They get no listener and no
        // tracking field, so unbind only has to null them on the target.
        target.meNickName = Utils.findRequiredViewAsType(source, R.id.me_nickName, "field 'meNickName'", TextView.class);
        target.meSignText = Utils.findRequiredViewAsType(source, R.id.me_sign_text, "field 'meSignText'", TextView.class);
        target.messageNumTv = Utils.findRequiredViewAsType(source, R.id.me_message_num_tv, "field 'messageNumTv'", TextView.class);
        target.myCreditTv = Utils.findRequiredViewAsType(source, R.id.my_credit_tv, "field 'myCreditTv'", TextView.class);
        target.meSetting = Utils.findRequiredViewAsType(source, R.id.me_my_setting, "field 'meSetting'", TextView.class);
        target.applyPromotion = Utils.findRequiredViewAsType(source, R.id.is_apply_promotion, "field 'applyPromotion'", ImageView.class);
        target.meIsVip = Utils.findRequiredViewAsType(source, R.id.me_is_vip, "field 'meIsVip'", ImageView.class);
        target.hasLiveImage = Utils.findRequiredViewAsType(source, R.id.has_live_image, "field 'hasLiveImage'", ImageView.class);
        // memberLine is kept as a plain View, so no cast or type check is made for it.
        target.memberLine = Utils.findRequiredView(source, R.id.me_my_member_line, "field 'memberLine'");
        // From here on the views are click sources only. They are not stored on the target, only
        // in the private fields, and each gets the same forwarding listener.
        view = Utils.findRequiredView(source, R.id.me_personal_center, "method 'onViewClicked'");
        view2131298208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_course, "method 'onViewClicked'");
        view2131298191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_exam, "method 'onViewClicked'");
        view2131298194 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_order, "method 'onViewClicked'");
        view2131298199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_ticket, "method 'onViewClicked'");
        view2131298204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_account, "method 'onViewClicked'");
        view2131298190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_popularize, "method 'onViewClicked'");
        view2131298201 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_msg, "method 'onViewClicked'");
        view2131298198 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_feedback, "method 'onViewClicked'");
        view2131298195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_question, "method 'onViewClicked'");
        view2131298202 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_topic, "method 'onViewClicked'");
        view2131298205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_playHistory, "method 'onViewClicked'");
        view2131298200 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_credit, "method 'onViewClicked'");
        view2131298192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_my_download, "method 'onViewClicked'");
        view2131298193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_check_in, "method 'onViewClicked'");
        view2131298186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_message, "method 'onViewClicked'");
        view2131298188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The work entry is the last click source. Any view given a listener here needs a matching
        // setOnClickListener(null) in unbind, or its listener keeps the fragment reachable.
        view = Utils.findRequiredView(source, R.id.me_my_work, "method 'onViewClicked'");
        view2131298206 = view;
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

        // The fragment's fields are cleared first, so it cannot reach views from a layout that is
        // gone.
        target.meAvatorSimg = null;
        target.meMyMember = null;
        target.meNickName = null;
        target.meSignText = null;
        target.messageNumTv = null;
        target.myCreditTv = null;
        target.meSetting = null;
        target.applyPromotion = null;
        target.meIsVip = null;
        target.hasLiveImage = null;
        target.memberLine = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture target, and the views would otherwise keep the fragment alive.
        view2131298185.setOnClickListener(null);
        view2131298185 = null;
        view2131298196.setOnClickListener(null);
        view2131298196 = null;
        view2131298208.setOnClickListener(null);
        view2131298208 = null;
        view2131298191.setOnClickListener(null);
        view2131298191 = null;
        view2131298194.setOnClickListener(null);
        view2131298194 = null;
        view2131298199.setOnClickListener(null);
        view2131298199 = null;
        view2131298204.setOnClickListener(null);
        view2131298204 = null;
        view2131298190.setOnClickListener(null);
        view2131298190 = null;
        view2131298201.setOnClickListener(null);
        view2131298201 = null;
        view2131298198.setOnClickListener(null);
        view2131298198 = null;
        view2131298195.setOnClickListener(null);
        view2131298195 = null;
        view2131298202.setOnClickListener(null);
        view2131298202 = null;
        view2131298205.setOnClickListener(null);
        view2131298205 = null;
        view2131298200.setOnClickListener(null);
        view2131298200 = null;
        view2131298192.setOnClickListener(null);
        view2131298192 = null;
        view2131298193.setOnClickListener(null);
        view2131298193 = null;
        view2131298186.setOnClickListener(null);
        view2131298186 = null;
        view2131298188.setOnClickListener(null);
        view2131298188 = null;
        view2131298206.setOnClickListener(null);
        view2131298206 = null;

        // Setting target to null last makes a repeated unbind hit the check above.
        this.target = null;
    }
}
