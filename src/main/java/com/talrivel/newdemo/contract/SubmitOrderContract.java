/*
 * The presenter covers the order's steps: getOrderData loads it from the shop data,
 * getCommodityPrice prices it with an activity id and coupon code, createAppOrder creates it with
 * a pay type, and goToPay pays an order number. The view has its own callback for each kind of
 * result (pay types, pay result, pay success, pay again, refreshed price, created order), while
 * the base showDataSuccess carries a SubmitOrderEntity.
 */
package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.CreatOrderEntity;
import com.talrivel.newdemo.entity.GoToPayEntity;
import com.talrivel.newdemo.entity.PayAgainEnity;
import com.talrivel.newdemo.entity.PaySuccessEntity;
import com.talrivel.newdemo.entity.QueryPayTypeEntity;
import com.talrivel.newdemo.entity.RefreshPriceEntity;
import com.talrivel.newdemo.entity.SubmitOrderEntity;

/**
 * An order: its price (with a coupon), its creation and its payment.
 */
public interface SubmitOrderContract {

    interface View extends BaseView<SubmitOrderEntity> {
        void showPayType(QueryPayTypeEntity enity);

        void showPayResult(GoToPayEntity enity);

        void showPaySuccess(PaySuccessEntity enity);

        void showPayAgain(PayAgainEnity enity);

        void showRefreshPriceData(RefreshPriceEntity enity);

        void showCreatOrderData(CreatOrderEntity enity);
    }

    interface Presenter {
        void getOrderData(String shopData);

        void getCommodityPrice(String shopData, String activityId, String couponCode);

        void createAppOrder(String payType, String shopData, String activityId, String couponCode);

        void goToPay(String orderNo, String payType);
    }
}
