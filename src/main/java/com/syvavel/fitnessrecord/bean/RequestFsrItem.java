/*
 * One record item as sent in a request, with an ID, integer category, completeness, order and rest
 * values, and the list of motion groups it contains. It sits between RequestFsrRecordItems, which
 * holds a list of these items, and RequestMotionGroup, which this item's list holds.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class RequestFsrItem {

    /**
     * All four int fields default to 0 when unset, so a 0 may be a real value or no value at all.
     */
    private int Categary;
    private int Completeness;
    private String ID;
    private List<RequestMotionGroup> MotionGroupList;
    private int Order;
    private int Rest;

    public void setCategary(int categary) {
        this.Categary = categary;
    }

    public int getCategary() {
        return this.Categary;
    }
    public void setCompleteness(int completeness) {
        this.Completeness = completeness;
    }

    public int getCompleteness() {
        return this.Completeness;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setMotionGroupList(List<RequestMotionGroup> MotionGroupList) {
        this.MotionGroupList = MotionGroupList;
    }

    public List<RequestMotionGroup> getMotionGroupList() {
        return this.MotionGroupList;
    }

    public void setOrder(int order) {
        this.Order = order;
    }

    public int getOrder() {
        return this.Order;
    }

    public void setRest(int Rest) {
        this.Rest = Rest;
    }

    public int getRest() {
        return this.Rest;
    }

}
