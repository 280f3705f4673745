/*
 * Shows the names of the coupons passed in the intent and returns the tapped coupon's code and
 * name with result code 702. The names list is built in the coupons' order, so a list position
 * indexes both lists.
 */
package com.talrivel.newdemo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.SubmitOrderEntity.EntityBean.CouponCodeListBean;
import com.talrivel.newdemo.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coupons handed in ORDER_TO_COUPON_DATA; choosing one returns result code 702 with its
 * COUPON_CODE and COUPON_NAME.
 */
public class OrderCouponActivity extends BaseActivity {

    /**
     * Differs from RESULT_OK and RESULT_CANCELED, so the caller can tell a chosen coupon from a
     * plain back press, which returns RESULT_CANCELED.
     */
    public static final int RESULT_COUPON = 702;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_coupon;
    }

    @Override
    protected View injectTarget() {
        // Returns no state view; this screen loads nothing.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        findViewById(R.id.order_coupon_back).setOnClickListener(v -> finish());
        final List<CouponCodeListBean> coupons = (List<CouponCodeListBean>) getIntent().getSerializableExtra(Constant.ORDER_TO_COUPON_DATA);
        List<String> names = new ArrayList<>();
        for (CouponCodeListBean coupon : coupons) {
            names.add(coupon.getCouponName());
        }
        ListView list = findViewById(R.id.order_coupon_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra(Constant.COUPON_CODE, coupons.get(position).getCouponCode());
            data.putExtra(Constant.COUPON_NAME, coupons.get(position).getCouponName());
            // setResult comes before finish so the result reaches the caller.
            setResult(RESULT_COUPON, data);
            finish();
        });
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
