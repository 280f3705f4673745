/*
 * A reply with a success flag, a message and an EntityBean that holds the user's membership state
 * and a list of PlanBean offers. All three classes expose getters only; they have no setters and
 * no logic.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The user's membership (the plan bought, if any) and the plans on sale.
 */
public class MemberEntity {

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
        private boolean member;
        private String memberName;
        /**
         * getPlans() returns this list itself, not a copy, so any change made through it changes
         * this bean. Fields a reply does not fill keep their Java defaults.
         */
        private List<PlanBean> plans;

        public boolean isMember() {
            return member;
        }

        public String getMemberName() {
            return memberName;
        }

        public List<PlanBean> getPlans() {
            return plans;
        }
    }

    public static class PlanBean {
        private int id;
        private String name;
        private double price;
        private int days;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getDays() {
            return days;
        }
    }
}
