/*
 * Connects a PayView to a PayModelImpl it creates itself, forwards model results to the view, and
 * shows failures as short toasts. It keeps the package-list paging cursor between calls, and each
 * non-empty successful page moves the cursor to the create time of that page's last entry.
 */
package com.syvavel.recharge.presenter;

import com.syvavel.recharge.bean.AccountPackageSets;
import com.syvavel.recharge.bean.OrderBean;
import com.syvavel.recharge.bean.RequestAssoOrder;
import com.syvavel.recharge.model.PayModel;
import com.syvavel.recharge.model.PayModelImpl;
import com.syvavel.recharge.view.PayView;
import com.syvavel.utils.ToolToast;

/**
 * 描述：付款Presenter实现
 */

public class PayPresenterImpl implements PayPresenter {
    private PayView mPayView;
    private PayModel mPayModel;
    /**
     * Stays null until it is set or the first non-empty page arrives. A null cursor makes the
     * request omit LastTime.
     */
    private String selectPackageLastTime;

    public PayPresenterImpl(PayView payView) {
        this.mPayView = payView;
        this.mPayModel = new PayModelImpl();
    }

    @Override
    public void setSelectPackageLastTime(String last) {
        this.selectPackageLastTime = last;
    }

    @Override
    public void orderAdd(RequestAssoOrder requestAssoOrder) {
        PayModelImpl.OrderAddListener listener = new PayModelImpl.OrderAddListener() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                mPayView.launchOrder(orderBean);
            }

            @Override
            public void onFailure(String error) {
                ToolToast.showShort(error);
                // Only a failed order closes the dialog here. On success the view gets the order
                // bean and carries on from there.
                mPayView.closeDialog();
            }
        };
        mPayModel.orderAdd(requestAssoOrder, listener);
    }

    @Override
    public void associatorClientCallBack(String orderNo) {
        mPayModel.associatorClientCallBack(orderNo);
    }

    @Override
    public void selectPackage() {
        PayModelImpl.SelectPackageListener listener = new PayModelImpl.SelectPackageListener() {
            @Override
            public void onSuccess(AccountPackageSets accountPackageSets) {
                // The view receives the cursor that produced this page, because the cursor is
                // advanced only after this call.
                mPayView.showItem(accountPackageSets, selectPackageLastTime);
                // An empty or missing list leaves the cursor unchanged, so the next call asks from
                // the same position. For entries created at T1, T2 and T3, the cursor becomes T3.
                if (accountPackageSets != null && accountPackageSets.getAccountPackageSets() != null && accountPackageSets.getAccountPackageSets().size() > 0) {
                    selectPackageLastTime = accountPackageSets.getAccountPackageSets().get(accountPackageSets.getAccountPackageSets().size() - 1).getCreateTime();
                }
            }

            @Override
            public void onFailure(String error) {
                ToolToast.showShort(error);
            }
        };
        mPayModel.selectPackage(selectPackageLastTime, listener);
    }
}
