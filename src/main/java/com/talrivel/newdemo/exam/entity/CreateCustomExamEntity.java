package com.talrivel.newdemo.exam.entity;

/** Reply of the calls that open an exam record: entity is the new record's id. */
public class CreateCustomExamEntity {

    private boolean success;
    private String message;
    private int entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getEntity() {
        return entity;
    }
}
