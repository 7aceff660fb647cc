/*
 * Reply bean that carries the listed course starts next to the inherited Result fields, through
 * one list with a plain getter and setter.
 */
package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * Reply to listing course starts.
 */
public class OpenCourseStartSelectRoot extends Result {

    /**
     * Null until the setter runs; the getter returns that same list object, so any changes made to
     * it show in this reply.
     */
    private List<CourseStart> CourseStartList;

    public List<CourseStart> getCourseStartList() {
        return CourseStartList;
    }

    public void setCourseStartList(List<CourseStart> courseStartList) {
        this.CourseStartList = courseStartList;
    }
}
