/*
 * Declares the payment operations a provider implements. These are registering the app, building
 * an OrderInfo from order and merchant fields or a map from order fields, fetching a prepay id for
 * an order, and starting payment from an Activity with that order and prepay id, which returns a
 * String.
 */
package com.rallavel.lib.asocial.pay;

import android.app.Activity;
import android.content.Context;

import com.rallavel.lib.asocial.constant.OrderInfo;

import java.util.Map;

public interface IPayable {

    void RegisterApp(Context context, String appID);

    OrderInfo BuildOrderInfo(
            String body,
            String invalidTime,
            String notifyUrl,
            String tradeNo,
            String subject,
            String totalFee,
            String spbillCreateIp,
            String mchId,
            String key,
            String appId
    );

    Map BuildJson(
            String body,
            String invalidTime,
            String notifyUrl,
            String tradeNo,
            String subject,
            String totalFee,
            String spbillCreateIp
    );

    String GetPrepayId(
            OrderInfo orderInfo
    );

    String Pay(
            Activity activity,
            OrderInfo orderInfo,
            String prepayId
    );
}
