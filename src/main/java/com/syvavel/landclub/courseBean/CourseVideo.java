package com.syvavel.landclub.courseBean;

import java.io.Serializable;

/**
 * The introduction video of a course.
 */
public class CourseVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ID;
    /** Storage key of the video. */
    private String Path;
    /** Storage key of the video's cover frame. */
    private String DefaultImagePath;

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

    public String getDefaultImagePath() {
        return DefaultImagePath;
    }

    public void setDefaultImagePath(String defaultImagePath) {
        this.DefaultImagePath = defaultImagePath;
    }
}
