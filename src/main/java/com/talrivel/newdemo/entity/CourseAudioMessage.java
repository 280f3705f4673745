/*
 * Mutable holder filled through setters; LocalAudioPlayActivity uses allDuration as its seek bar's
 * maximum and currentDuration as its progress.
 */
package com.talrivel.newdemo.entity;

/**
 * Audio progress (ms) from the audio service.
 */
public class CourseAudioMessage {
    private int allDuration;
    private int currentDuration;

    public int getAllDuration() {
        return allDuration;
    }

    public void setAllDuration(int allDuration) {
        this.allDuration = allDuration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }
}
