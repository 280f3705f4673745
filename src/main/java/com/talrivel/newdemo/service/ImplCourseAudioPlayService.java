package com.talrivel.newdemo.service;

import java.util.HashMap;

/** What CourseAudioPlayService's binder offers the course audio screen. */
public interface ImplCourseAudioPlayService {
    /** Plays the current item from its start. */
    void callPlayCourse();

    /** Resumes after a pause. */
    void callrePlayCourse();

    void callPauseCourse();

    /** Moves to the previous item of the catalog. */
    void callLastCourse();

    /** Moves to the next item of the catalog. */
    void callNextCourse();

    /** true: repeat the current item; false: go on through the catalog. */
    void callSingleLoopCourse(boolean singleLoop);

    /** Position in ms. */
    void callSeekToPosition(int position);

    /** Plays the catalog item the index map (DIR_LEVEL_*) points at. */
    void callClickPositionPlay(HashMap<String, Integer> indexMap, int catalogId);
}
