package com.talrivel.newdemo.entity;

/**
 * A lesson chosen for download: its course (id, name, index in the course's catalog), the catalog
 * item, its play code, whether it is a video, its length in seconds and the URL it is fetched
 * from. The download list groups these by course.
 */
public class DownloadedEntity {
    private String courseId;
    private String courseName;
    private int courseIndex;
    private int catalogId;
    private String catalogName;
    private String videoCode;
    private boolean video;
    private int duration;
    private String url;

    public DownloadedEntity(String courseId, String courseName, int courseIndex, int catalogId, String catalogName,
                            String videoCode, boolean video, int duration, String url) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseIndex = courseIndex;
        this.catalogId = catalogId;
        this.catalogName = catalogName;
        this.videoCode = videoCode;
        this.video = video;
        this.duration = duration;
        this.url = url;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public boolean isVideo() {
        return video;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
