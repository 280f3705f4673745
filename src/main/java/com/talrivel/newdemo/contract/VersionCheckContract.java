package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.VersionCheckEntity;

/**
 * The update check: the screen gets the newest release and compares it with its own version.
 */
public interface VersionCheckContract {

    interface View extends BaseView<VersionCheckEntity> {
    }

    interface Presenter {
        void checkVersion();
    }
}
