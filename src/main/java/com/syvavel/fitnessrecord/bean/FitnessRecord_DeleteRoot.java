/*
 * Extends Result with a single ReturnData string, stored and returned unchanged; it stays null
 * until set.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

public class FitnessRecord_DeleteRoot extends Result{

    private String ReturnData;

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }
}
