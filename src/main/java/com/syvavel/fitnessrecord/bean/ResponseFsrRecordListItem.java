/*
 * Entry in a list of records that extends Result and implements Serializable. It holds an ID,
 * coach name, training time, images, memo, plan name, parts, an int State, and a nested list of
 * entries of this same type. The self-typed list lets one entry hold others, forming a tree, and
 * nothing here bounds its depth.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.List;

public class ResponseFsrRecordListItem extends Result implements Serializable {
    private String ID;// 记录ID
    private String CoachName;// 教练名称
    private String FitnessDateTime;// 训练时间
    private List<FsrImage> FsrImages;// 训练记录图片
    private String Memo;// 训练记录描述
    private String PlanName;// 方案名称
    private int State;
    private String Parts;
    /**
     * Null until set, so code that walks nested entries has to accept both a null list and an
     * empty one as a leaf.
     */
    private List<ResponseFsrRecordListItem> FsrRecordListItemList;

    public String getParts() {
        return Parts;
    }

    public void setParts(String parts) {
        Parts = parts;
    }

    public List<ResponseFsrRecordListItem> getFsrRecordListItemList() {
        return FsrRecordListItemList;
    }

    public void setFsrRecordListItemList(List<ResponseFsrRecordListItem> fsrRecordListItemList) {
        FsrRecordListItemList = fsrRecordListItemList;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // The parameter has the same name as the field, so this. is needed here; the other setters
        // take lowercase parameters and assign the field directly.
        this.ID = ID;
    }

    public String getCoachName() {
        return CoachName;
    }

    public void setCoachName(String coachName) {
        CoachName = coachName;
    }

    public String getFitnessDateTime() {
        return FitnessDateTime;
    }

    public void setFitnessDateTime(String fitnessDateTime) {
        FitnessDateTime = fitnessDateTime;
    }

    public List<FsrImage> getFsrImages() {
        return FsrImages;
    }

    public void setFsrImages(List<FsrImage> fsrImages) {
        FsrImages = fsrImages;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }
}
