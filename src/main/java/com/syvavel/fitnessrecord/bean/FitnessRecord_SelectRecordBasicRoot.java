/*
 * Extends Result with a ResponceFsrRecord and a ReturnData string, each null until set, and adds
 * setIsSuccess for the inherited success flag.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

public class FitnessRecord_SelectRecordBasicRoot extends Result{

    private ResponceFsrRecord FsrRecord;
    private String ReturnData;

    public void setFsrRecord(ResponceFsrRecord FsrRecord) {
        this.FsrRecord = FsrRecord;
    }

    /**
     * Writes the field inherited from Result directly, so Result must declare IsSuccess
     * non-private for this to compile.
     */
    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public ResponceFsrRecord getFsrRecord() {
        return FsrRecord;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

}
