/*
 * A reply whose EntityBean describes one settlement record: id, amount, account, status and
 * creation time. It is read through getters only.
 */
package com.talrivel.newdemo.entity;

/**
 * A settlement of an agent's income: the amount settled and to which account.
 */
public class SettlementIncomeEntity {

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
        private int id;
        private double price;
        private String account;
        /**
         * status and createTime are plain strings as received. No enum mapping or date parsing
         * happens here.
         */
        private String status;
        private String createTime;

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public String getAccount() {
            return account;
        }

        public String getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
