/*
 * Builds and signs an Alipay order string. The seven-argument BuildOrderInfo overload, which is
 * not part of IPayable, joins caller-supplied order fields with fixed fields and partner, seller
 * and private-key values from Config. It signs the joined text with SignUtils and wraps the signed
 * string in an OrderInfo.
 */
package com.rallavel.lib.asocial.pay.ali;

import android.app.Activity;
import android.content.Context;

import com.rallavel.lib.asocial.constant.Config;
import com.rallavel.lib.asocial.constant.OrderInfo;
import com.rallavel.lib.asocial.pay.IPayable;
import com.rallavel.lib.asocial.security.ali.SignUtils;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay implements IPayable {

    private String appId = "YOUR_ALIPAY_APP_ID";

    @Override
    public void RegisterApp(Context context, String appID) {

    }

    @Override
    public OrderInfo BuildOrderInfo(String body, String invalidTime, String notifyUrl, String tradeNo, String subject, String totalFee, String spbillCreateIp, String mchId, String key, String appId) {
        return null;
    }

    /**
     * Fields are written as key=value pairs joined by '&', with each value enclosed in Config.mark
     * and the keys in ascending order. A null argument is concatenated as the text "null" rather
     * than rejected.
     */
    public OrderInfo BuildOrderInfo(String body, String invalidTime, String notifyUrl, String orderNo, String subject, String totalFee, String ip)
    {
        //待签名内容
        String orderInfo ="_input_charset=" + Config.mark + "utf-8" + Config.mark;
        orderInfo +="&body=" + Config.mark + body + Config.mark;
        orderInfo +="&it_b_pay=" + Config.mark + invalidTime + Config.mark;
        orderInfo +="&notify_url=" + Config.mark + notifyUrl + Config.mark;
        orderInfo+="&out_trade_no=" + Config.mark + orderNo + Config.mark;
        orderInfo+="&partner=" + Config.mark + Config.ali_partner + Config.mark;

        orderInfo+="&payment_type=" + Config.mark + "1" + Config.mark;
        orderInfo +="&seller_id=" + Config.mark + Config.ali_sellerId + Config.mark;
        orderInfo+="&service=" + Config.mark + "mobile.securitypay.pay" + Config.mark;
        orderInfo+="&sign_type=" + Config.mark + "RSA" + Config.mark;
        orderInfo+="&subject=" + Config.mark + subject + Config.mark;
        orderInfo+="&total_fee=" + Config.mark + totalFee + Config.mark;

        //签名
        String sign = SignUtils.sign(orderInfo, Config.ali_privateKey);
        // The sign pair is appended after signing and is not part of the signed content.
        orderInfo += "&sign=" + Config.mark + sign + Config.mark;

        return new OrderInfo(orderInfo);

    }

    @Override
    public Map BuildJson(String body, String invalidTime, String notifyUrl, String tradeNo, String subject, String totalFee, String spbillCreateIp) {
        return null;
    }

    @Override
    public String GetPrepayId(OrderInfo orderInfo) {
        return null;
    }

    @Override
    public String Pay(Activity activity, OrderInfo orderInfo, String prepayId)
    {
        new PayTask(activity);

        return "";
    }
}
