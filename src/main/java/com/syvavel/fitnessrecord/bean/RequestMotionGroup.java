/*
 * One motion inside a request item: a motion ID, the MotionObject itself, and an int Order that
 * defaults to 0.
 */
package com.syvavel.fitnessrecord.bean;

public class RequestMotionGroup {
    private String MotionID;
    /**
     * A field may share its name with its type, because Java resolves the name as a type or as the
     * field from where it is used.
     */
    private MotionObject MotionObject;
    private int Order;

    public void setMotionID(String motionID) {
        this.MotionID = motionID;
    }

    public String getMotionID() {
        return this.MotionID;
    }

    public void setMotionObject(MotionObject motionObject) {
        this.MotionObject = motionObject;
    }

    public MotionObject getMotionObject() {
        return this.MotionObject;
    }

    public void setOrder(int order) {
        this.Order = order;
    }

    public int getOrder() {
        return this.Order;
    }

}
