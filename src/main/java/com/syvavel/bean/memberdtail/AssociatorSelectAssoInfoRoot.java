/*
 * Holds one member-detail result on top of the fields inherited from Result: a ResponseAssociator,
 * a NewID string and an IsAttention flag, each set and read through plain accessors. Until they
 * are set, the two references are null and IsAttention is false.
 */
package com.syvavel.bean.memberdtail;

import com.syvavel.bean.Result;

/**
 * @Description: AssociatorSelectAssoInfo 获取会员详细信息
 */

public class AssociatorSelectAssoInfoRoot extends Result {

    private ResponseAssociator ResponseAssociator;
    private String NewID;
    private boolean IsAttention;

    public void setResponseAssociator(ResponseAssociator ResponseAssociator) {
        this.ResponseAssociator = ResponseAssociator;
    }

    public ResponseAssociator getResponseAssociator() {
        return ResponseAssociator;
    }

    public void setNewID(String NewID) {
        this.NewID = NewID;
    }

    public String getNewID() {
        return NewID;
    }

    public void setIsAttention(boolean IsAttention) {
        this.IsAttention = IsAttention;
    }

    public boolean getIsAttention() {
        return IsAttention;
    }

}
