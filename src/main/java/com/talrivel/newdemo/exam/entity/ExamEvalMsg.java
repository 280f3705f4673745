package com.talrivel.newdemo.exam.entity;

/** A self-marked score of one free-text answer (index: 0, or the 1-based sub-question). */
public class ExamEvalMsg {

    public int questionId;
    public int type;
    public int index;
    public int self_score;

    public ExamEvalMsg(int questionId, int type, int index, int selfScore) {
        this.questionId = questionId;
        this.type = type;
        this.index = index;
        this.self_score = selfScore;
    }
}
