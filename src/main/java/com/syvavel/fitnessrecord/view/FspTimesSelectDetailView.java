/*
 * Single callback that fills its screen with one FspTime value.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.FspTime;

public interface FspTimesSelectDetailView {
    /**
     * 填充内容
     */
    void showView(FspTime fspTime);
}
