/*
 * Binder contract for the local audio player: play a URL, then pause, resume, seek, previous, next
 * and two loop modes.
 */
package com.talrivel.newdemo.service;

/** What LocalAudioPlayService's binder offers its player screen. */
public interface ImplLocalAudioPlayService {
    void callPlayCourse(String url);

    void callPauseCourse();

    void callrePlayCourse();

    void callSeekToPositionPlay();

    void callSeekToPosition(int position);

    void callLastCourse();

    void callNextCourse();

    void callSingleLoopCourse();

    void callListLoopCourse();
}
