package com.talrivel.newdemo.entity;

/**
 * From a course tab to the course screen (what 1102): the order number and the teacher.
 */
public class CourseFrgToAcMessage {
    public int what;
    public String orderNo;
    public int teacherId;
}
