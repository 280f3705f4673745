/*
 * Shows the order number, price and pay type passed in by SubmitOrderActivity. The pay button
 * calls SubmitOrderPresenter.goToPay with the number and the type. showPayResult writes the paid
 * state and toasts the server message. The other contract callbacks are empty.
 */
package com.talrivel.newdemo.activity;

import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.SubmitOrderContract;
import com.talrivel.newdemo.entity.CreatOrderEntity;
import com.talrivel.newdemo.entity.GoToPayEntity;
import com.talrivel.newdemo.entity.PayAgainEnity;
import com.talrivel.newdemo.entity.PaySuccessEntity;
import com.talrivel.newdemo.entity.QueryPayTypeEntity;
import com.talrivel.newdemo.entity.RefreshPriceEntity;
import com.talrivel.newdemo.entity.SubmitOrderEntity;
import com.talrivel.newdemo.presenter.SubmitOrderPresenter;
import com.talrivel.newdemo.util.Constant;

/**
 * Confirms a created order (number, price, pay type from the extras) and pays it. The server
 * answers every payment unpaid, which the screen shows.
 */
public class SureOrderActivity extends BaseActivity<SubmitOrderPresenter, SubmitOrderEntity> implements SubmitOrderContract.View {

    private TextView payState;
    /**
     * Set once in initData and reused on every pay tap, so repeated taps send the same order.
     */
    private String orderNo;
    private String payType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sure_order;
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    public SubmitOrderPresenter getPresenter() {
        return new SubmitOrderPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.attachView(this, this);
        orderNo = getIntent().getStringExtra(Constant.ORDER_NUM_KEY);
        // payType drives the label below. Anything other than WeChat, including a missing extra,
        // is labelled Alipay. The price is read as a double and shows 0.0 when the extra is
        // missing or was put with another type.
        payType = getIntent().getStringExtra(Constant.PAY_TYPE);
        ((TextView) findViewById(R.id.sure_order_no)).setText("订单号: " + orderNo);
        ((TextView) findViewById(R.id.sure_order_price)).setText("应付金额: " + getIntent().getDoubleExtra(Constant.ORDER_PRICE_KEY, 0));
        ((TextView) findViewById(R.id.sure_order_pay_type)).setText(
                Constant.WEIXIN_TYPE.equals(payType) ? "支付方式: 微信" : "支付方式: 支付宝");
        payState = findViewById(R.id.sure_order_pay_state);
        findViewById(R.id.sure_order_back).setOnClickListener(v -> finish());
        // Each tap sends a new request, and nothing stops repeats while one is pending.
        findViewById(R.id.sure_order_pay_btn).setOnClickListener(v -> mPresenter.goToPay(orderNo, payType));
    }

    @Override
    public void showPayResult(GoToPayEntity enity) {
        // The state shows paid only when the entity is present and reports paid. A missing entity
        // shows unpaid.
        payState.setText(enity.getEntity() != null && enity.getEntity().isPaid() ? "支付成功" : "未支付");
        showShortToast(enity.getMessage());
    }

    @Override
    public void showPayType(QueryPayTypeEntity enity) {
    }

    @Override
    public void showPaySuccess(PaySuccessEntity enity) {
    }

    @Override
    public void showPayAgain(PayAgainEnity enity) {
    }

    @Override
    public void showRefreshPriceData(RefreshPriceEntity enity) {
    }

    @Override
    public void showCreatOrderData(CreatOrderEntity enity) {
    }

    @Override
    public void showDataSuccess(SubmitOrderEntity data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
