package com.talrivel.newdemo.exam.entity;

/** An event of the old course-exam screen (CourseExamActivity); nothing posts it. */
public class ExamAnswerEntity {
}
