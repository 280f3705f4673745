/*
 * The shared reply shape: success flag, message, session id, a login status string, and an
 * EntityBean. One EntityBean type serves both user-profile replies and exam-record replies. Fields
 * a given reply does not carry stay at Java defaults: null for objects, 0 for ints.
 */
package com.talrivel.newdemo.entity;

import java.io.Serializable;

/**
 * The common reply: success flag, message, the session id and status of login replies, and the
 * user (or exam record) in entity.
 */
public class PublicEntity {

    private boolean success;
    private String message;
    /**
     * Kept as the raw string the reply carries; nothing here checks or formats it.
     */
    private String sessionId;
    /** Login and register replies: "MOBILE", "SUBJECT", "FACE" or null. */
    private String status;
    /**
     * Only EntityBean is Serializable, not this outer class. So only the bean, not the whole
     * reply, can go into an extra.
     */
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }

    public EntityBean getEntity() {
        return entity;
    }

    /** Serializable: handed on in extras (Constant.PERSONAL_INFO). */
    public static class EntityBean implements Serializable {
        private int id;
        private String nickname;
        private String faceToken;
        private String userKeyWord;
        private String userStatus;
        private String avatar;
        private String birthday;
        private String mobile;
        /**
         * Declared as Object rather than String, so any JSON value type fits. Callers must check
         * its type before casting or printing it.
         */
        private Object realName;
        /** 0 unknown, 1 male, 2 female. */
        private int gender;
        private String enterpriseName;
        private String worktypeName;
        private String idNumber;
        private String email;
        /**
         * Unlike realName, every profile field except gender and id is a plain String, held
         * exactly as received.
         */
        private String userInfo;
        /** Exam record replies. */
        private int status;
        /**
         * The ints marking and marked sit beside status for exam-record replies. A user-profile
         * reply leaves all three at 0.
         */
        private int marking;
        private int marked;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFaceToken() {
            return faceToken;
        }

        public String getUserKeyWord() {
            return userKeyWord;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMobile() {
            return mobile;
        }

        public Object getRealName() {
            return realName;
        }

        public int getGender() {
            return gender;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getWorktypeName() {
            return worktypeName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getEmail() {
            return email;
        }

        public String getUserInfo() {
            return userInfo;
        }

        public int getStatus() {
            return status;
        }

        public int getMarking() {
            return marking;
        }

        public int getMarked() {
            return marked;
        }
    }
}
