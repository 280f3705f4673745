/*
 * The presenter loads the question types, which reach the view as its BaseView data, and starts a
 * self-made exam from a JSON string, whose result comes back through showExam.
 */
package com.talrivel.newdemo.exam.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.QuestionType;

public interface ExamFreeNextContract {

    interface View extends BaseView<QuestionType> {
        void showExam(CreateCustomExamEntity entity);
    }

    interface Presenter {
        void getExamQuestionType();

        void startExamFreeCustom(String json);
    }
}
