package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Binding or changing the phone or e-mail, and setting the login password after a first login.
 */
public interface BindingPersonalContract {

    interface View extends BaseView<PublicEntity> {

        /** The login password was set; msg is the server's message. */
        void setPerfectPwdSuccess(String msg);

        /** The account has no login password yet: ask for one. */
        void setLoginPwd();

        /** A bind, check or change step succeeded; msg is "SUBJECT" when subjects are still to be chosen, else the message. */
        void applyResult(String msg);

        void sendCodeNum(PublicEntity entity);

        void sendEmailCodeNum(String msg);
    }
}
