package com.talrivel.newdemo.entity;

/**
 * The audio service moved to another item (what 118).
 */
public class CourseMediaMessage {
    public int what;
    public String courseName;
    public int catalogId;
}
