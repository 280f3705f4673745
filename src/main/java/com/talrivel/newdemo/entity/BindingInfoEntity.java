/*
 * Reply holder for the account's QQ and WeChat bindings, read only through getters. For each
 * provider there are two separate fields, a String setting (QQ, WX) and a boolean bound flag, so
 * code must read both rather than infer one from the other.
 */
package com.talrivel.newdemo.entity;

/**
 * Whether the account is bound to QQ / WeChat, and whether each binding is open ("ON").
 */
public class BindingInfoEntity {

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
        private String QQ;
        private String WX;
        private boolean qqBound;
        private boolean wxBound;

        public String getQQ() {
            return QQ;
        }

        public String getWX() {
            return WX;
        }

        public boolean isQqBound() {
            return qqBound;
        }

        public boolean isWxBound() {
            return wxBound;
        }
    }
}
