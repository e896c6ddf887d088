/*
 * Three string fields of a course introduction, each with a plain getter and setter.
 */
package com.evterio.news.model;

/**
 * 课程专题的简介
 */
public class CourseSpecialIntroductionBean {
    /**
     * Null until set; nothing here supplies a default title.
     */
    private String courseTitle;
    /**
     * Kept separately from courseTitle; setting one does not change the other.
     */
    private String courseListName;
    /**
     * Free text with no length limit in this class.
     */
    private String courseDescription;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseListName() {
        return courseListName;
    }

    public void setCourseListName(String courseListName) {
        this.courseListName = courseListName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }
}
