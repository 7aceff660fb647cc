/*
 * Reply to a delete request with no fields of its own. Its accessors read and write the Code,
 * PromptText, Type and IsSuccess fields inherited from Result, so those fields must be visible to
 * this subclass in another package.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.bean.Result;

/**
 * 删除 训练数据集合
 */
public class FitnessRecordItem_DeleteSportProjectSetRoot extends Result {


    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return PromptText;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }
}
