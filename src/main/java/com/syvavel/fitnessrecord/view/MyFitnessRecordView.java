/*
 * Callbacks for a paged list of ApptsBean appointments, with the same append, clear, message,
 * loading and pull-to-load calls as the coach list.
 */
package com.syvavel.fitnessrecord.view;

import com.syvavel.fitnessrecord.bean.ApptsBean;

import java.util.List;

public interface MyFitnessRecordView {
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
    void addItem(List<ApptsBean> apptsBeanList);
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
}
