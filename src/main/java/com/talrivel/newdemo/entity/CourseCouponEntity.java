/*
 * Reply holder for a course's coupons: success and message describe the call, and entity is a list
 * of coupons, each with an id, a name, a price and a taken flag, all read through getters.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The coupons of a course.
 */
public class CourseCouponEntity {
    private boolean success;
    private String message;
    private List<EntityBean> entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<EntityBean> getEntity() {
        return entity;
    }

    public static class EntityBean {
        private int id;
        private String couponName;
        private double price;
        private boolean taken;

        public int getId() {
            return id;
        }

        public String getCouponName() {
            return couponName;
        }

        public double getPrice() {
            return price;
        }

        public boolean isTaken() {
            return taken;
        }
    }
}
