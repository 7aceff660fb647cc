package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

import java.io.Serializable;

/**
 * One scheduled run of a course that members join (crowdfunding). Also the reply to starting
 * or loading one, which carries it under CourseStart.
 */
public class CourseStart extends Result implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private Course Course;
    private CourseRoom CourseRoom;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String BeginTime;
    private String EndTime;
    /** Deadline for joining. */
    private String FailureTime;
    /** Price per member in yuan. */
    private int CoursePrice;
    /** Start state; 2 is open for joining. */
    private int State;
    /** Outcome; 0 is not decided yet, 1 took place. */
    private int Result;
    private int JoinerCount;
    /** The start a reply carries (select one). */
    private CourseStart CourseStart;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public Course getCourse() {
        return Course;
    }

    public void setCourse(Course course) {
        this.Course = course;
    }

    public CourseRoom getCourseRoom() {
        return CourseRoom;
    }

    public void setCourseRoom(CourseRoom courseRoom) {
        this.CourseRoom = courseRoom;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getFailureTime() {
        return FailureTime;
    }

    public void setFailureTime(String failureTime) {
        this.FailureTime = failureTime;
    }

    public int getCoursePrice() {
        return CoursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.CoursePrice = coursePrice;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        this.Result = result;
    }

    public int getJoinerCount() {
        return JoinerCount;
    }

    public void setJoinerCount(int joinerCount) {
        this.JoinerCount = joinerCount;
    }

    public CourseStart getCourseStart() {
        return CourseStart;
    }

    public void setCourseStart(CourseStart courseStart) {
        this.CourseStart = courseStart;
    }
}
