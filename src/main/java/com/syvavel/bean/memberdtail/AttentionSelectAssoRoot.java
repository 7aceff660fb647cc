/*
 * Carries a list of ResponseAttention entries with a DataTotal count and a NewID string, alongside
 * what Result already holds. The accessors store and return these values unchanged.
 */
package com.syvavel.bean.memberdtail;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * @Description: 获取我的关注列表
 */

public class AttentionSelectAssoRoot extends Result {

    private List<ResponseAttention> ResponseAttentionList;
    /**
     * DataTotal is kept apart from the list, so nothing here makes it equal the list's size, and
     * it is 0 until set.
     */
    private int DataTotal;
    private String NewID;

    public void setResponseAttentionList(List<ResponseAttention> ResponseAttentionList) {
        this.ResponseAttentionList = ResponseAttentionList;
    }

    public List<ResponseAttention> getResponseAttentionList() {
        return ResponseAttentionList;
    }

    public void setDataTotal(int DataTotal) {
        this.DataTotal = DataTotal;
    }

    public int getDataTotal() {
        return DataTotal;
    }

    public void setNewID(String NewID) {
        this.NewID = NewID;
    }

    public String getNewID() {
        return NewID;
    }

}
