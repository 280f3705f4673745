/*
 * Gson reply for one page of exam records. entity is the list itself, with no page count beside
 * it, and each record keeps its score and creation time as text, as delivered.
 */
package com.talrivel.newdemo.exam.entity;

import java.util.List;

/** A page of the user's exam records, newest first. */
public class ExamHistoryEntity {

    private boolean success;
    private String message;
    private List<ListBean> entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<ListBean> getEntity() {
        return entity;
    }

    public static class ListBean {
        private int id;
        /**
         * Record type, in the codes 1 to 4 that ExamQusDetailsEntity documents for a record.
         */
        private int type;
        private String name;
        private String status;
        /**
         * Score as text, like createTime; nothing here parses either one.
         */
        private String userScore;
        private String createTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getUserScore() {
            return userScore;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
