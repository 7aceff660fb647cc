/*
 * Result of adding sport project data. Besides Result's status fields, it carries a
 * SportProjectSet and a FitnessRecordPlaceTemplate, and both are null until set.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.bean.Result;

/**
 * 录入运动项目
 */
public class FitnessRecordItem_AddSportProjectSetRoot extends Result {

    /**
     * The qualified type names the same class in this package, so the field simply shares that
     * class's simple name.
     */
    private com.syvavel.landclub.fitnessrecords.SportProjectSet SportProjectSet;
    private com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate FitnessRecordPlaceTemplate;

    public com.syvavel.landclub.fitnessrecords.SportProjectSet getSportProjectSet() {
        return SportProjectSet;
    }

    public void setSportProjectSet(com.syvavel.landclub.fitnessrecords.SportProjectSet sportProjectSet) {
        SportProjectSet = sportProjectSet;
    }

    public com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate getFitnessRecordPlaceTemplate() {
        return FitnessRecordPlaceTemplate;
    }

    public void setFitnessRecordPlaceTemplate(com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate fitnessRecordPlaceTemplate) {
        FitnessRecordPlaceTemplate = fitnessRecordPlaceTemplate;
    }
}
