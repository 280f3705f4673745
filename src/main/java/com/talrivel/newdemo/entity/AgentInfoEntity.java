/*
 * Reply holder read only through getters: success and message report the call, and entity holds
 * the agent record. It has no setters or constructor, so its fields are filled only by reflective
 * population such as JSON parsing.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The user's agent (promotion) account: its id, income, the accounts income is settled to, the
 * settlements made and the rule text.
 */
public class AgentInfoEntity {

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
        private double availableIncome;
        private double settledIncome;
        private String explain;
        /**
         * The accounts income can be paid out to; each AccountBean's type tells which service the
         * account belongs to.
         */
        private List<AccountBean> accounts;
        /**
         * Reuses SettlementIncomeEntity's entity bean, so any change to that class also changes
         * how this reply is read.
         */
        private List<SettlementIncomeEntity.EntityBean> settlements;

        public int getId() {
            return id;
        }

        public double getAvailableIncome() {
            return availableIncome;
        }

        public double getSettledIncome() {
            return settledIncome;
        }

        public String getExplain() {
            return explain;
        }

        public List<AccountBean> getAccounts() {
            return accounts;
        }

        public List<SettlementIncomeEntity.EntityBean> getSettlements() {
            return settlements;
        }
    }

    /** An account income is settled to: type 1 WeChat, 2 Alipay. */
    public static class AccountBean {
        private int id;
        private int type;
        private String account;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }
    }
}
