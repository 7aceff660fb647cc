package com.syvavel.landclub.courseBean;

import java.io.Serializable;

/**
 * The cover picture of a course.
 */
public class CourseImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    /** Storage key (callers may turn it into a full URL). */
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
