package com.talrivel.newdemo.entity;

/**
 * Open a handout (PDF) of the course: from the audio screen or the video screen.
 */
public class CheckDownloadEvent {
    private final boolean audio;
    private final String url;
    private final String name;

    public CheckDownloadEvent(boolean audio, String url, String name) {
        this.audio = audio;
        this.url = url;
        this.name = name;
    }

    public boolean isAudio() {
        return audio;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
