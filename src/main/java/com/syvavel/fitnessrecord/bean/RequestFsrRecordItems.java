/*
 * Request that pairs one record ID with the list of RequestFsrItem entries for it. The list is
 * stored by reference and is null until set.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class RequestFsrRecordItems {

    private List<RequestFsrItem> FsrItemList;
    private String FsrRecordId;

    public void setFsrItemList(List<RequestFsrItem> fsrItemList) {
        this.FsrItemList = fsrItemList;
    }

    public List<RequestFsrItem> getFsrItemList() {
        return this.FsrItemList;
    }

    public void setFsrRecordId(String fsrRecordId) {
        this.FsrRecordId = fsrRecordId;
    }

    public String getFsrRecordId() {
        return this.FsrRecordId;
    }

}
