package com.talrivel.newdemo.entity;

/**
 * Posted sticky when a live catalog item is picked: the item and whether its teacher takes
 * questions (the interactive tab asks with it).
 */
public class QaEvent {
    private final int catalogId;
    private final int teacherId;
    private final boolean isTeacherQuestion;

    public QaEvent(int catalogId, int teacherId, boolean isTeacherQuestion) {
        this.catalogId = catalogId;
        this.teacherId = teacherId;
        this.isTeacherQuestion = isTeacherQuestion;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public boolean isTeacherQuestion() {
        return isTeacherQuestion;
    }
}
