/*
 * A list reply where each EntityBean has an id plus either an enterprise name or a work-type name.
 * The shape is shared by both list kinds.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The company list or the work-type list (one type serves both).
 */
public class SelectCompanyEntity {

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
        private String enterpriseName;
        /**
         * Which of the two names is filled depends on the list requested. In a given reply the
         * other name stays null.
         */
        private String worktypeName;

        public int getId() {
            return id;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getWorktypeName() {
            return worktypeName;
        }
    }
}
