package com.talrivel.newdemo.exam.entity;

/**
 * One answer-card cell: its 1-based number and whether it is answered (exam) or its score state
 * (analysis: 1 right, 2 wrong, 3 partly right, 0 not answered or not yet marked).
 */
public class ExamCardEntity {

    private final int trueIndex;
    private boolean finish;
    private int scoreState;

    public ExamCardEntity(int trueIndex, boolean finish) {
        this.trueIndex = trueIndex;
        this.finish = finish;
    }

    public ExamCardEntity(int trueIndex, int scoreState) {
        this.trueIndex = trueIndex;
        this.scoreState = scoreState;
    }

    public int getTrueIndex() {
        return trueIndex;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public int getScoreState() {
        return scoreState;
    }
}
