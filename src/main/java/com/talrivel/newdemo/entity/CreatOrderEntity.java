/*
 * Carries the reply to an order creation: a success flag, a message and an entity with the new
 * order number and its real price.
 */
package com.talrivel.newdemo.entity;

/**
 * A created order: its number and the price to pay.
 */
public class CreatOrderEntity {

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
        private String orderNo;
        /**
         * Held as a double, so a price such as 19.9 is not exact in binary; it reads 0.0 when the
         * reply omits it.
         */
        private double realPrice;

        public String getOrderNo() {
            return orderNo;
        }

        public double getRealPrice() {
            return realPrice;
        }
    }
}
