/*
 * Holds one sports project template as plain fields: a name, ID, category and state, two unit
 * strings, two default ints, a default group count and a venue list string. Each field has a
 * matching setter and getter, with no checks and no derived values. It implements Serializable,
 * and every field is a String or an int, so the whole object can go through Java serialization.
 */
package com.syvavel.landclub.fitnessrecords;

import java.io.Serializable;

/**
 * Sports project type and related attributes entity
 *
 */

public class SportProjectTemplate implements Serializable {
    /**
     * Unit 2
     */
    private String Unit2;
    /**
     * Unit 1
     */
    private String Unit1;
    /**
     * Project Type
     */
    private int Category;
    /**
     * Default value 1
     */
    private int DefaultValue1;
    /**
     * Venue List
     */
    private String PlaceList;
    /**
     * Status
     */
    private int State;
    /**
     * project name
     */
    private String SportName;
    /**
     * Default Group Count
     */
    private int DefaultCount;
    /**
     * Default value 2
     */
    private int DefaultValue2;
    /**
     * ID
     */
    private String ID;

    public void setUnit2(String Unit2) {
        this.Unit2 = Unit2;
    }

    public String getUnit2() {
        return this.Unit2;
    }

    public void setUnit1(String Unit1) {
        this.Unit1 = Unit1;
    }

    public String getUnit1() {
        return this.Unit1;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return this.Category;
    }

    public void setDefaultValue1(int DefaultValue1) {
        this.DefaultValue1 = DefaultValue1;
    }

    public int getDefaultValue1() {
        return this.DefaultValue1;
    }

    /**
     * PlaceList is kept as one String and nothing here splits it into separate venues, so whoever
     * fills it decides the format inside it.
     */
    public void setPlaceList(String PlaceList) {
        this.PlaceList = PlaceList;
    }

    public String getPlaceList() {
        return this.PlaceList;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getState() {
        return this.State;
    }

    public void setSportName(String SportName) {
        this.SportName = SportName;
    }

    public String getSportName() {
        return this.SportName;
    }

    /**
     * DefaultCount, like the other int fields, reads 0 until it is set, so an unset count and an
     * explicit 0 cannot be told apart.
     */
    public void setDefaultCount(int DefaultCount) {
        this.DefaultCount = DefaultCount;
    }

    public int getDefaultCount() {
        return this.DefaultCount;
    }

    public void setDefaultValue2(int DefaultValue2) {
        this.DefaultValue2 = DefaultValue2;
    }

    public int getDefaultValue2() {
        return this.DefaultValue2;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }
}
