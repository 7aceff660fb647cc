/*
 * Response-side record with the same AimPropose and three lists as NEWRequestFsrRecord, using
 * matching element types. It adds a record ID, a plan ID and name, a coach name, exercise parts
 * and a creation time, all held as strings. Because the element types match, lists read here can
 * be handed straight to the request bean's setters without conversion. No field is checked or
 * derived; each getter returns what its setter stored, or null if it was never set.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class NEWResponseFsrRecord {

    private List<NEWFsrEvaluate> FsrEvaluates;
    private String FspPlanID;
    private String FspPlanName;
    private String ExerciseParts;
    private String CoachName;
    /**
     * Kept as a String, so no date parsing or format check happens here; whatever text was stored
     * is returned unchanged.
     */
    private String CreateTime;
    private String ID;
    private List<FsrImage> FsrImages;
    private List<NEWFsrItem> FsrItems;
    private String AimPropose;

    public void setFsrEvaluates(List<NEWFsrEvaluate> FsrEvaluates) {
        this.FsrEvaluates = FsrEvaluates;
    }

    public List<NEWFsrEvaluate> getFsrEvaluates() {
        return this.FsrEvaluates;
    }

    public void setFspPlanID(String FspPlanID) {
        this.FspPlanID = FspPlanID;
    }

    public String getFspPlanID() {
        return this.FspPlanID;
    }

    public void setFspPlanName(String FspPlanName) {
        this.FspPlanName = FspPlanName;
    }

    public String getFspPlanName() {
        return this.FspPlanName;
    }

    public void setExerciseParts(String ExerciseParts) {
        this.ExerciseParts = ExerciseParts;
    }

    public String getExerciseParts() {
        return this.ExerciseParts;
    }

    public void setCoachName(String CoachName) {
        this.CoachName = CoachName;
    }

    public String getCoachName() {
        return this.CoachName;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setFsrImages(List<FsrImage> FsrImages) {
        this.FsrImages = FsrImages;
    }

    public List<FsrImage> getFsrImages() {
        return this.FsrImages;
    }

    public void setFsrItems(List<NEWFsrItem> FsrItems) {
        this.FsrItems = FsrItems;
    }

    public List<NEWFsrItem> getFsrItems() {
        return this.FsrItems;
    }

    public void setAimPropose(String AimPropose) {
        this.AimPropose = AimPropose;
    }

    public String getAimPropose() {
        return this.AimPropose;
    }

}
