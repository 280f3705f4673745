package com.talrivel.newdemo.entity;

/**
 * Reload the course comments (a comment was added).
 */
public class RefreshCourseFeedBackEvent {

}
