/*
 * Single callback that fills its screen with one plan bean.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.FspPlan;

public interface FspPlanSelectDetailView {
    /**
     * 填充内容
     */
    void showView(FspPlan.FspPlanBean fspPlan);
}
