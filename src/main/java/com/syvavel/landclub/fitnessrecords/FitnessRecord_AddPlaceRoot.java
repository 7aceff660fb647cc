/*
 * Result of adding a place to a fitness record. It holds a FitnessRecord and a FitnessRecordPlace,
 * and it exposes Result's inherited PromptText, IsSuccess, Code and Type through bean accessors.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.bean.Result;

//添加场馆
public class FitnessRecord_AddPlaceRoot extends Result {

    private FitnessRecord FitnessRecord;
    /**
     * The fully qualified type is the same class as the unqualified FitnessRecordPlace in this
     * package.
     */
    private com.syvavel.landclub.fitnessrecords.FitnessRecordPlace FitnessRecordPlace;

    public void setFitnessRecord(FitnessRecord FitnessRecord) {
        this.FitnessRecord = FitnessRecord;
    }

    public FitnessRecord getFitnessRecord() {
        return FitnessRecord;
    }

    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return PromptText;
    }

    public void setFitnessRecordPlace(com.syvavel.landclub.fitnessrecords.FitnessRecordPlace FitnessRecordPlace) {
        this.FitnessRecordPlace = FitnessRecordPlace;
    }

    public com.syvavel.landclub.fitnessrecords.FitnessRecordPlace getFitnessRecordPlace() {
        return FitnessRecordPlace;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Named getIsSuccess rather than isSuccess, so bean introspection sees the property as
     * isSuccess.
     */
    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

}
