package com.talrivel.newdemo.course96k.Message;

/**
 * Posted (sticky) by the download service when a download changes: {@link #type} is one of
 * {@link Cons}, {@link #url} names the download, {@link #progress} is its percentage (0-100).
 */
public class DownloadMessage {
    public int type;
    public String url;
    public int progress;

    public DownloadMessage(int type, String url, int progress) {
        this.type = type;
        this.url = url;
        this.progress = progress;
    }
}
