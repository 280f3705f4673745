/*
 * Presenter loads a record's answer card, sends one self-marked score per examMarkScore call, and
 * marks the record with examMark. View receives the ExamCardEntity2 card, and BaseView carries
 * PublicEntity replies.
 */
package com.talrivel.newdemo.exam.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.exam.entity.ExamCardEntity2;

public interface ExamSelfEvalContract {

    interface View extends BaseView<PublicEntity> {
        void setExamCard(ExamCardEntity2 entity);
    }

    interface Presenter {
        void getExamCard(int recordId);

        void examMarkScore(String questionId, String type, String index, String selfScore);

        void examMark(String recordId);
    }
}
