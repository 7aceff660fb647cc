/*
 * Holds a fitness aim's ID and name through plain getters and setters, with no checks or defaults,
 * so both are null until set.
 */
package com.syvavel.fragment.jointcoachbean;

import java.io.Serializable;

/**
 * A fitness aim of a joint appointment.
 */
public class Aim implements Serializable {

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
