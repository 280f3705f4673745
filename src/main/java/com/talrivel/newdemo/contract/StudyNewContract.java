package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.StudyNewEntity;

/**
 * The home tab: all its sections in one load.
 */
public interface StudyNewContract {

    interface View extends BaseView<StudyNewEntity> {
    }

    interface Presenter {
        void getIndexData();
    }
}
