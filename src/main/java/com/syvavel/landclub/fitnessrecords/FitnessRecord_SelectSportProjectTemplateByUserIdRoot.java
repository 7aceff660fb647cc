/*
 * Reply listing sport project templates. Along with Result's status fields, it carries a list of
 * SportProjectTemplate and one SportProjectTemplateLastTime object, each stored exactly as set.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * 场馆模板列表
 */
public class FitnessRecord_SelectSportProjectTemplateByUserIdRoot extends Result {

    private SportProjectTemplateLastTime SportProjectTemplateLastTime;
    /**
     * Null until filled, so callers must handle a missing list. This differs from
     * RD_FitnessRecordSelectByCondition, which starts its list empty.
     */
    private List<SportProjectTemplate> SportProjectTemplateList;

    public void setPromptText(String PromptText) {
        this.PromptText = PromptText;
    }

    public String getPromptText() {
        return PromptText;
    }

    public void setSportProjectTemplateLastTime(SportProjectTemplateLastTime SportProjectTemplateLastTime) {
        this.SportProjectTemplateLastTime = SportProjectTemplateLastTime;
    }

    public SportProjectTemplateLastTime getSportProjectTemplateLastTime() {
        return SportProjectTemplateLastTime;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Reads the IsSuccess field inherited from Result; Code, PromptText and Type are accessed the
     * same way.
     */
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

    public void setSportProjectTemplateList(List<SportProjectTemplate> SportProjectTemplateList) {
        this.SportProjectTemplateList = SportProjectTemplateList;
    }

    public List<SportProjectTemplate> getSportProjectTemplateList() {
        return SportProjectTemplateList;
    }

}
