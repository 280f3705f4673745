package com.talrivel.newdemo.entity;

/**
 * The course's directory for the detail tabs (what 21, sticky).
 */
public class DirectoryMessage {
    public int what;
    public String courseType;
    public String teacherName;
    public int courseId;
    public CourseDetailEntity.DirectoryEntity directoryEntity;
}
