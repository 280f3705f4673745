package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Changing the nickname, real name, signature, ID number, password, phone or e-mail.
 */
public interface ChangeUserInfoContract {

    interface View extends BaseView<PublicEntity> {
        /** An SMS code was sent; the argument is the server's message. */
        void sendCodeNum(String codeNum);

        /** An e-mail code was sent; the argument is the server's message. */
        void sendEmailCodeNum(String emailCodeNum);

        void bindingSuccess(String success);
    }

    interface Presenter {
        void updateUserInfo(String nickName, String realName, String gender, String birthday, String userInfo, String idNumber);

        void updateUserPwd(String oldPwd, String newPwd, String againPwd);

        void sendMobileCode(String phone, String type);

        void sendEmailCode(String email, String type);

        void bindingPhoneNum(String sessionId, String code, String phone);

        void bindingPhoneNumNew(String phone, String code, String oldCode);

        void bindingEmailNum(String email, String code, String oldCode);

        void checkBindingPhoneNum(String phone, String code, String type);

        void checkBindingEmailNum(String email, String code);
    }
}
