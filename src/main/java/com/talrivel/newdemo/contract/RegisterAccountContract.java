/*
 * Declares the registration screen's contract: the presenter asks for an SMS code for a mobile
 * number, and the view hears back through a success callback with the entity or an error callback
 * with a message, before registration sends the code with the other fields.
 */
package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Registration: the SMS code, then the account.
 */
public interface RegisterAccountContract {

    interface View extends BaseView<PublicEntity> {

        void VerificationCodeSuccess(PublicEntity entity);

        void VerificationCodeError(String msg);
    }

    interface Presenter {

        void getVerificationCode(String mobile);

        void registerAccountId(String mobile, String code, String pwd, boolean select, String faceToken,
                               String enterpriseId, String worktypeId, String idNumber, String realname);
    }
}
