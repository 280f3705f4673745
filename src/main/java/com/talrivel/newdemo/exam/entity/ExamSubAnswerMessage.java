package com.talrivel.newdemo.exam.entity;

/** An answer of one sub-question (index 1-based) of a composite question. */
public class ExamSubAnswerMessage extends ExamNormalAnswerMessage {

    public int index;
}
