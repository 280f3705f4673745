package com.talrivel.newdemo.exam.entity;

import java.util.List;

/** The question types a self-made paper can draw from, with how many questions each has. */
public class QuestionType {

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
        private int type;
        private String name;
        private int count;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
