package com.talrivel.newdemo.entity;

/**
 * The item being played: may questions be put to its teacher.
 */
public class UpdateQusEvent {
    private final boolean qa;
    private final int teacherId;
    private final int catalogId;

    public UpdateQusEvent(boolean qa, int teacherId, int catalogId) {
        this.qa = qa;
        this.teacherId = teacherId;
        this.catalogId = catalogId;
    }

    public boolean isQa() {
        return qa;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getCatalogId() {
        return catalogId;
    }
}
