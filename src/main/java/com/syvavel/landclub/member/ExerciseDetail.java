package com.syvavel.landclub.member;

import java.util.ArrayList;
import java.util.List;

/**
 * One sport of a fitness record, as shown in the record detail.
 */
public class ExerciseDetail {

    /** Place name. */
    private String Position;
    /** Sport name. */
    private String Project;
    private String Remark;
    /** One line per set. */
    private List<String> Levels = new ArrayList<String>();

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        this.Project = project;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public List<String> getLevels() {
        return Levels;
    }

    public void setLevels(List<String> levels) {
        this.Levels = levels;
    }
}
