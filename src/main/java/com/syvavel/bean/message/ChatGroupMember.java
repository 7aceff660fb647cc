/*
 * Holds one chat group member entry as five strings: an entry ID, the member's ID, name and
 * nickname, and a creation time. Each is stored and returned unchanged and is null until set.
 */
package com.syvavel.bean.message;

/**
 * @Description: ChatGroupMember
 */

public class ChatGroupMember {

    /**
     * ID and MemberID are separate strings, and nothing here makes the entry's own ID match the
     * member's ID.
     */
    private String ID;
    private String MemberID;
    private String MemberName;
    private String CreateTime;
    private String MemberNickName;

    public void setMemberNickName(String MemberNickName) {
        this.MemberNickName = MemberNickName;
    }

    public String getMemberNickName() {
        return MemberNickName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setMemberID(String MemberID) {
        this.MemberID = MemberID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

}
