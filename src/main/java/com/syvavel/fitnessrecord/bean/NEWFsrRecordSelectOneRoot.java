/*
 * A Result subclass that carries one NEWResponseFsrRecord and a ReturnData string. Each is stored
 * and returned exactly as given, and is null until it is set.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

public class NEWFsrRecordSelectOneRoot extends Result {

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
