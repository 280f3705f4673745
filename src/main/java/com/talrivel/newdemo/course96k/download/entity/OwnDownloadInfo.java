package com.talrivel.newdemo.course96k.download.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A download kept in the database: the downloader's id, the URL, whether it is a video, and its
 * status (MainActivity resumes those in status 6 or 8 at start).
 */
@Entity
public class OwnDownloadInfo {
    @Id(autoincrement = true)
    private Long id;
    private long downloadId;
    private String url;
    private boolean isVideo;
    private int status;

    @Generated(hash = 1401409420)
    public OwnDownloadInfo(Long id, long downloadId, String url, boolean isVideo, int status) {
        this.id = id;
        this.downloadId = downloadId;
        this.url = url;
        this.isVideo = isVideo;
        this.status = status;
    }

    @Generated(hash = 1143925735)
    public OwnDownloadInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDownloadId() {
        return this.downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsVideo() {
        return this.isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
