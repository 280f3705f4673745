/*
 * Builds the goods string from the extras, asks SubmitOrderPresenter for its price and lets the
 * user flip between two pay types. Submitting creates the order with the current type. The created
 * order's number, price and pay type go to SureOrderActivity, and this screen then finishes.
 * wechatPayEvent also finishes the screen on a "paySuccess" message. The remaining contract
 * callbacks are empty.
 */
package com.talrivel.newdemo.activity;

import android.os.Bundle;
import android.os.Message;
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
import com.talrivel.newdemo.util.BundleFactory;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order confirmation for a course (or an exam paper): the goods are "<id>-<ORDER_TYPE_KEY>-1".
 * It shows the price, creates the order and hands it to SureOrderActivity, where payment is
 * asked for; the back end answers every payment unpaid.
 */
public class SubmitOrderActivity extends BaseActivity<SubmitOrderPresenter, SubmitOrderEntity> implements SubmitOrderContract.View {

    /**
     * Built once in initData; both the price request and the order creation use it.
     */
    private String shopData;
    /**
     * Starts as Alipay, and the pay type row flips it.
     */
    private String payType = Constant.ALIPAY_TYPE;
    private TextView priceText;
    private TextView payTypeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.submit_order_content);
    }

    @Override
    public SubmitOrderPresenter getPresenter() {
        return new SubmitOrderPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.attachView(this, this);
        String orderType = getIntent().getStringExtra(Constant.ORDER_TYPE_KEY);
        // an exam order is for the paper the real-exam screens hand on
        int id = getIntent().getIntExtra(Constant.ORDER_EXAM.equals(orderType) ? Constant.EXAM_TRUE_ID : Constant.COURSEID, 0);
        // Which extra holds the id depends on the order type, and a missing id gives 0. For
        // example, COURSEID 42 with no ORDER_TYPE_KEY gives "42-" + ORDER_COURSE + "-1".
        shopData = id + "-" + (orderType == null ? Constant.ORDER_COURSE : orderType) + "-1";
        priceText = findViewById(R.id.submit_order_price);
        payTypeText = findViewById(R.id.submit_order_pay_type);
        // showPayTypeText uses payTypeText, so it must run after that lookup.
        showPayTypeText();
        findViewById(R.id.submit_order_back).setOnClickListener(v -> finish());
        payTypeText.setOnClickListener(v -> {
            // Any value other than Alipay switches to Alipay, so the toggle always lands on one of
            // the two types.
            payType = Constant.ALIPAY_TYPE.equals(payType) ? Constant.WEIXIN_TYPE : Constant.ALIPAY_TYPE;
            showPayTypeText();
        });
        // payType is read at tap time, so the last toggle counts.
        findViewById(R.id.submit_order_btn).setOnClickListener(v -> mPresenter.createAppOrder(payType, shopData, null, null));
        mPresenter.getOrderData(shopData);
    }

    private void showPayTypeText() {
        payTypeText.setText(Constant.WEIXIN_TYPE.equals(payType) ? "支付方式: 微信 (点击切换)" : "支付方式: 支付宝 (点击切换)");
    }

    @Override
    public void showDataSuccess(SubmitOrderEntity data) {
        // The price shows only when both the entity and its price are present. Otherwise the text
        // keeps its layout value.
        if (data.getEntity() != null && data.getEntity().getOrderPrice() != null) {
            priceText.setText("应付金额: ￥" + data.getEntity().getOrderPrice().getRealPrice());
        }
    }

    @Override
    public void showCreatOrderData(CreatOrderEntity enity) {
        // The pay type chosen here travels with the order. Finishing afterwards keeps back
        // navigation from returning to this form.
        startActivity(SureOrderActivity.class, BundleFactory.builder()
                .putData(Constant.ORDER_NUM_KEY, enity.getEntity().getOrderNo())
                .putData(Constant.PAY_TYPE, payType)
                .putData(Constant.ORDER_PRICE_KEY, enity.getEntity().getRealPrice())
                .end());
        finish();
    }

    /** A pay result handed back as a sticky Message (obj "paySuccess") closes the screen. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void wechatPayEvent(Message message) {
        // Calling equals on the literal handles a null obj.
        if ("paySuccess".equals(message.obj)) {
            finish();
        }
    }

    @Override
    public void showPayType(QueryPayTypeEntity enity) {
    }

    @Override
    public void showPayResult(GoToPayEntity enity) {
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
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
