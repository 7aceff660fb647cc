/*
 * Carries the class rooms beside Result's own fields through a plain getter and setter; the list
 * is null until it is set.
 */
package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * Reply to OpenCourseRoomSelect: the class rooms.
 */
public class CourseRoomList extends Result {

    private List<CourseRoom> CourseRoomList;

    public List<CourseRoom> getCourseRoomList() {
        return CourseRoomList;
    }

    public void setCourseRoomList(List<CourseRoom> courseRoomList) {
        this.CourseRoomList = courseRoomList;
    }
}
