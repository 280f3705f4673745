/*
 * A list reply of teacher records, each with an id, a name and a career text. They are read
 * through getters only.
 */
package com.talrivel.newdemo.entity;

import java.util.List;

/**
 * The famous teachers.
 */
public class TeacherEntity {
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
        private String teacherName;
        /**
         * A free-text string as received, not split or formatted here.
         */
        private String career;

        public int getId() {
            return id;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getCareer() {
            return career;
        }
    }
}
