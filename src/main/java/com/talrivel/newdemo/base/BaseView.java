package com.talrivel.newdemo.base;

/**
 * What a presenter may ask of its screen; every Contract.View extends it with its entity type T.
 * BaseActivity and BaseFragment implement the state methods; the screens the rest.
 */
public interface BaseView<T> {

    void showLoadingView();

    void showContentView();

    void showRetryView();

    void showEmptyView(String msg);

    void showNetErrorView();

    void showDataSuccess(T data);

    void showDataError(String msg);

    void applyResult();

    void setAdapter();
}
