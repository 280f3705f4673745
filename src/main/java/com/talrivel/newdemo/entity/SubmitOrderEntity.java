/*
 * An order preview reply. Its EntityBean pairs an OrderPriceBean (summed and real price) with a
 * list of the user's coupons. CouponCodeListBean is the only Serializable class here, so the
 * coupon list can travel in an Intent while the prices cannot.
 */
package com.talrivel.newdemo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An order about to be made: its price and the coupons the user may use on it.
 */
public class SubmitOrderEntity {

    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        /**
         * Stays null if the reply omits it. getRealPrice() then cannot be reached without a null
         * check.
         */
        private OrderPriceBean orderPrice;
        private List<CouponCodeListBean> couponCodeList;

        public OrderPriceBean getOrderPrice() {
            return orderPrice;
        }

        public List<CouponCodeListBean> getCouponCodeList() {
            return couponCodeList;
        }

        public static class OrderPriceBean {
            /**
             * Both prices are doubles as sent. This class does no arithmetic between sumPrice and
             * realPrice.
             */
            private double sumPrice;
            private double realPrice;

            public double getSumPrice() {
                return sumPrice;
            }

            public double getRealPrice() {
                return realPrice;
            }
        }

        /** A coupon of the user (handed to the coupon picker as a Serializable list). */
        public static class CouponCodeListBean implements Serializable {
            private String couponCode;
            private String couponName;
            private double amount;
            /**
             * amount and limitPrice are kept side by side, unchecked. Any rule tying a coupon to
             * an order total is applied outside these getters.
             */
            private double limitPrice;

            public String getCouponCode() {
                return couponCode;
            }

            public String getCouponName() {
                return couponName;
            }

            public double getAmount() {
                return amount;
            }

            public double getLimitPrice() {
                return limitPrice;
            }
        }
    }
}
