/*
 * Holds one open course through plain getters and setters that check nothing: its limits, length,
 * price, state, coach, rich-text introduction, cover images and video. Because it extends Result,
 * the same type also serves as a reply, whose course sits in the nested Course field alongside
 * Result's own fields.
 */
package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;
import com.syvavel.bean.dynamic.Entity;
import com.syvavel.fragment.appointcoachbean.Coach;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An open course of a coach. Also the reply to loading one course, which carries it under
 * Course.
 */
public class Course extends Result implements Serializable {

    /**
     * Fixed serialization version; the nested Coach, Entity, image and video objects must be
     * serializable too for a course to serialize.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    private String Name;
    /** Short plain-text introduction. */
    private String CourseIntroduce;
    /** Fewest members for the course to take place. */
    private int LowerLimit;
    /** Class capacity. */
    private int UperLimit;
    /** Length in minutes. */
    private int DurationTime;
    /** Price in yuan. */
    private int Price;
    /** Course state; 1 may be submitted, 2 and 4 are read-only (4: may be started). */
    private int State;
    private String CreateTime;
    private Coach Coach;
    /** The introduction as rich text. */
    private List<Entity> Entities = new ArrayList<Entity>();
    /**
     * Unlike Entities, this starts null and stays null until set.
     */
    private List<CourseImage> CourseImageList;
    private CourseVideo CourseVideo;
    /** The course a reply carries (select by ID). */
    private Course Course;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getCourseIntroduce() {
        return CourseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.CourseIntroduce = courseIntroduce;
    }

    public int getLowerLimit() {
        return LowerLimit;
    }

    public void setLowerLimit(int lowerLimit) {
        this.LowerLimit = lowerLimit;
    }

    public int getUperLimit() {
        return UperLimit;
    }

    public void setUperLimit(int uperLimit) {
        this.UperLimit = uperLimit;
    }

    public int getDurationTime() {
        return DurationTime;
    }

    public void setDurationTime(int durationTime) {
        this.DurationTime = durationTime;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        this.Price = price;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public Coach getCoach() {
        return Coach;
    }

    public void setCoach(Coach coach) {
        this.Coach = coach;
    }

    public List<Entity> getEntities() {
        return Entities;
    }

    public void setEntities(List<Entity> entities) {
        this.Entities = entities;
    }

    public List<CourseImage> getCourseImageList() {
        return CourseImageList;
    }

    public void setCourseImageList(List<CourseImage> courseImageList) {
        this.CourseImageList = courseImageList;
    }

    public CourseVideo getCourseVideo() {
        return CourseVideo;
    }

    public void setCourseVideo(CourseVideo courseVideo) {
        this.CourseVideo = courseVideo;
    }

    /**
     * Null on a course that is not a reply; the nested course is a separate object from this one.
     */
    public Course getCourse() {
        return Course;
    }

    public void setCourse(Course course) {
        this.Course = course;
    }
}
