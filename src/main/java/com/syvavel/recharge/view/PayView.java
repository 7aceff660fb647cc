/*
 * Declares the callbacks a payment screen implements to show a package, launch an order and close
 * its dialog.
 */
package com.syvavel.recharge.view;

import com.syvavel.recharge.bean.AccountPackageSets;
import com.syvavel.recharge.bean.OrderBean;

public interface PayView {

    void showItem(AccountPackageSets entity, String w);

    void launchOrder(OrderBean order);

    void closeDialog();
}
