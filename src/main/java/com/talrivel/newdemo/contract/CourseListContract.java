/*
 * The course list, the subject classification and the class list each have their own View
 * callback. Joining a class is answered through onAddClassSuccess.
 */
package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;

/**
 * Course lists and search, the subject classification, class search and joining a class.
 */
public interface CourseListContract {

    interface View extends BaseView<CourseListEntity> {
        void showVocationData(VocationNewEntity vocationEntity);

        void showClassListData(ClassAllEntity data);

        void onAddClassSuccess(AddClassEntity result);
    }

    interface Presenter {
        /**
         * Everything is passed as strings except courseCategory, which is an int. The filters are
         * the order, name, subjects, year and course type.
         */
        void getCourseListData(String currentPage, String orderType, String courseName, String subjectIds,
                               String year, String courseTypeKey, int courseCategory);

        void getVocationData();

        /**
         * Class search by title, paged by an int page number.
         */
        void getClassAllList(String title, int currentPage);

        void addClass(String classId);
    }
}
