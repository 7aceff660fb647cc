/*
 * A Result subclass that returns a list of NEWFsrItem, named FsrRecordItems, with a ReturnData
 * string. The list uses the same element type as the item lists on the record beans, is stored by
 * reference, and is null until set.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

public class NewFsrRecordSaveItemsRoot extends Result {

    private String ReturnData;
    private List<NEWFsrItem> FsrRecordItems;

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return this.ReturnData;
    }

    public void setFsrRecordItems(List<NEWFsrItem> FsrRecordItems) {
        this.FsrRecordItems = FsrRecordItems;
    }

    public List<NEWFsrItem> getFsrRecordItems() {
        return this.FsrRecordItems;
    }

}
