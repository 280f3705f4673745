/*
 * Immutable record of one stretch of playback: the course, catalog entry, package course and
 * material ids, plus the time played, all set in the constructor and only read afterwards.
 */
package com.talrivel.newdemo.entity;

/**
 * The time played on one item (ms), to be recorded as study time.
 */
public class AddRecordTimeEntity {
    private final int courseId;
    private final int catalogId;
    private final int packCourseId;
    /**
     * The only long field; the ids are ints.
     */
    private final long totalTime;
    private final int materialId;

    public AddRecordTimeEntity(int courseId, int catalogId, int packCourseId, long totalTime, int materialId) {
        this.courseId = courseId;
        this.catalogId = catalogId;
        this.packCourseId = packCourseId;
        this.totalTime = totalTime;
        this.materialId = materialId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public int getPackCourseId() {
        return packCourseId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public int getMaterialId() {
        return materialId;
    }
}
