/*
 * Reply bean that holds the changed course next to the fields it inherits from Result, read and
 * written through plain getters and setters.
 */
package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

/**
 * Reply to OpenCourseModify.
 */
public class OpenCourseModifyRoot extends Result {

    private Course Course;

    /** The server's message, from Result.PromptText. */
    public String getPromptText() {
        // Reads the inherited field directly; this class has no setter for it.
        return PromptText;
    }

    public Course getCourse() {
        return Course;
    }

    public void setCourse(Course course) {
        this.Course = course;
    }
}
