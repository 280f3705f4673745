/*
 * A reply with a success flag, a message and a list of MsgBean. Each MsgBean holds a title,
 * content, a creation time kept as an unparsed string, and a read flag. Access is through getters
 * only.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The user's messages, newest first; {@code read} tells whether it was read before this load.
 */
public class MyMsgEntity {

    private boolean success;
    private String message;
    private List<MsgBean> entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<MsgBean> getEntity() {
        return entity;
    }

    public static class MsgBean {
        private String title;
        private String content;
        private String createTime;
        /**
         * The getter for this boolean is isRead(), following the bean naming rule for boolean
         * fields.
         */
        private boolean read;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isRead() {
            return read;
        }
    }
}
