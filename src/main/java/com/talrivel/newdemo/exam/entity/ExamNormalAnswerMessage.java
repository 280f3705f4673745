package com.talrivel.newdemo.exam.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of a question without sub-questions (position in the paper, 0-based): answer for
 * single, true/false and free text; multi for multiple choice and the blanks; type is the answered
 * question type.
 */
public class ExamNormalAnswerMessage {

    public int position;
    public String answer;
    public List<String> multi = new ArrayList<>();
    public int type;
    public int examRecordId;
    public int questionId;
}
