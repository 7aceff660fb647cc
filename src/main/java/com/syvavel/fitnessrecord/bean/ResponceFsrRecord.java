/*
 * Response describing one record: its ID, plan ID and name, coach name, the parts trained, the
 * training time as text, a memo, and lists of evaluations and images. Its evaluation list uses
 * FsrEvaluate and its image list uses ResponseFileRecord, the same element types RequestFsrRecord
 * takes, so those lists can go back in a save request without conversion. All fields are plain
 * storage, and unset ones read as null.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class ResponceFsrRecord {
    private String CoachName;
    /**
     * Held as a String, so the date and time format is whatever the producer supplied; nothing
     * here parses it.
     */
    private String FitnessDateTime;
    private List<FsrEvaluate> FsrEvaluateList;
    private List<ResponseFileRecord> FsrImages;
    private String ID;
    private String Memo;
    private String PlanID;
    private String PlanName;
    private String Parts;

    public void setParts(String parts) {
        this.Parts = parts;
    }

    public String getParts() {
        return this.Parts;
    }

    public void setPlanName(String planName) {
        this.PlanName = planName;
    }

    public String getPlanName() {
        return this.PlanName;
    }

    public void setCoachName(String coachName) {
        this.CoachName = coachName;
    }

    public String getCoachName() {
        return this.CoachName;
    }

    public void setPlanID(String planID) {
        this.PlanID = planID;
    }

    public String getPlanID() {
        return this.PlanID;
    }

    public void setFitnessDateTime(String fitnessDateTime) {
        this.FitnessDateTime = fitnessDateTime;
    }

    public String getFitnessDateTime() {
        return this.FitnessDateTime;
    }

    public void setMemo(String memo) {
        this.Memo = memo;
    }

    public String getMemo() {
        return this.Memo;
    }

    public void setFsrEvaluateList(List<FsrEvaluate> fsrEvaluateList) {
        this.FsrEvaluateList = fsrEvaluateList;
    }

    public List<FsrEvaluate> getFsrEvaluateList() {
        return this.FsrEvaluateList;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getID() {
        return this.ID;
    }

    public void setFsrImages(List<ResponseFileRecord> fsrImages) {
        this.FsrImages = fsrImages;
    }

    public List<ResponseFileRecord> getFsrImages() {
        return this.FsrImages;
    }

}
