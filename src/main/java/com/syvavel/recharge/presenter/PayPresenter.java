/*
 * Contract the pay screen calls. setSelectPackageLastTime sets the paging cursor that later
 * selectPackage calls send.
 */
package com.syvavel.recharge.presenter;

import com.syvavel.recharge.bean.RequestAssoOrder;

/**
 * 描述：付款Presenter
 */

public interface PayPresenter {

    void setSelectPackageLastTime(String last);

    void selectPackage();

    void orderAdd(RequestAssoOrder requestAssoOrder);

    void associatorClientCallBack(String orderNo);

}
