/*
 * Describes one sport project configured at a place. It holds the training data sets recorded
 * under that project, a memo and a creation time, all as directly accessed fields.
 */
package com.syvavel.landclub.fitnessrecords;

import java.io.Serializable;
import java.util.List;

/**
 * 配置模板（每个场馆）
 */
public class FitnessRecordPlaceTemplate implements Serializable {

    /**
     * "SportProjectTemplate": 项目
     * "FitnessRecordPlaceId" : 场馆
     * "SportProjectSetList" : 训练数据集合
     * "Memo": 备注
     */

    private String ID;
    private SportProjectTemplate SportProjectTemplate;
    /**
     * The place is held only as ID text, not as a FitnessRecordPlace object, so this template adds
     * no back-reference cycle to the graph.
     */
    private String FitnessRecordPlaceId;
    /**
     * Stored and returned as the same list object. It is null until a setter or mapper fills it,
     * so callers should check before iterating.
     */
    private List<SportProjectSet> SportProjectSetList;
    private String CreateTime;
    private String Memo;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setSportProjectTemplate(SportProjectTemplate SportProjectTemplate) {
        this.SportProjectTemplate = SportProjectTemplate;
    }

    public SportProjectTemplate getSportProjectTemplate() {
        return SportProjectTemplate;
    }

    public void setFitnessRecordPlaceId(String FitnessRecordPlaceId) {
        this.FitnessRecordPlaceId = FitnessRecordPlaceId;
    }

    public String getFitnessRecordPlaceId() {
        return FitnessRecordPlaceId;
    }

    public void setSportProjectSetList(List<SportProjectSet> SportProjectSetList) {
        this.SportProjectSetList = SportProjectSetList;
    }

    public List<SportProjectSet> getSportProjectSetList() {
        return SportProjectSetList;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getMemo() {
        return Memo;
    }

}
