/*
 * Each Presenter request has a View callback: getCourseDirectory goes to showCourseDirData,
 * checkPlay to checkPlaySuccess, and getVideoPlayCode to onPlayCodeSuccess.
 */
package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;

/**
 * A course's catalog, the play check of one item and its play code.
 */
public interface CourseDirPlayContract {

    interface View extends BaseView<CourseDetailEntity> {
        void showCourseDirData(CourseDetailEntity.DirectoryEntity directoryEntity);

        void checkPlaySuccess(PlayInfoEntity playInfoEntity);

        void onPlayCodeSuccess(PlayCodeInfoEntity playCodeInfoEntity);
    }

    interface Presenter {
        void getCourseDirectory(String courseId, String buyCourseId);

        /**
         * prevCatalogId is sent along with the chosen catalog item.
         */
        void checkPlay(String buyCourseId, String catalogId, String courseId, String prevCatalogId);

        /**
         * Asks for the play code with a sign instead of course ids.
         */
        void getVideoPlayCode(String sign);
    }
}
