/*
 * Pairs the exam screen's view with its presenter. Presenter calls start or fetch an exam, its
 * card and its questions, and save answers and the record. Each reply reaches the view through its
 * own callback, and question details are the view's BaseView data type.
 */
package com.talrivel.newdemo.exam.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.ExamForCourseEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.exam.entity.ExamCardEntity2;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.exam.entity.ExamQusDetailsEntity;

public interface ExamBeginContract {

    interface View extends BaseView<ExamQusDetailsEntity> {
        void setExamCard(ExamCardEntity2 entity);

        void setExamQuestion(ExamQuestionEntity entity);

        void saveExamRecordSuccess(PublicEntity entity);

        void saveCourseExam(ExamForCourseEntity entity);

        void showExamErrorData(ExamQusDetailsEntity entity);
    }

    interface Presenter {
        void startExam(String examRecordId);

        void getCourseExam(String courseId, String packCourseId, String catalogId);

        /**
         * Questions are fetched by type, id and page number.
         */
        void getExamQuestion(int type, int id, int page);

        void getExamCard(int id);

        /**
         * Each question's answer is sent as a JSON string, together with the record and question
         * ids, all as strings.
         */
        void saveQuestionRecord(String examRecordId, String questionId, String answerJson);

        void saveExamRecord(String examRecordId, String examTime, String status);

        void saveCourseExam(String courseId, String catalogId, String examRecordId);
    }
}
