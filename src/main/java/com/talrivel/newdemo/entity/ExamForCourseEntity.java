package com.talrivel.newdemo.entity;

/** The result of an in-course practice: passed when the user's score rate reaches the set rate. */
public class ExamForCourseEntity {

    private boolean success;
    private String message;
    private boolean adopt;
    private int scorePercent;
    private int userPercent;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAdopt() {
        return adopt;
    }

    public int getScorePercent() {
        return scorePercent;
    }

    public int getUserPercent() {
        return userPercent;
    }
}
