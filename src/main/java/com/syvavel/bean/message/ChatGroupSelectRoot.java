/*
 * Extends Result with a list of ChatGroup records and a ReturnData string. The setter keeps the
 * caller's own list object, so later changes to that list show through the getter.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * @Description: ChatGroupSelect
 */

public class ChatGroupSelectRoot extends Result {


    private List<ChatGroup> ChatGroups;
    private String ReturnData;

    public void setChatGroups(List<ChatGroup> ChatGroups) {
        this.ChatGroups = ChatGroups;
    }

    public List<ChatGroup> getChatGroups() {
        return ChatGroups;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

}
