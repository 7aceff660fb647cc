/*
 * Describes one role as plain fields, each with a setter and getter: an ID, name, description,
 * company ID, order and category, plus a list of ServiceRoleRight entries. Five int constants from
 * 0 to 4 name role kinds, but nothing in this class checks Category against them or sorts roles by
 * Order.
 */
package com.syvavel.landclub.loginbean;

import java.io.Serializable;
import java.util.List;

/**
 * Roles
 * (Role Management)
 */

public class Role implements Serializable{
    /**
     * None
     */
    public static final int None = 0;
    /**
     * Manager
     */
    public static final int Manager = 1;
    /**
     * Coach
     */
    public static final int Coach = 2;
    /**
     * Registered Member
     */
    public static final int RegisterMember = 3;
    /**
     * Internal Staff
     */
    public static final int InternalStaff = 4;
    /**
     * Order
     */
    private int Order;
    /**
     * Name
     */
    private String Name;
    /**
     * Id
     */
    private String ID;
    /**
     * Category
     */
    private int Category;
    /**
     * Permission List
     */
    private List<ServiceRoleRight> ServiceRoleRightList;
    /**
     * Description
     */
    private String Describe;
    /**
     * Company ID
     */
    private String CompanyID;

    public void setOrder(int Order) {
        this.Order = Order;
    }

    public int getOrder() {
        return this.Order;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return this.Name;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    /**
     * Category accepts any int, including values outside the declared constants, and reads 0, the
     * value of None, until set.
     */
    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return this.Category;
    }

    /**
     * The list is kept by reference with no copy.
     */
    public void setServiceRoleRightList(List<ServiceRoleRight> ServiceRoleRightList) {
        // Java serialization of a Role needs this list object itself to be Serializable, as well
        // as each ServiceRoleRight in it, which is declared Serializable.
        this.ServiceRoleRightList = ServiceRoleRightList;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this Role. The list is null
     * until it is set.
     */
    public List<ServiceRoleRight> getServiceRoleRightList() {
        return this.ServiceRoleRightList;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getDescribe() {
        return this.Describe;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public String getCompanyID() {
        return this.CompanyID;
    }

}
