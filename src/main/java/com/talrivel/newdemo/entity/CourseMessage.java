package com.talrivel.newdemo.entity;

/**
 * A catalog item was chosen (flag 24) with its place in the directory.
 */
public class CourseMessage {
    public int flag;
    public int id;
    public String courseName;
    public int parentIndex;
    public int subIndex;
    public int courseIndex;
    public boolean isCatalog;
    public String qusIds;
}
