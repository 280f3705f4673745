package com.example.ccbarleylibrary;

/** Result of a co-hosting (lianmai) call. */
public interface CCBarLeyCallBack<T> {
    void onSuccess(T t);

    void onFailure(String errMsg);
}
