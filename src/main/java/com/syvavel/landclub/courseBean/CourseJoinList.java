/*
 * Carries the member's course joins beside Result's own fields; the list stays null until set, so
 * a reply without one gives null.
 */
package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * Reply to listing the member's course joins.
 */
public class CourseJoinList extends Result {

    private List<CourseJoin> CourseJoinList;

    public List<CourseJoin> getCourseJoinList() {
        return CourseJoinList;
    }

    public void setCourseJoinList(List<CourseJoin> courseJoinList) {
        this.CourseJoinList = courseJoinList;
    }
}
