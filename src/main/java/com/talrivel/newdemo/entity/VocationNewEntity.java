/*
 * A reply holding a tree of subjects. Each EntityBean nests a list of the same type, so a subject
 * can carry children to any depth.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The subject (vocation) classification: top-level subjects with their children.
 */
public class VocationNewEntity {

    private boolean success;
    private String message;
    private List<EntityBean> entity;

    /**
     * Named getSuccess(), not isSuccess() as in the other replies. Callers must use this exact
     * name.
     */
    public boolean getSuccess() {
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
        private String subjectName;
        /**
         * Null or empty on a leaf subject. A walk over the tree must stop there.
         */
        private List<EntityBean> childSubjectList;

        public int getId() {
            return id;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public List<EntityBean> getChildSubjectList() {
            return childSubjectList;
        }
    }
}
