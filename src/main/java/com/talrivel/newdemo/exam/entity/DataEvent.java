package com.talrivel.newdemo.exam.entity;

import java.util.List;

/** Sticky event handing the answered questions of a record to ExamAnalysisActivity. */
public class DataEvent {

    private final List<ExamQuestionEntity.EntityBean.ListBean> data;

    public DataEvent(List<ExamQuestionEntity.EntityBean.ListBean> data) {
        this.data = data;
    }

    public List<ExamQuestionEntity.EntityBean.ListBean> getData() {
        return data;
    }
}
