/*
 * Extends Result with a DataTotal count, a NewID string and a list of FspPlanNamesBean entries;
 * DataTotal is stored apart from the list, so it need not equal the list's size, and it defaults
 * to 0.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

public class FspPlanSelectNames extends Result{

    private int DataTotal;
    private String NewID;
    private List<FspPlanNamesBean> FspPlanNames;

    public String getNewID() {
        return NewID;
    }

    public void setNewID(String NewID) {
        this.NewID = NewID;
    }

    public int getDataTotal() {
        return DataTotal;
    }

    public void setDataTotal(int DataTotal) {
        this.DataTotal = DataTotal;
    }

    public List<FspPlanNamesBean> getFspPlanNames() {
        return FspPlanNames;
    }

    public void setFspPlanNames(List<FspPlanNamesBean> FspPlanNames) {
        this.FspPlanNames = FspPlanNames;
    }

}
