package com.talrivel.newdemo.course96k.Message;

/** The kinds of {@link DownloadMessage} the download service posts. */
public interface Cons {
    /** A download has been added or started again. */
    int DOWNLOAD_START = 1;
    /** More bytes of a download have arrived. */
    int DOWNLOAD_PROGRESS = 2;
    /** A download is complete; its lesson can be played offline. */
    int DOWNLOAD_FINISH = 3;
    /** A download failed and stopped (it can be started again). */
    int DOWNLOAD_ERROR = 4;
    /** A downloaded lesson was deleted. */
    int DOWNLOAD_DELETE = 5;
}
