package com.syvavel.landclub.courseBean;

import java.io.Serializable;

/**
 * A class room a course can be held in. An entry with no ID closes the room list.
 */
public class CourseRoom implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String Name;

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
}
