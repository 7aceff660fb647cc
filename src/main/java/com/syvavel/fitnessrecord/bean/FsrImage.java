package com.syvavel.fitnessrecord.bean;

import java.io.Serializable;

/**
 * A picture of a fitness record.
 */
public class FsrImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    /** Storage key of the picture. */
    private String Path;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }
}
