/*
 * Holds one member's join of a course start: who joined, which start and course, the discount, the
 * amount paid and the creation time, through plain getters and setters. Because it extends Result,
 * it can also be a reply, with the join in the nested CourseJoin field.
 */
package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;
import com.syvavel.landclub.loginbean.Associator;

import java.io.Serializable;

/**
 * A member's join of a course start (sent as "courseJoin"). Also the reply to loading one,
 * which carries it under CourseJoin.
 */
public class CourseJoin extends Result implements Serializable {

    /**
     * Fixed serialization version; the nested Associator, CourseStart and Course objects must be
     * serializable too.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    /** The member joining. */
    private String AssoID;
    /**
     * The member appears both as AssoID and as this object; the two setters are independent, so
     * nothing makes them agree.
     */
    private Associator Associator;
    private String CourseStartID;
    /**
     * Likewise, CourseStartID and CourseStart are set independently of each other.
     */
    private CourseStart CourseStart;
    private Course Course;
    /** 1 is no discount, 0.8 is 20% off. */
    private double Discount;
    /** Amount paid. */
    private double FactAmount;
    private String CreateTime;
    /** The join a reply carries (select one). */
    private CourseJoin CourseJoin;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getAssoID() {
        return AssoID;
    }

    public void setAssoID(String assoID) {
        this.AssoID = assoID;
    }

    public Associator getAssociator() {
        return Associator;
    }

    public void setAssociator(Associator associator) {
        this.Associator = associator;
    }

    public String getCourseStartID() {
        return CourseStartID;
    }

    public void setCourseStartID(String courseStartID) {
        this.CourseStartID = courseStartID;
    }

    public CourseStart getCourseStart() {
        return CourseStart;
    }

    public void setCourseStart(CourseStart courseStart) {
        this.CourseStart = courseStart;
    }

    public Course getCourse() {
        return Course;
    }

    public void setCourse(Course course) {
        this.Course = course;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        this.Discount = discount;
    }

    public double getFactAmount() {
        return FactAmount;
    }

    public void setFactAmount(double factAmount) {
        this.FactAmount = factAmount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    /**
     * Null on a join that is not a reply; the nested join is a separate object from this one.
     */
    public CourseJoin getCourseJoin() {
        return CourseJoin;
    }

    public void setCourseJoin(CourseJoin courseJoin) {
        this.CourseJoin = courseJoin;
    }
}
