/*
 * Reports for each provider whether its sign-in is switched on, with each flag read as a string
 * rather than a boolean.
 */
package com.talrivel.newdemo.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Which third-party sign-ins are switched on ("ON" = shown).
 */
public class JudgeThirdPartySignEntity {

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
         * SerializedName pins the JSON keys to exactly "QQ" and "WX", so Gson maps them under any
         * field naming policy.
         */
        @SerializedName("QQ")
        private String QQ;
        @SerializedName("WX")
        private String WX;

        public String getQQ() {
            return QQ;
        }

        /**
         * Returns null when the reply omits the key, and null never equals "ON".
         */
        public String getWX() {
            return WX;
        }
    }
}
