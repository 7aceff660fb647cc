/*
 * Extends Result with a list of SimpleFsMotion entries, a list of FsParts and a ReturnData string,
 * each stored by reference and null until set.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.List;

/**
 * When Result is not itself Serializable, its fields are skipped on serialization and Result needs
 * an accessible no-arg constructor for deserialization.
 */
public class FsMotionSelectForChoiceRoot extends Result implements Serializable{

    private List<SimpleFsMotion> FsMotions;
    private List<FsParts> FsPartss;
    private String ReturnData;

    public void setFsMotions(List<SimpleFsMotion> FsMotions) {
        this.FsMotions = FsMotions;
    }

    public List<SimpleFsMotion> getFsMotions() {
        return FsMotions;
    }

    public void setFsPartss(List<FsParts> FsPartss) {
        this.FsPartss = FsPartss;
    }

    public List<FsParts> getFsPartss() {
        return FsPartss;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }
}
