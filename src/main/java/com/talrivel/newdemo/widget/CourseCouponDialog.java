/*
 * Shows the course's coupons in a vertical list whose adapter is backed by the coupons field.
 * setCouponData replaces that list's contents in place. Data set before initComponent is therefore
 * shown once the adapter is built, and later calls refresh it. Tapping "领取" only calls the
 * listener, so a row changes only when the caller passes new data with that coupon marked taken.
 * The close button cancels the dialog.
 */
package com.talrivel.newdemo.widget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseDialogFragment;
import com.talrivel.newdemo.entity.CourseCouponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The course's coupons; "领取" on a coupon not yet taken hands it to the listener, which takes it
 * and sets the list again.
 */
public class CourseCouponDialog extends BaseDialogFragment {

    /**
     * Handed to the adapter as its data list, so it is only cleared and refilled, never
     * reassigned.
     */
    private final List<CourseCouponEntity.EntityBean> coupons = new ArrayList<>();
    private OnTakeCouponListener onTakeCouponListener;
    private BaseQuickAdapter<CourseCouponEntity.EntityBean, BaseViewHolder> adapter;

    @Override
    protected int setContentView() {
        return R.layout.dialog_course_coupon;
    }

    @Override
    protected void initComponent(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.coupon_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over the same list object that setCouponData fills.
        adapter = new BaseQuickAdapter<CourseCouponEntity.EntityBean, BaseViewHolder>(R.layout.item_course_coupon, coupons) {
            @Override
            protected void convert(BaseViewHolder helper, CourseCouponEntity.EntityBean item) {
                // The price is shown with a "￥" prefix in front of the value getPrice returns.
                helper.setText(R.id.coupon_name, item.getCouponName())
                        .setText(R.id.coupon_price, "￥" + item.getPrice())
                        .setText(R.id.coupon_take, item.isTaken() ? "已领取" : "领取");
                // A taken coupon shows "已领取" and its button is disabled, so it cannot be taken
                // twice from this row.
                helper.getView(R.id.coupon_take).setEnabled(!item.isTaken());
                // Each bind captures the row's item, and the listener field is read at click time.
                helper.getView(R.id.coupon_take).setOnClickListener(v -> {
                    if (onTakeCouponListener != null) {
                        onTakeCouponListener.onTakeCoupon(item);
                    }
                });
            }
        };
        list.setAdapter(adapter);
        view.findViewById(R.id.coupon_close).setOnClickListener(v -> cancel());
    }

    public void setCouponData(List<CourseCouponEntity.EntityBean> data) {
        // A null argument leaves the list empty rather than keeping the old coupons.
        coupons.clear();
        if (data != null) {
            coupons.addAll(data);
        }
        // Null until initComponent has run; the data then waits in the list until the adapter is
        // created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnTakeCouponListener(OnTakeCouponListener onTakeCouponListener) {
        this.onTakeCouponListener = onTakeCouponListener;
    }

    public interface OnTakeCouponListener {
        void onTakeCoupon(CourseCouponEntity.EntityBean item);
    }
}
