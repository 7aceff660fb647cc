/*
 * Reply bean that holds the coach's course list next to the inherited Result fields; the list
 * object is stored and returned as given.
 */
package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * Reply to listing the coach's courses.
 */
public class OpenCourseSelectRoot extends Result {

    /**
     * Null until setCourseList runs.
     */
    private List<Course> CourseList;

    public List<Course> getCourseList() {
        return CourseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.CourseList = courseList;
    }
}
