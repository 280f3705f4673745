package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.ExamMajorTvEntity;
import com.talrivel.newdemo.exam.entity.MyExamCountEntity;

/**
 * The exam tab: the chosen subject and the user's exam totals.
 */
public interface ExamMainNewContract {

    interface View extends BaseView<ExamMajorTvEntity> {
        void onMajorTvSuccess(ExamMajorTvEntity entity);

        void onExamDataSuccess(MyExamCountEntity entity);
    }

    interface Presenter {
        void getMajorTv();

        void getExamData();
    }
}
