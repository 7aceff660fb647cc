/*
 * Holds one chat group's record: identifiers, owner details, a name, a head image path, size
 * figures, a description, creation data and two flags. Each accessor stores or returns its value
 * unchanged, so numbers and flags get no checks and default to 0 and false.
 */
package com.syvavel.bean.message;

/**
 * @Description: ChatGroupSelect
 */

public class ChatGroup {

    /**
     * ID and GroupID are two separate identifier strings, and neither is derived from the other.
     */
    private String ID;
    private String GroupID;
    private String GroupHead;
    /**
     * OwnerUsername, OwnerID and OwnerName are three owner fields, each set on its own. Nothing
     * here keeps them consistent with one another.
     */
    private String OwnerUsername;
    private String OwnerID;
    private String Name;
    /**
     * MemberCount is not bounded by MaxUserNum here, so a count of 12 against a limit of 10 is
     * stored without complaint. Both are 0 until set.
     */
    private int MemberCount;
    private int MaxUserNum;
    private String Describe;
    private String CreatorID;
    private String CreateTime;
    /**
     * IsMember and IsBlockMessage default to false, so an object where they were never set reads
     * as not a member and not blocked.
     */
    private boolean IsMember;
    private boolean IsBlockMessage;
    private String OwnerName;

    public void setIsMember(boolean IsMember) {
        this.IsMember = IsMember;
    }

    public boolean getIsMember() {
        return IsMember;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setMaxUserNum(int MaxUserNum) {
        this.MaxUserNum = MaxUserNum;
    }

    public int getMaxUserNum() {
        return MaxUserNum;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setCreatorID(String CreatorID) {
        this.CreatorID = CreatorID;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setOwnerUsername(String OwnerUsername) {
        this.OwnerUsername = OwnerUsername;
    }

    public String getOwnerUsername() {
        return OwnerUsername;
    }

    public void setGroupHead(String GroupHead) {
        this.GroupHead = GroupHead;
    }

    public String getGroupHead() {
        return GroupHead;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setOwnerID(String OwnerID) {
        this.OwnerID = OwnerID;
    }

    public String getOwnerID() {
        return OwnerID;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setIsBlockMessage(boolean IsBlockMessage) {
        this.IsBlockMessage = IsBlockMessage;
    }

    public boolean getIsBlockMessage() {
        return IsBlockMessage;
    }

    public void setMemberCount(int MemberCount) {
        this.MemberCount = MemberCount;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setOwnerName(String OwnerName) {
        this.OwnerName = OwnerName;
    }

    public String getOwnerName() {
        return OwnerName;
    }

}
