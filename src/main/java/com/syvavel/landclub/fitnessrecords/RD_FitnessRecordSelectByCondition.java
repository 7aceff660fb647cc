/*
 * Reply for a filtered list of fitness records; the only way to reach or change that list is
 * through the returned list itself.
 */
package com.syvavel.landclub.fitnessrecords;

import com.google.gson.annotations.SerializedName;
import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据条件查询 健身记录 列表
 */
public class RD_FitnessRecordSelectByCondition extends Result implements Serializable {

    /**
     * Starts empty, so a newly built instance returns an empty list rather than null.
     */
    @SerializedName("FitnessRecordList")
    private List<FitnessRecord> fitnessRecords = new ArrayList<>();

    public List<FitnessRecord> getFitnessRecords() {
        return fitnessRecords;
    }
}
