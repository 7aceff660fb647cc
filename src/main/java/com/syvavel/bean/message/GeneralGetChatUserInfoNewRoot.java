/*
 * Extends Result with a list of ChatUserInfoMobile entries and a ReturnData string. The setter
 * keeps the given list object as it is, so a caller of the getter can still tell an empty list
 * from a null one.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * @Description: GeneralGetChatUserInfoNew
 */

public class GeneralGetChatUserInfoNewRoot extends Result {
    private List<ChatUserInfoMobile> ChatUserInfoMobileList;
    private String ReturnData;

    public void setChatUserInfoMobileList(List<ChatUserInfoMobile> ChatUserInfoMobileList) {
        this.ChatUserInfoMobileList = ChatUserInfoMobileList;
    }

    public List<ChatUserInfoMobile> getChatUserInfoMobileList() {
        return ChatUserInfoMobileList;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

}
