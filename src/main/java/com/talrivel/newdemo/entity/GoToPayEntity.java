package com.talrivel.newdemo.entity;

/**
 * The answer to a payment request: the order and whether it is paid.
 */
public class GoToPayEntity {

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
        private boolean paid;

        public String getOrderNo() {
            return orderNo;
        }

        public boolean isPaid() {
            return paid;
        }
    }
}
