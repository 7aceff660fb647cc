/*
 * Serializable value pair of a place ID and its display name, so whole Place objects can be
 * written out and read back.
 */
package com.syvavel.landclub.fitnessrecords;

import java.io.Serializable;

/**
 * A training place (body part area) of the club.
 */
public class Place implements Serializable {

    /**
     * Fixed at 1, so data written by this class reads back as long as its fields keep a compatible
     * shape.
     */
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
