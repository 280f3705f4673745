/*
 * Lets a user top up an account balance: it builds an order key from a price, asks
 * SubmitOrderPresenter for order data and coupons, lets the user pick a coupon and a payment
 * method, then creates an order and hands off to SureOrderActivity. The key shopData is shared
 * state; initData, the price popup and coupon results all rebuild or reuse it before calling the
 * presenter. Presenter callbacks fill in the price labels: showDataSuccess sets base prices, and
 * showRefreshPriceData shows the discount and total. The two checkboxes act as a single choice
 * between Alipay and WeChat, with Alipay selected at start.
 */
package com.talrivel.newdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.talrivel.newdemo.widget.RechargePop;

import java.io.Serializable;
import java.util.List;

public class RechargeActivity extends BaseActivity<SubmitOrderPresenter, SubmitOrderEntity> implements SubmitOrderContract.View, RechargePop.OnRechargeItemClickLister {


    @BindView(R.id.commodity_name)
    TextView commodityName;
    @BindView(R.id.commodity_price)
    TextView commodityPrice;
    @BindView(R.id.commodity_price_1)
    TextView commodityPrice1;
    @BindView(R.id.commodity_price_2)
    TextView commodityPrice2;
    @BindView(R.id.pay_alipay_ckb)
    CheckBox payAlipayCkb;
    @BindView(R.id.pay_wechat_ckb)
    CheckBox payWechatCkb;
    @BindView(R.id.commodity_price_3)
    TextView commodityPrice3;
    @BindView(R.id.has_coupon)
    TextView hasCoupon;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.pay_coupon_btn)
    RelativeLayout payCouponBtn;

    /**
     * Real price from the last order-data response; it is written to the price labels and is not
     * used when the order is created.
     */
    private double price;
    /**
     * Order key sent to every presenter call, in the form "0-ACCOUNT-" plus the price; for
     * example, a price of 50.0 gives "0-ACCOUNT-50.0".
     */
    private String shopData;
    private SubmitOrderPresenter submitOrderPresenter;
    /**
     * Coupons offered by the last order-data response; null or empty makes the coupon button do
     * nothing.
     */
    private List<SubmitOrderEntity.EntityBean.CouponCodeListBean> couponCodeList;
    /**
     * Request code used to launch OrderCouponActivity and checked again in onActivityResult to
     * match its result.
     */
    private int REQUESTCODE = 701;
    /**
     * Set from the coupon screen's result; couponName is shown after the price refresh, and
     * couponCode is passed to the price query and to order creation.
     */
    private String couponName;
    private String couponCode;
    private RechargePop rechargePop;

    @Override
    protected View injectTarget() {
        return findViewById(R.id.order_stateView);
    }

    @Override
    public void applyResult() {

    }

    @Override
    public SubmitOrderPresenter getPresenter() {
        // The presenter is kept in a field because initView and all the handlers call it directly,
        // so this must run before initView.
        submitOrderPresenter = new SubmitOrderPresenter(this);
        return submitOrderPresenter;
    }

    @Override
    public void setAdapter() {

    }

    @Override
    protected void initView() {
        submitOrderPresenter.attachView(this, this);
        // The discount amount and its label start hidden with a no-discount text, and stay so
        // until showRefreshPriceData reveals them.
        tv2.setVisibility(View.GONE);
        commodityPrice1.setVisibility(View.GONE);
        tv1.setText("无优惠");
        rechargePop = new RechargePop(RechargeActivity.this);
        rechargePop.setOnRechargeItemClickLister(this);
        payAlipayCkb.setChecked(true);
    }

    @Override
    protected void initData() {
        // The price extra defaults to 0.00, so an intent without it produces "0-ACCOUNT-0.0".
        shopData = "0-ACCOUNT-" + getIntent().getExtras().getDouble(Constant.RECHARGE_PRICE,0.00);

        submitOrderPresenter.getOrderData(shopData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so results from other requests or a cancelled coupon screen are
        // ignored.
        if (resultCode == OrderCouponActivity.RESULT_COUPON && requestCode == REQUESTCODE) {
            couponCode = data.getStringExtra(Constant.COUPON_CODE);
            couponName = data.getStringExtra(Constant.COUPON_NAME);
            // The price is requested again with the chosen coupon; the null middle argument is
            // passed as given.
            submitOrderPresenter.getCommodityPrice(shopData, null, couponCode);
        }
    }

    @Override
    protected void reloadActivity() {

    }

    @Override
    public void showDataSuccess(SubmitOrderEntity enity) {
        // The same real price goes to all four price labels, so a realPrice of 30.0 shows "30.0"
        // in each until a coupon refresh overwrites the discount and totals.
        price = enity.getEntity().getOrderPrice().getRealPrice();
        couponCodeList = enity.getEntity().getCouponCodeList();
        commodityPrice.setText(String.valueOf(price));
        commodityPrice1.setText(String.valueOf(price));
        commodityPrice2.setText(String.valueOf(price));
        commodityPrice3.setText(String.valueOf(price));

    }

    @Override
    public void showDataError(String msg) {
        showShortToast(msg);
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
        tv2.setVisibility(View.VISIBLE);
        commodityPrice1.setVisibility(View.VISIBLE);
        tv1.setText("已优惠: ");
        //优惠券金额
        commodityPrice1.setText(String.valueOf(enity.getEntity().getSumDiscountPrice()));
        //合计
        commodityPrice2.setText(String.valueOf(enity.getEntity().getSumRealPrice()));
        // The total is written to both commodityPrice2 and commodityPrice3, so both show the
        // discounted sum.
        commodityPrice3.setText(String.valueOf(enity.getEntity().getSumRealPrice()));
        hasCoupon.setText(couponName);

    }

    @Override
    public void showCreatOrderData(CreatOrderEntity enity) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.ORDER_NUM_KEY, enity.getEntity().getOrderNo());
        String payType;
        // WeChat is checked first, so if both boxes were somehow checked WeChat wins; if neither
        // is checked, an empty type is passed on.
        if (payWechatCkb.isChecked()) payType = Constant.WEIXIN_TYPE;
        else if (payAlipayCkb.isChecked()) payType = Constant.ALIPAY_TYPE;
        else payType = "";

        bundle.putString(Constant.PAY_TYPE, payType);
        bundle.putString(Constant.SHOP_DATA,shopData);
        bundle.putDouble(Constant.ORDER_PRICE_KEY, enity.getEntity().getRealPrice());
        bundle.putString(Constant.ORDER_TYPE_KEY, Constant.ORDER_ACCOUNT_TYPE);
        // The screen finishes after launching confirmation, so going back from SureOrderActivity
        // skips this screen.
        startActivity(SureOrderActivity.class, bundle);
        finish();

    }


    @OnClick({R.id.order_back, R.id.pay_alipay_btn, R.id.pay_wechat_btn, R.id.recharge_change_price,
            R.id.pay_now_btn, R.id.pay_coupon_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_back:
                finish();
                break;
            case R.id.pay_alipay_btn:
                //支付宝支付
                payAlipayCkb.setChecked(true);
                payWechatCkb.setChecked(false);
                break;
            case R.id.pay_wechat_btn:
                //微信支付
                payWechatCkb.setChecked(true);
                payAlipayCkb.setChecked(false);
                break;
            case R.id.pay_now_btn:
                // If neither method is checked, no order is created and the click does nothing.
                if (payWechatCkb.isChecked()) {
                    submitOrderPresenter.createAppOrder(Constant.WEIXIN_TYPE,shopData, "0", couponCode);
                } else if (payAlipayCkb.isChecked()) {
                   submitOrderPresenter.createAppOrder(Constant.ALIPAY_TYPE,shopData, "0", couponCode);
                }
                break;
            case R.id.pay_coupon_btn:
                // Returns rather than breaks, so without coupons the coupon screen never opens.
                if (couponCodeList == null || couponCodeList.size() == 0) return;
                Bundle bundle = new Bundle();
                // The list is cast to Serializable so it can go into the Bundle for
                // OrderCouponActivity.
                bundle.putSerializable(Constant.ORDER_TO_COUPON_DATA, (Serializable) couponCodeList);
                startActivityForResult(OrderCouponActivity.class, bundle, REQUESTCODE);
                break;
            case R.id.recharge_change_price:
                // The popup is anchored on the line view; a pick comes back through
                // onRechargeItemClick.
                rechargePop.showPopupWindow(line);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onRechargeItemClick(double price) {
        // A new amount rebuilds shopData and reloads order data, so 100.0 becomes
        // "0-ACCOUNT-100.0" and the price labels are reset by showDataSuccess.
        shopData="0-ACCOUNT-"+price;
        submitOrderPresenter.getOrderData(shopData);
    }
}
