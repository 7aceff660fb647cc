package com.syvavel.fitnessrecord.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A motion to choose, with the body parts it belongs to.
 */
public class SimpleFsMotion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    private String Name;
    /** IDs of the body parts the motion trains. */
    private List<String> FsPartsIDs;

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

    public List<String> getString() {
        return FsPartsIDs;
    }

    public void setString(List<String> string) {
        this.FsPartsIDs = string;
    }
}
