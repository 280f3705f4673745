/*
 * A reply whose EntityBean carries two totals, the summed discount and the summed real price. Both
 * are read through getters.
 */
package com.talrivel.newdemo.entity;

/**
 * An order's price once a coupon is applied.
 */
public class RefreshPriceEntity {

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
         * Both totals are doubles exactly as sent. Nothing in this class derives one from the
         * other.
         */
        private double sumDiscountPrice;
        private double sumRealPrice;

        public double getSumDiscountPrice() {
            return sumDiscountPrice;
        }

        public double getSumRealPrice() {
            return sumRealPrice;
        }
    }
}
