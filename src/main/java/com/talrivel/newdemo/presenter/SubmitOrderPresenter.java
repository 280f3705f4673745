/*
 * Drives the order screen's four requests: the order data for a shop string, a price refresh with
 * an activity and a coupon, order creation with a pay type, and payment of an order number. Every
 * request goes through call(), which shows loading, runs on the io scheduler and returns to the
 * main thread. call() then restores the content view and passes the reply on, or shows a fixed
 * network message on failure. Parameters are added through put(), which skips empty values.
 */
package com.talrivel.newdemo.presenter;

import static com.talrivel.newdemo.exam.model.ExamModel.userId;

import android.content.Context;
import android.text.TextUtils;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.SubmitOrderContract;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * An order of the given shop data ("<id>-<type>-<amount>"): its price and coupons, its price with a
 * coupon, its creation on the server and its payment (which the server answers unpaid).
 */
public class SubmitOrderPresenter extends BasePresenter<SubmitOrderContract.View> implements SubmitOrderContract.Presenter {

    public SubmitOrderPresenter(Context context) {
        this.context = context;
    }

    /**
     * Leaves empty or null values out of the signed map, while the explicit request arguments
     * still pass them unchanged. For example, an empty couponCode is not signed but is still
     * passed to the API method.
     */
    private static void put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            ParameterUtils.putParams(key, value);
        }
    }

    /**
     * Generic, so each endpoint's reply type reaches its own handler. The content view is restored
     * before onReply runs, so a handler only chooses between showing data and showing an error.
     */
    private <E> void call(Observable<E> call, Consumer<E> onReply) {
        mView.showLoadingView();
        addSubscription(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mView.showContentView();
                    onReply.accept(entity);
                }, e -> {
                    mView.showContentView();
                    mView.showDataError("网络异常,请稍后重试");
                }));
    }

    @Override
    public void getOrderData(String shopData) {
        ParameterUtils.resetParams();
        put("userId", userId(context));
        put("shopData", shopData);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // A server refusal shows the server's message; transport failures are handled inside
        // call() with the generic text.
        call(RetrofitUtil.getDemoApi().getOrderData(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(context), shopData), entity -> {
            if (entity.isSuccess()) {
                mView.showDataSuccess(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        });
    }

    @Override
    public void getCommodityPrice(String shopData, String activityId, String couponCode) {
        ParameterUtils.resetParams();
        put("userId", userId(context));
        put("shopData", shopData);
        put("activityId", activityId);
        // activityId and couponCode may be empty; put() then leaves them out of the signed map.
        put("couponCode", couponCode);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        call(RetrofitUtil.getDemoApi().getCommodityPrice(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(context), shopData, activityId, couponCode), entity -> {
            if (entity.isSuccess()) {
                mView.showRefreshPriceData(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        });
    }

    @Override
    public void createAppOrder(String payType, String shopData, String activityId, String couponCode) {
        // Signs userId, payType, shopData, activityId and couponCode, skipping empty ones, and the
        // explicit arguments repeat all of them.
        ParameterUtils.resetParams();
        put("userId", userId(context));
        put("payType", payType);
        put("shopData", shopData);
        put("activityId", activityId);
        put("couponCode", couponCode);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        call(RetrofitUtil.getDemoApi().createAppOrder(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(context), payType, shopData, activityId, couponCode), entity -> {
            if (entity.isSuccess()) {
                mView.showCreatOrderData(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        });
    }

    @Override
    public void goToPay(String orderNo, String payType) {
        ParameterUtils.resetParams();
        put("userId", userId(context));
        put("orderNo", orderNo);
        put("payType", payType);
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        // Only the user, the order number and the pay type are sent; a successful reply goes to
        // showPayResult.
        call(RetrofitUtil.getDemoApi().goToPay(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), userId(context), orderNo, payType), entity -> {
            if (entity.isSuccess()) {
                mView.showPayResult(entity);
            } else {
                mView.showDataError(entity.getMessage());
            }
        });
    }
}
