/*
 * One recorded set of a sport project. It holds a template, a category code, date text, a sport
 * name, two unit labels with whole-number values, and the member, coach and place it relates to.
 * Every accessor reads or writes a field directly, with no checks or conversion.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.loginbean.Associator;

import java.io.Serializable;

public class SportProjectSet implements Serializable {

    private String ID;
    private SportProjectTemplate SportProjectTemplate;
    private int Category;
    /**
     * The date is kept as text with no format enforced here.
     */
    private String DateTime;
    private String SportName;
    /**
     * Unit1 pairs with UnitValue1 and Unit2 with UnitValue2 by name only; no code here links the
     * two fields of a pair.
     */
    private String Unit1;
    private String Unit2;
    private Associator Associator;
    /**
     * Values are ints, so only whole numbers can be stored, and an unset value reads as 0, the
     * same as a recorded zero.
     */
    private int UnitValue1;
    private int UnitValue2;

    /**
     * The qualified Coach is the same type as the imported Coach.
     */
    private com.syvavel.fragment.appointcoachbean.Coach Coach;
    private Place Place;

    public Place getPlace() {
        return Place;
    }

    public void setPlace(Place place) {
        Place = place;
    }

    public void setUnit2(String Unit2) {
        this.Unit2 = Unit2;
    }

    public String getUnit2() {
        return Unit2;
    }

    public com.syvavel.fragment.appointcoachbean.Coach getCoach() {
        return Coach;
    }

    public void setCoach(com.syvavel.fragment.appointcoachbean.Coach coach) {
        Coach = coach;
    }

    public void setUnit1(String Unit1) {
        this.Unit1 = Unit1;
    }

    public String getUnit1() {
        return Unit1;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return Category;
    }

    public void setSportName(String SportName) {
        this.SportName = SportName;
    }

    public String getSportName() {
        return SportName;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setSportProjectTemplate(SportProjectTemplate SportProjectTemplate) {
        this.SportProjectTemplate = SportProjectTemplate;
    }

    public SportProjectTemplate getSportProjectTemplate() {
        return SportProjectTemplate;
    }

    public Associator getAssociator() {
        return Associator;
    }

    /**
     * The parameter's qualified type is the imported Associator, so the getter and setter use one
     * type.
     */
    public void setAssociator(com.syvavel.landclub.loginbean.Associator associator) {
        Associator = associator;
    }

    public void setUnitValue1(int UnitValue1) {
        this.UnitValue1 = UnitValue1;
    }

    public int getUnitValue1() {
        return UnitValue1;
    }

    public void setUnitValue2(int UnitValue2) {
        this.UnitValue2 = UnitValue2;
    }

    public int getUnitValue2() {
        return UnitValue2;
    }
}
