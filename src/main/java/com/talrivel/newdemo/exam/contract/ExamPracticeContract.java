/*
 * The presenter loads a subject's knowledge points, which reach the view as its BaseView data, and
 * starts a practice on one point of a subject, whose result comes back through showPointExam.
 */
package com.talrivel.newdemo.exam.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.ExamSitesEntity;

public interface ExamPracticeContract {

    interface View extends BaseView<ExamSitesEntity> {
        void showPointExam(CreateCustomExamEntity entity);
    }

    interface Presenter {
        void getExamPractice(String subjectId);

        void startPointExam(String loreId, String subjectId);
    }
}
