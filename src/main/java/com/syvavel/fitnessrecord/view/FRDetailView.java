/*
 * Single callback that pushes an updated fitness record bean to its screen.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.FsrRecords;

public interface FRDetailView {
    /**
     * 更新内容
     */
    void updateView(FsrRecords.FsrRecordsBean obj);
}
