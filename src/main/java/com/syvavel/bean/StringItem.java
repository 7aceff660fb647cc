/*
 * Holds a name and its value as a plain pair with getters and setters, computing nothing.
 */
package com.syvavel.bean;

/**
 * One named value inside a StringBeanTwo group.
 */
public class StringItem {

    private String Name;
    private String Value;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
