/*
 * Represents one fitness record and also serves as a server result, since it extends Result. It
 * links the booking it belongs to, the creator, photos, a weight, a memo and the places trained
 * at. Each place in FitnessRecordPlaceList can point back to a FitnessRecord, so the object graph
 * may contain cycles.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.bean.Result;
import com.syvavel.landclub.personalbean.FileRecord;

import java.io.Serializable;
import java.util.List;

public class FitnessRecord extends Result implements Serializable {

    private String ID;
    private Appointment Appointment;
    private List<FileRecord> FitnessRecordPhotoList;
    private int ParentType;
    /**
     * Weight is a double, unlike the int amounts elsewhere, so fractional weights are kept.
     */
    private double Weight;
    private String Memo;
    private String CreateTime;
    private Creator Creator;
    /**
     * Java serialization records shared references, so a place that points back at this record is
     * restored as the same object.
     */
    private List<FitnessRecordPlace> FitnessRecordPlaceList;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this record.
     */
    public List<FileRecord> getFitnessRecordPhotoList() {
        return FitnessRecordPhotoList;
    }

    public Appointment getAppointment() {
        return Appointment;
    }

    public void setAppointment(Appointment appointment) {
        Appointment = appointment;
    }

    public void setFitnessRecordPhotoList(List<FileRecord> FitnessRecordPhotoList) {
        this.FitnessRecordPhotoList = FitnessRecordPhotoList;
    }

    public int getParentType() {
        return ParentType;
    }

    public void setParentType(int ParentType) {
        this.ParentType = ParentType;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double Weight) {
        this.Weight = Weight;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Creator getCreator() {
        return Creator;
    }

    public void setCreator(Creator creator) {
        Creator = creator;
    }

    public List<FitnessRecordPlace> getFitnessRecordPlaceList() {
        return FitnessRecordPlaceList;
    }

    public void setFitnessRecordPlaceList(List<FitnessRecordPlace> FitnessRecordPlaceList) {
        this.FitnessRecordPlaceList = FitnessRecordPlaceList;
    }

}
