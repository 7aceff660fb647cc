/*
 * Extends Result with a list of full FsMotion objects and a ReturnData string; both stay null
 * until their setters run, and the list reference is stored as given.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

public class FsMotionSelectDetailRoot extends Result{

    private List<FsMotion> FsMotions;
    private String ReturnData;

    public void setFsMotions(List<FsMotion> FsMotions) {
        this.FsMotions = FsMotions;
    }

    public List<FsMotion> getFsMotions() {
        return FsMotions;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

}
