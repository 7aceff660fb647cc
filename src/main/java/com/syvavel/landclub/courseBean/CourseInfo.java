package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

/**
 * Reply to submitting or loading a course: the course with its new state.
 */
public class CourseInfo extends Result {

    private Course Course;

    public Course getCourse() {
        return Course;
    }

    public void setCourse(Course course) {
        this.Course = course;
    }
}
