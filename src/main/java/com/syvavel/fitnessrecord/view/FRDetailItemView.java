/*
 * Single callback that hands one fitness record item to its screen.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.FsrRecordItems;

public interface FRDetailItemView {
    /**
     *显示内容
     */
    void showItem(FsrRecordItems item);
}
