/*
 * Holds one comment with its author, its time and the member it answers, if any, through getters
 * and setters only, with no checks. It is Serializable, so it can travel in a Bundle.
 */
package com.syvavel.bean.dynamic;

import java.io.Serializable;

/**
 * A comment on a post, also sent as the new comment ("requestComment").
 */
public class ResponseComment implements Serializable {

    /**
     * A fixed serial version keeps stored copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    /** The post or article commented on. */
    private String DynamicID;
    private String Content;
    /**
     * Kept as the text received; nothing here parses it.
     */
    private String CreateTime;
    private String CreatorID;
    private String CreatorName;
    private String CreatorHeadPath;
    /** The member replied to; empty for a plain comment. */
    private String TargetID;
    /**
     * Goes with TargetID, but nothing here checks that the two agree.
     */
    private String TargetName;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getDynamicID() {
        return DynamicID;
    }

    public void setDynamicID(String dynamicID) {
        this.DynamicID = dynamicID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        this.CreatorID = creatorID;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String creatorName) {
        this.CreatorName = creatorName;
    }

    public String getCreatorHeadPath() {
        return CreatorHeadPath;
    }

    public void setCreatorHeadPath(String creatorHeadPath) {
        this.CreatorHeadPath = creatorHeadPath;
    }

    /**
     * The field starts as null although the rule above speaks of empty, so telling a reply from a
     * plain comment needs a test for both.
     */
    public String getTargetID() {
        return TargetID;
    }

    public void setTargetID(String targetID) {
        this.TargetID = targetID;
    }

    public String getTargetName() {
        return TargetName;
    }

    public void setTargetName(String targetName) {
        this.TargetName = targetName;
    }
}
