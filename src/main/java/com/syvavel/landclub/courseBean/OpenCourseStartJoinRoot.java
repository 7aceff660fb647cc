package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

/**
 * Reply to joining a course start or cancelling a join.
 */
public class OpenCourseStartJoinRoot extends Result {

    /** The new join (OpenCourseStartJoin). */
    private CourseJoin CourseJoin;
    /** The start after a cancel (OpenCourseJoinCancel). */
    private CourseStart CourseStart;

    public CourseJoin getCourseJoin() {
        return CourseJoin;
    }

    public void setCourseJoin(CourseJoin courseJoin) {
        this.CourseJoin = courseJoin;
    }

    public CourseStart getCourseStart() {
        return CourseStart;
    }

    public void setCourseStart(CourseStart courseStart) {
        this.CourseStart = courseStart;
    }
}
