/*
 * Extends Result with a single ReturnData string that the accessors pass through unchanged; it
 * stays null until set.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

/**
 * @Description: ChatGroupUnblockGroup
 */

public class ChatGroupUnblockGroupRoot extends Result {

    private String ReturnData;

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

}
