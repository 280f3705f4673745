package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.JudgeThirdPartySignEntity;
import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Login by password, face or QQ/WeChat, and the face binding after login.
 */
public interface LoginContract {

    interface View extends BaseView<PublicEntity> {

        void onFaceBindingSuccess(PublicEntity data);

        /** The third-party authorisation has answered (done, failed or cancelled). */
        void loginWithCallback();

        void thridPartySign(JudgeThirdPartySignEntity entity);

        void onLoginSuccess(PublicEntity data);

        void onLoginFailure(PublicEntity data);

        void onLoginBindingUser(PublicEntity data);

        void onLoginWithSuccess(PublicEntity data, String appType);

        void onLoginWithFailure(PublicEntity data);
    }

    interface Presenter {

        void loginWithFace(String token);

        void login(String accountId, String pwd);

        void loginWith(String name);

        void bindingFaceId(String sessionId, String token);
    }
}
