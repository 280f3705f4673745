/*
 * Holds the user's chosen exam subjects. Here the entity is a list at the top level, not a wrapper
 * around one. Each subject carries an id, a name and its own list of child subjects with ids and
 * names. The class offers only getters over the parsed values.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The user's chosen exam subjects, each with its child subjects (the exam tab shows the first
 * pair as "subject/child subject").
 */
public class ExamMajorTvEntity {

    private boolean success;
    private String message;
    /**
     * Unlike the paged replies, this entity is the list itself; it stays null when the reply omits
     * it.
     */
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
        private String subjectName;
        /**
         * Each child subject keeps its own id, apart from the id of the subject above it.
         */
        private List<ChildSubjectListBean> childSubjectList;

        public int getId() {
            return id;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public List<ChildSubjectListBean> getChildSubjectList() {
            return childSubjectList;
        }

        public static class ChildSubjectListBean {
            private int id;
            private String subjectName;

            public int getId() {
                return id;
            }

            public String getSubjectName() {
                return subjectName;
            }
        }
    }
}
