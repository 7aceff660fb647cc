/*
 * Pairs a plan's ID with its name. FspPlanNameAdapter shows only PlanName, and PlanId travels with
 * it.
 */
package com.syvavel.fitnessrecord.bean;

/**
 * One fitness plan name in the plan picker.
 */
public class FspPlanNamesBean {

    private String PlanId;
    private String PlanName;

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String planId) {
        this.PlanId = planId;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        this.PlanName = planName;
    }
}
