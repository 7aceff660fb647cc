package com.syvavel.landclub.courseBean;

import com.syvavel.bean.Result;

/**
 * Reply to OpencCourseDiscount: how the member would pay for a course.
 */
public class OpencCourseDiscountRoot extends Result {

    /** How the member pays: 2 balance with discount Value, 3 a count card with Value uses left. */
    private int AmountSourceType;
    private double Value;
    /** Factor charged on the course price. */
    private double CourseDiscount;

    public int getAmountSourceType() {
        return AmountSourceType;
    }

    public void setAmountSourceType(int amountSourceType) {
        this.AmountSourceType = amountSourceType;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        this.Value = value;
    }

    public double getCourseDiscount() {
        return CourseDiscount;
    }

    public void setCourseDiscount(double courseDiscount) {
        this.CourseDiscount = courseDiscount;
    }
}
