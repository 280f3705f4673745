/*
 * Shared constants for 96k playback: integer stream slots for video and audio at low and high
 * quality, file suffixes, string keys naming play modes and media URLs, and a download directory
 * built once from external storage.
 */
package com.talrivel.newdemo.course96k.video;

import android.os.Environment;

public interface Const96k {

    /**
     * Slots run 0 to 7 in low/high pairs, so each low id is even and its high partner is that id
     * plus one.
     */
    int VIDEO_ONE_LOW = 0;//视频一低清推流
    int VIDEO_ONE_HIGH = 1;//视频一高清推流

    int VIDEO_TWO_LOW = 2;//视频二低清推流
    int VIDEO_TWO_HIGH = 3;//视频二高清推流

    int AUDIO_ONE_LOW = 4;//音频推流
    int AUDIO_ONE_HIGH = 5;//音频推流

    int AUDIO_TWO_LOW = 6;//音频推流
    int AUDIO_TWO_HIGH = 7;//音频推流


    String VIDEO_SUFFIX = ".2.10";
    String AUDIO_SUFFIX = ".3.10";

    /**
     * 本地播放
     */
    String LOCAL_PLAY = "local_play";//本地播放

    /**
     * 在线含流量播放
     */
    String ONLINE_PLAY = "online_play";//在线含流量播放地址

    /**
     * mp3低码点播线地址
     */
    String MP3_AUDIO_URL = "mp3_audio_url";
    /**
     * mp3高码点播线地址
     */
    String MP3_HIGH_AUDIO_URL = "mp3_high_audio_url";

    /**
     * 96k视频地址
     */
    String VIDEO_LOW_URL = "video_low_url";
    String VIDEO_LOW_12X_URL = "video_low_12x_url ";
    String VIDEO_LOW_15X_URL = "video_low_15x_url";
    String VIDEO_HIGH_URL = "video_high_url";

    /**
     * 96k下载地址
     */
    String DOWNLOAD96K_LOW_URL = "96k_low_url";
    String DOWNLOAD96K_HIGH_URL = "96k_high_url";
    String DOWNLOAD96K_AUDIO_URL = "96k_audio_url";

    /**
     * 96k下载路径
     */
    String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.talrivel.jineng/download";
}
