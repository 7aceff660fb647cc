package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

/**
 * Reply to OpenCourseAddNew.
 */
public class OpenCourseAddNewRoot extends Result {

    /** The saved course with its new ID. */
    private Course Course;

    /** The server's message, from Result.PromptText. */
    public String getPromptText() {
        return PromptText;
    }

    public Course getCourse() {
        return Course;
    }

    public void setCourse(Course course) {
        this.Course = course;
    }
}
