package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Completing a new account's information: phone and code (showDataSuccess when the code is sent,
 * applyResult when done).
 */
public interface CompleteInformationContract {

    interface View extends BaseView<PublicEntity> {
    }
}
