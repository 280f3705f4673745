package com.talrivel.newdemo.exam.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.exam.entity.SelfEvaluationEntity;

import java.util.List;

/** The report screens: a finished record's report and its questions for the analysis. */
public interface ExamRecordContract {

    interface View extends BaseView<SelfEvaluationEntity> {
        void showQuestions(List<ExamQuestionEntity.EntityBean.ListBean> questions);
    }

    interface Presenter {
        void getExamReport(int examRecordId);

        void getQuestions(int type, int examRecordId);
    }
}
