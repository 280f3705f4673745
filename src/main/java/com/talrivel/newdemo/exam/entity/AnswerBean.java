/*
 * Write-only holder: it has setters and no getters, so its fields leave the object only through
 * Gson's reflection when the answer is serialized. A composite answer fills subAnswerList with one
 * SubAnswerListBean per sub-question, and each of those repeats the outer fields plus its
 * position. Any other answer fills the outer lists or specialAnswer directly.
 */
package com.talrivel.newdemo.exam.entity;

import java.util.List;

/**
 * One question's answer as saveQuestionRecord sends it (Gson, then URL-encoded): type 1 without
 * sub-questions, 2 with; typeValue 1 single, 2 multiple, 3 true/false, 4 fill-in, 5 free text, 6 composite.
 */
public class AnswerBean {

    private int type;
    private int typeValue;
    /**
     * Chosen option keys, for typeValue 1, 2 and 3.
     */
    private List<String> answerOptList;
    /**
     * One entry per blank, for typeValue 4.
     */
    private List<String> answerBlankList;
    /**
     * The typed text of a typeValue 5 answer.
     */
    private String specialAnswer;
    /**
     * Set only for type 2. By default Gson leaves a null list out of the JSON.
     */
    private List<SubAnswerListBean> subAnswerList;

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public void setAnswerOptList(List<String> answerOptList) {
        this.answerOptList = answerOptList;
    }

    public void setAnswerBlankList(List<String> answerBlankList) {
        this.answerBlankList = answerBlankList;
    }

    public void setSpecialAnswer(String specialAnswer) {
        this.specialAnswer = specialAnswer;
    }

    public void setSubAnswerList(List<SubAnswerListBean> subAnswerList) {
        this.subAnswerList = subAnswerList;
    }

    /** One sub-question's answer; index is 1-based. */
    public static class SubAnswerListBean {
        private int index;
        private int type;
        private int typeValue;
        private List<String> answerOptList;
        private List<String> answerBlankList;
        private String specialAnswer;

        public void setIndex(int index) {
            this.index = index;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeValue(int typeValue) {
            this.typeValue = typeValue;
        }

        public void setAnswerOptList(List<String> answerOptList) {
            this.answerOptList = answerOptList;
        }

        public void setAnswerBlankList(List<String> answerBlankList) {
            this.answerBlankList = answerBlankList;
        }

        public void setSpecialAnswer(String specialAnswer) {
            this.specialAnswer = specialAnswer;
        }
    }
}
