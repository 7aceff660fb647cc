/*
 * Extends Result with one ReturnData string, which is stored and returned unchanged and is null
 * until set.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

/**
 * @Description: ChatGroupBlockGroup
 */

public class ChatGroupBlockGroupRoot extends Result {
    private String ReturnData;

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

}
