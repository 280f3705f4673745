package com.talrivel.newdemo.exam.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of one sub-question (index 1-based) of a composite question, in the fields of
 * ExamNormalAnswerMessage (its own class: a subscriber of that one must not get it too).
 */
public class ExamSubAnswerMessage {

    public int position;
    public int index;
    public String answer;
    public List<String> multi = new ArrayList<>();
    public int type;
    public int examRecordId;
    public int questionId;
}
