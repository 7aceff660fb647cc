/*
 * Extends Result with one ReturnData string, which is stored and returned as is and is null until
 * set.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

/**
 * @Description: ChatGroupMemberDelete
 */

public class ChatGroupMemberDeleteRoot extends Result {

    private String ReturnData;

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }
}
