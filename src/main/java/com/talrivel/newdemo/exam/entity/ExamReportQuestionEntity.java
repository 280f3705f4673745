package com.talrivel.newdemo.exam.entity;

/** One report cell: the question's full score and the user's score. */
public class ExamReportQuestionEntity {

    private String score;
    private String userScore;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
