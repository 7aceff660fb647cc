/*
 * Extends Result with a list of ChatGroupMember entries and a ReturnData string. Both stay null
 * until set, and the setter stores the given list object itself without copying it.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * @Description: ChatGroupMemberAdd
 */

public class ChatGroupMemberAddRoot extends Result {
    private List<ChatGroupMember> ChatGroupMembers;
    private String ReturnData;

    public void setChatGroupMembers(List<ChatGroupMember> ChatGroupMembers) {
        this.ChatGroupMembers = ChatGroupMembers;
    }

    public List<ChatGroupMember> getChatGroupMembers() {
        return ChatGroupMembers;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getReturnData() {
        return ReturnData;
    }

}
