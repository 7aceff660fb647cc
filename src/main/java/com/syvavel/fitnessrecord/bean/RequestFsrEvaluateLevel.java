/*
 * One evaluation level as sent in a request: an ID, an int Order that defaults to 0, and the Value
 * text. Nothing here sorts or validates by Order.
 */
package com.syvavel.fitnessrecord.bean;

public class RequestFsrEvaluateLevel {
    private String ID;
    private int Order;
    private String Value;

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getID() {
        return this.ID;
    }

    public void setOrder(int order) {
        this.Order = order;
    }

    public int getOrder() {
        return this.Order;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public String getValue() {
        return this.Value;
    }

}
