/*
 * Contract for the three recharge server calls. The first two report through listener interfaces
 * nested in PayModelImpl, and the third reports nothing back.
 */
package com.syvavel.recharge.model;

import com.syvavel.recharge.bean.RequestAssoOrder;

/**
 * 描述：付款Model
 */

public interface PayModel {

    void selectPackage(String lastTime, PayModelImpl.SelectPackageListener listener);

    void orderAdd(RequestAssoOrder requestAssoOrder, PayModelImpl.OrderAddListener listener);

    void associatorClientCallBack(String orderNo);

}
