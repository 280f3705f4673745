/*
 * Splits the calls of the exam tab's smaller screens into presenter requests and view replies.
 * History arrives as the view's BaseView data. Page numbers and id lists travel as strings, and
 * subject ids are comma-joined, as ExamSubjectNewAct sends them.
 */
package com.talrivel.newdemo.exam.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.ExamHistoryEntity;

/** The exam tab's smaller screens: subject picker, history, wrong questions, error reports. */
public interface ExamListContract {

    interface View extends BaseView<ExamHistoryEntity> {
        void showSubjects(VocationNewEntity entity);

        void subjectsSaved(String subjectIds);

        void showErrorExam(CreateCustomExamEntity entity);

        void corrected(String msg);
    }

    interface Presenter {
        void getExamSubject();

        void saveExamSubject(String subjectIds);

        void getExamHistory(String currentPage);

        void startErrorExam(String subjectIds);

        void errorCorrection(String questionId, String content);
    }
}
