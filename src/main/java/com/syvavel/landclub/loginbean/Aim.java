package com.syvavel.landclub.loginbean;

import java.io.Serializable;

/**
 * A member's fitness aim. The same list row also serves local choices built with a name and a
 * code; an entry with no ID closes the list.
 */
public class Aim implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String Name;
    /** Code of a local choice (the birthday type picker); not sent by the server. */
    private int State;

    public Aim() {
    }

    public Aim(String name) {
        this.Name = name;
    }

    public Aim(String name, int state) {
        this.Name = name;
        this.State = state;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }
}
