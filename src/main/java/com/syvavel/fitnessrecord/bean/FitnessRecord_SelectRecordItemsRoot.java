/*
 * Extends Result with a ReturnData string and a list of ResponseFsrItem; setFsrRecordItems keeps
 * the caller's list reference, so later edits to that list show through the getter, and both
 * fields stay null until set.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

public class FitnessRecord_SelectRecordItemsRoot extends Result{

    private String ReturnData;
    private List<ResponseFsrItem> FsrRecordItems;

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

    public void setFsrRecordItems(List<ResponseFsrItem> FsrRecordItems) {
        this.FsrRecordItems = FsrRecordItems;
    }

    public List<ResponseFsrItem> getFsrRecordItems() {
        return FsrRecordItems;
    }


}
