/*
 * Request for saving a record, carrying appointment, plan and plan-time IDs, a record ID, a memo,
 * and lists of evaluations and images. It extends Result and implements Serializable. Java
 * serialization of an instance also needs every element in its lists to be serializable, which
 * ResponseFileRecord is.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.List;

public class RequestFsrRecord extends Result implements Serializable {
    private String AppointmentID;
    /**
     * Holds FsrEvaluate elements, the same type ResponceFsrRecord returns in its evaluation list,
     * so a list read from that response can be set here as it is.
     */
    private List<FsrEvaluate> FsrEvaluateLevelList;
    private String FsrRecordId;
    /**
     * Images use ResponseFileRecord rather than RequestFileRecord, which matches the image list
     * type of ResponceFsrRecord.
     */
    private List<ResponseFileRecord> Images;
    private String Memo;
    private String PlanID;
    private String PlanTimeID;

    public void setAppointmentID(String appointmentID) {
        this.AppointmentID = appointmentID;
    }

    public String getAppointmentID() {
        return this.AppointmentID;
    }

    public void setFsrEvaluateLevelList(List<FsrEvaluate> fsrEvaluateLevelList) {
        this.FsrEvaluateLevelList = fsrEvaluateLevelList;
    }

    public List<FsrEvaluate> getFsrEvaluateLevelList() {
        return this.FsrEvaluateLevelList;
    }

    public void setFsrRecordId(String fsrRecordId) {
        this.FsrRecordId = fsrRecordId;
    }

    public String getFsrRecordId() {
        return this.FsrRecordId;
    }

    public void setImages(List<ResponseFileRecord> images) {
        this.Images = images;
    }

    public List<ResponseFileRecord> getImages() {
        return this.Images;
    }

    public void setMemo(String memo) {
        this.Memo = memo;
    }

    public String getMemo() {
        return this.Memo;
    }

    public void setPlanID(String planID) {
        this.PlanID = planID;
    }

    public String getPlanID() {
        return this.PlanID;
    }

    public void setPlanTimeID(String planTimeID) {
        this.PlanTimeID = planTimeID;
    }

    public String getPlanTimeID() {
        return this.PlanTimeID;
    }

}
