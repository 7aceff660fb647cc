/*
 * Reply to updating a place's sport project template. It carries a FitnessRecordPlace plus bean
 * accessors for Result's inherited PromptText, IsSuccess, Code and Type.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.bean.Result;

public class FitnessRecord_UpdateSportProjectTemplateByPlaceRoot extends Result {

    /**
     * Null until set, so reading its template list needs a null check on this field and then on
     * the list itself.
     */
    private FitnessRecordPlace FitnessRecordPlace;

    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return PromptText;
    }

    public void setFitnessRecordPlace(FitnessRecordPlace FitnessRecordPlace) {
        this.FitnessRecordPlace = FitnessRecordPlace;
    }

    public FitnessRecordPlace getFitnessRecordPlace() {
        return FitnessRecordPlace;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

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
