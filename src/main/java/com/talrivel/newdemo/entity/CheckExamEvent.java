/*
 * Immutable event holding what opening an exam needs: the catalog and material ids, the question
 * ids as one string, and four flags, all fixed in the constructor. The constructor takes four
 * booleans in a row (catalog, same, video, audio), so callers must keep that order, because
 * swapped flags still compile.
 */
package com.talrivel.newdemo.entity;

/**
 * The next catalog entry is an exam: open it from the audio or the video screen.
 */
public class CheckExamEvent {
    private final int catalogId;
    private final int materialId;
    /**
     * One String, like the questionIds of the catalog entries in CourseDetailEntity.
     */
    private final String questionIds;
    private final boolean catalog;
    private final boolean same;
    private final boolean video;
    private final boolean audio;

    public CheckExamEvent(int catalogId, int materialId, String questionIds, boolean catalog, boolean same, boolean video, boolean audio) {
        this.catalogId = catalogId;
        this.materialId = materialId;
        this.questionIds = questionIds;
        this.catalog = catalog;
        this.same = same;
        this.video = video;
        this.audio = audio;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public boolean isCatalog() {
        return catalog;
    }

    public boolean isSame() {
        return same;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isAudio() {
        return audio;
    }
}
