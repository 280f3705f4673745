package com.talrivel.newdemo.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter holds its view and the requests it started; {@link #detachView()} (the screen's
 * onDestroy) disposes of them so no reply reaches a closed screen.
 */
public abstract class BasePresenter<V> {

    protected V mView;
    protected Context context;
    private CompositeDisposable compositeDisposable;

    public void attachView(V view, Context context) {
        this.mView = view;
        this.context = context;
    }

    protected void addSubscription(Disposable disposable) {
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /** Disposes of the running requests and forgets the view. */
    public void detachView() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        mView = null;
    }
}
