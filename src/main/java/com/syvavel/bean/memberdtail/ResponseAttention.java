/*
 * Describes one follow relation: a creator ID, a target ID, a creation time, a nickname, a head
 * path, a signature and an IsAttention flag. Values pass through the accessors unchanged, the
 * strings default to null and the flag to false.
 */
package com.syvavel.bean.memberdtail;

/**
 * @Description: 关注详情
 */

public class ResponseAttention {

    private String CreateTime;
    private String HeadPath;
    private String CreatorID;
    /**
     * CreatorID and TargetID are independent strings, and nothing here stops them being equal or
     * null.
     */
    private String TargetID;
    private String NickName;
    private String Signature;
    private boolean IsAttention;

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * These setters use lower-case parameter names, which lets them assign the fields without
     * this.
     */
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getHeadPath() {
        return HeadPath;
    }

    public void setHeadPath(String headPath) {
        HeadPath = headPath;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public String getTargetID() {
        return TargetID;
    }

    public void setTargetID(String targetID) {
        TargetID = targetID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public void setIsAttention(boolean IsAttention) {
        this.IsAttention = IsAttention;
    }

    public boolean getIsAttention() {
        return IsAttention;
    }
}
