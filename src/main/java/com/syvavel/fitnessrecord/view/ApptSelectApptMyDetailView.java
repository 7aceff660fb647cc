/*
 * Callbacks a screen implements to receive appointment details, the finish-or-cancel outcome with
 * its message texts, a member's plan names, and a request to hide the plan-selection dialog.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.CoachApptForCoach;
import com.syvavel.fitnessrecord.bean.FspPlanSelectNames;

public interface ApptSelectApptMyDetailView {
    /**
     *根据预约id获取预约详情成功
     */
    void showView(CoachApptForCoach data);

    /**
     *完成或取消成功
     */
    void forWordUpdate(String what,String successWhat,String errorWhat);

    /**
     *获取计划
     */
    void fspPlanSelectNames(FspPlanSelectNames fspPlanSelectNames,String userId);
    /**
     *隐藏计划选择dialog
     */
    void hideCompele();
}
