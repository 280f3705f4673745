package com.talrivel.newdemo.entity;

import java.io.Serializable;

/**
 * The course's share data for the detail tabs (what 120).
 */
public class CourseDetailToOtherMessage implements Serializable {
    public int what;
    public String shareUrl;
    public String courseName;
    public String courseDes;
    public String courseImageUrl;
    public String orderNo;
}
