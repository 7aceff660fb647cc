/*
 * Adds one String ReturnData to Result; it is read back unchanged and is null until set.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

public class FsrRecordToSayNewsRoot extends Result {

    private String ReturnData;

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }
    public String getReturnData() {
        return ReturnData;
    }


}
