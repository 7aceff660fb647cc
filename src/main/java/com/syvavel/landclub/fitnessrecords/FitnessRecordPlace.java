/*
 * Links one fitness record to one place and holds that place's list of per-place templates. Each
 * accessor reads or writes one field directly.
 */
package com.syvavel.landclub.fitnessrecords;

import java.io.Serializable;
import java.util.List;

public class FitnessRecordPlace implements Serializable {

    private String ID;
    /**
     * A back-reference to the owning record, which also lists this place; Java serialization keeps
     * the cycle and restores both as shared objects.
     */
    private FitnessRecord FitnessRecord;
    private Place Place;
    private List<FitnessRecordPlaceTemplate> FitnessRecordPlaceTemplateList;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public FitnessRecord getFitnessRecord() {
        return FitnessRecord;
    }

    public void setFitnessRecord(FitnessRecord FitnessRecord) {
        this.FitnessRecord = FitnessRecord;
    }

    public Place getPlace() {
        return Place;
    }

    public void setPlace(Place Place) {
        this.Place = Place;
    }

    public List<FitnessRecordPlaceTemplate> getFitnessRecordPlaceTemplateList() {
        return FitnessRecordPlaceTemplateList;
    }

    public void setFitnessRecordPlaceTemplateList(List<FitnessRecordPlaceTemplate> FitnessRecordPlaceTemplateList) {
        this.FitnessRecordPlaceTemplateList = FitnessRecordPlaceTemplateList;
    }

}
