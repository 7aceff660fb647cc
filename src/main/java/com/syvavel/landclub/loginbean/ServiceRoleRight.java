package com.syvavel.landclub.loginbean;

/**
 * Role Permissions
 */

public class ServiceRoleRight implements java.io.Serializable {
    /**
     * Permission Id
     */
    private String RightID;
    /**
     * Id
     */
    private String ID;
    /**
     * Range Type
     */
    private int RangeType;
    /**
     * Range List
     */
    private String RangeList;
    /**
     * Assign Type
     */
    private int AssignType;

    /**
     * Implements Serializable, like Role, which holds a list of these. RangeList is one
     * String that nothing here parses, and RangeType and AssignType read 0 until set.
     */
    public void setRightID(String RightID) {
        this.RightID = RightID;
    }

    public String getRightID() {
        return this.RightID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setRangeType(int RangeType) {
        this.RangeType = RangeType;
    }

    public int getRangeType() {
        return this.RangeType;
    }

    public void setRangeList(String RangeList) {
        this.RangeList = RangeList;
    }

    public String getRangeList() {
        return this.RangeList;
    }

    public void setAssignType(int AssignType) {
        this.AssignType = AssignType;
    }

    public int getAssignType() {
        return this.AssignType;
    }

}
