/*
 * The catalog itself arrives through BaseView's showDataSuccess, since this View adds no method of
 * its own.
 */
package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.LiveCourseDetailCatalogEntity;

/**
 * A live course's catalog tab.
 */
public interface LiveDetailNewCatalogFrgContract {

    interface View extends BaseView<LiveCourseDetailCatalogEntity> {
    }

    interface Presenter {
        /**
         * Takes numeric user and course ids.
         */
        void getLiveCourseCatalog(int userId, int courseId);
    }
}
