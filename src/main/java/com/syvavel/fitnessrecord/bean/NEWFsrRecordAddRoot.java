/*
 * Adds a NEWResponseFsrRecord and a String ReturnData to Result. It also gives accessors for
 * PromptText, IsSuccess, Code and Type, fields it does not declare and so inherits from Result.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

public class NEWFsrRecordAddRoot extends Result {

    private NEWResponseFsrRecord FsrRecord;
    private String ReturnData;

    /**
     * Writes the inherited field directly, so any other code reading PromptText through Result
     * sees the same value.
     */
    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }
    public String getPromptText() {
        return PromptText;
    }

    public void setFsrRecord(NEWResponseFsrRecord fsr){
        this.FsrRecord=fsr;
    }
    public NEWResponseFsrRecord getFsrRecord(){return FsrRecord;}

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }
    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }
    public int getCode() {
        return Code;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
    public int getType() {
        return Type;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }
    public String getReturnData() {
        return ReturnData;
    }
}
