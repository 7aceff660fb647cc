/*
 * Holds one evaluation with the same fields as FsrRecords.FsrEvaluatesBean, except that its
 * options are NEWOption entries and it neither extends Result nor implements Serializable.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

/**
 * 评价
 */
public class NEWFsrEvaluate {

    private int Order;
    private String SelectedID;
    private String FsEvaluateID;
    /**
     * Null until setOptions is called; the list passed in is kept as is, so later changes by the
     * caller show here.
     */
    private List<NEWOption> Options;
    private String FsEvaluateName;

    public void setOrder(int Order) {
        this.Order = Order;
    }
    public int getOrder() {
        return Order;
    }

    public void setSelectedID(String SelectedID) {
        this.SelectedID = SelectedID;
    }
    public String getSelectedID() {
        return SelectedID;
    }

    public void setFsEvaluateID(String FsEvaluateID) {
        this.FsEvaluateID = FsEvaluateID;
    }
    public String getFsEvaluateID() {
        return FsEvaluateID;
    }

    public void setOptions(List<NEWOption> Options) {
        this.Options = Options;
    }
    public List<NEWOption> getOptions() {
        return Options;
    }

    public void setFsEvaluateName(String FsEvaluateName) {
        this.FsEvaluateName = FsEvaluateName;
    }
    public String getFsEvaluateName() {
        return FsEvaluateName;
    }

}
