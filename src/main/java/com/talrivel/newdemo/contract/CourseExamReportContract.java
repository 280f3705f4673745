package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.exam.entity.SelfEvaluationEntity;

/** The report of one in-class exercise (a finished exam record). */
public interface CourseExamReportContract {

    interface View extends BaseView<SelfEvaluationEntity> {
        void setExamReport();
    }

    interface Presenter {
        void getExamReport(String examRecordId);
    }
}
