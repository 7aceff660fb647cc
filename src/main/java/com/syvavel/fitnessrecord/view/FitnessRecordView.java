/*
 * Callbacks for the fitness record list screen. It has the same paging calls as the other list
 * views, plus sign-in updates from a checked flag, an enabled flag and text. It also covers
 * appointment finish-or-cancel results, delivery of plan names and a session check returning login
 * state.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.FspPlanSelectNames;
import com.syvavel.fitnessrecord.bean.FsrRecords;

import java.util.List;

public interface FitnessRecordView {
    /**
     *显示某一项
     */
    void showItem();
    /**
     *显示失败
     */
    void showMessage();
    /**
     *隐藏失败
     */
    void hideMessage();
    /**
     *添加item
     */
    void addItem(List<FsrRecords.FsrRecordsBean> fsrRecordsBeanList);
    /**
     *清除adapter
     */
    void clearAdapter();
    /**
     * 关闭加载
     */
    void hideProgressDialog();
    /**
     * 是否允许加载
     */
    void setPullLoadEnable();
    /**
     * 根据时间更新签到
     */
    void updateSign(boolean isCheck, boolean isEnabled, String text);

    /**
     * 完成或取消预约成功
     */
    void forWordUpdate(String type, String message);
    /**
     * 获取计划
     */
    void fspPlanSelectNames(FspPlanSelectNames fspPlanSelectNames);
    /**
     * 判断是否登录
     */
    boolean checkSession();

}
