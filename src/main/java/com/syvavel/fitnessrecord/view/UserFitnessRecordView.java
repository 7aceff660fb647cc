/*
 * Callbacks for a paged fitness record list, with the usual append, clear, message, loading and
 * pull-to-load calls plus a session check returning login state.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.FsrRecords;

import java.util.List;

public interface UserFitnessRecordView {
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
     * 判断是否登录
     */
    boolean checkSession();

}
