/*
 * A Result subclass that pairs one NEWResponseFsrRecord with a ReturnData string. Beyond what
 * Result declares, it is plain storage with no checks, so any field that was never set reads back
 * as null.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

public class NEWFsrRecordSaveBasicRoot extends Result {

    private NEWResponseFsrRecord FsrRecord;
    private String ReturnData;

    public void setFsrRecord(NEWResponseFsrRecord FsrRecord) {
        this.FsrRecord = FsrRecord;
    }

    public NEWResponseFsrRecord getFsrRecord() {
        return this.FsrRecord;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return this.ReturnData;
    }

}
