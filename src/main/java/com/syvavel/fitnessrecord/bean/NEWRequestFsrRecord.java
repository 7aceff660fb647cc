/*
 * Request-side record carrying an AimPropose string and three lists: evaluations, images and
 * items. Each setter keeps the list reference it is given, so later changes the caller makes to
 * that list show up here. An unset list reads back as null, not as an empty list.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class NEWRequestFsrRecord {

    private String AimPropose;
    private List<NEWFsrEvaluate> FsrEvaluates;
    private List<FsrImage> FsrImages;
    private List<NEWFsrItem> FsrItems;

    public void setAimPropose(String AimPropose) {
        this.AimPropose = AimPropose;
    }

    public String getAimPropose() {
        return this.AimPropose;
    }

    public void setFsrEvaluates(List<NEWFsrEvaluate> FsrEvaluates) {
        this.FsrEvaluates = FsrEvaluates;
    }

    public List<NEWFsrEvaluate> getFsrEvaluates() {
        return this.FsrEvaluates;
    }

    public void setFsrImages(List<FsrImage> FsrImages) {
        this.FsrImages = FsrImages;
    }

    public List<FsrImage> getFsrImages() {
        return this.FsrImages;
    }

    public void setFsrItems(List<NEWFsrItem> FsrItems) {
        this.FsrItems = FsrItems;
    }

    public List<NEWFsrItem> getFsrItems() {
        return this.FsrItems;
    }

}
