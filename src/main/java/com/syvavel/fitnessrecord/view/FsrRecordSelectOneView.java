/*
 * Single callback that fills its screen with one fitness record bean.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.FsrRecords;

public interface FsrRecordSelectOneView {
    /**
     * 填充内容
     */
    void showView(FsrRecords.FsrRecordsBean fsrRecordsBean);
}
