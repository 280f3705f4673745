/*
 * Contract between the real-exam paper list screen and its presenter. View receives ExamListEntity
 * pages through BaseView and adds callbacks for vocation data, the CreateCustomExamEntity of a
 * started exam, and a free sign-up message.
 */
package com.talrivel.newdemo.exam.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.ExamListEntity;

public interface ExamRealTopicContract {

    interface View extends BaseView<ExamListEntity> {
        void showVocationData(VocationNewEntity entity);

        void showTrueExam(CreateCustomExamEntity entity);

        void freeJoinSuccess(String msg);
    }

    interface Presenter {
        void getVocationData();

        void getExamListData(String currentPage, String order, String subjectId, String year);

        void startTrueExam(String examId);

        void createFreeOrder(String recordId, String payType, String otherId, String from);
    }
}
