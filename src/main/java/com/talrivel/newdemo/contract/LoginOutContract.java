package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Cancelling (removing) the account.
 */
public interface LoginOutContract {

    interface View extends BaseView<PublicEntity> {
        /** The account was removed. */
        void showResult();
    }

    interface Presenter {
        void cancellation(String account, String password);
    }
}
