package com.syvavel.fitnessrecord.bean;

/**
 * One evaluation of a fitness record (the older record shape).
 */
public class FsrEvaluate {

    /** The evaluation item. */
    private String ID;
    private int Order;
    /** The level chosen. */
    private String Value;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        this.Order = order;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
