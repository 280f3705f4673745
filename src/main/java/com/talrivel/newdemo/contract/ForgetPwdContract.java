package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Forgotten password: the code to the phone (showDataSuccess when sent), the code checked
 * (onCodeChecked), the new password set (applyResult).
 */
public interface ForgetPwdContract {

    interface View extends BaseView<PublicEntity> {

        void onCodeChecked(String mobile, String code);
    }
}
