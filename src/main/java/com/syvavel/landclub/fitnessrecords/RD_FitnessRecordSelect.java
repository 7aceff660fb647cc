/*
 * Reply for one fitness record's details: a Result that holds a single FitnessRecord.
 */
package com.syvavel.landclub.fitnessrecords;

import com.google.gson.annotations.SerializedName;
import com.syvavel.bean.Result;

import java.io.Serializable;

/**
 * 健身记录详情
 */
public class RD_FitnessRecordSelect extends Result implements Serializable {

    /**
     * Gson reads the JSON key FitnessRecord into this lower-case field.
     */
    @SerializedName("FitnessRecord")
    private FitnessRecord fitnessRecord;

    public FitnessRecord getFitnessRecord() {
        return fitnessRecord;
    }

    public void setFitnessRecord(FitnessRecord fitnessRecord) {
        this.fitnessRecord = fitnessRecord;
    }
}
