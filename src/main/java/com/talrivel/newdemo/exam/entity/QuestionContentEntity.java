package com.talrivel.newdemo.exam.entity;

/** Only its nested question type is named (by a field ExamAnalysisActivity keeps unused). */
public class QuestionContentEntity {

    public static class EntityBean {
        public static class ExamPaperQuestionTypeListBean {
            public static class ExamPaperQuestionListBean {
            }
        }
    }
}
