package com.talrivel.newdemo.entity;

/**
 * A reply whose entity is one value of type T (e.g. an amount).
 */
public class BaseBean<T> {

    private boolean success;
    private String message;
    private T entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getEntity() {
        return entity;
    }
}
