/*
 * Holds one part entry: order, name, ID, parent ID, description, timestamps and an isSelected
 * flag, each with a plain accessor pair.
 */
package com.syvavel.fitnessrecord.bean;

import java.io.Serializable;

/**
 * 身体部位实体类
 */
public class FsParts implements Serializable{

    private int Order;
    private String Name;
    private String ID;
    private String UpdateTime;
    private String Describe;
    /**
     * Can name another entry's ID; nothing here checks that it exists or that entries don't form a
     * cycle.
     */
    private String ParentID;
    private String CreateTime;
    /**
     * Starts false and is serialized with the other fields; isSelected and setSelected read and
     * write it.
     */
    private boolean isSelected;

    public void setOrder(int Order) {
        this.Order = Order;
    }

    public int getOrder() {
        return Order;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Delegates to Object.equals, so only the same instance is equal; a copy with the same ID
     * won't match in List.contains or remove.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
