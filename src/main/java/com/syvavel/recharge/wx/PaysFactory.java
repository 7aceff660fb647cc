/*
 * Chooses a payment channel by pay type and implements the WeChat channel. BuildOrderInfo signs
 * the unified-order fields into an XML order. GetPrepayId reads the prepay id back from an
 * OrderInfo. Pay signs a PayReq with that id and sends it through the IWXAPI that RegisterApp
 * stored, registering first if that is still null. Both signatures come from sign, which expects a
 * TreeMap so the fields come out sorted by name.
 */
package com.syvavel.recharge.wx;

import android.app.Activity;
import android.content.Context;

import com.rallavel.lib.asocial.constant.Config;
import com.rallavel.lib.asocial.constant.OrderInfo;
import com.rallavel.lib.asocial.constant.PayType;
import com.rallavel.lib.asocial.pay.IPayable;
import com.rallavel.lib.asocial.pay.ali.AliPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** Gives the payment channel of a pay type. */
public class PaysFactory {

    /**
     * Only AliPay gets the Ali channel. Every other value, null included, gets a new, unregistered
     * WeixinPay.
     */
    public static IPayable GetInstance(PayType payType) {
        if (payType == PayType.AliPay) {
            return new AliPay();
        }
        return new WeixinPay();
    }

    /** WeChat pay: the server makes the prepaid order; the app signs a PayReq and sends it to WeChat. */
    static class WeixinPay implements IPayable {

        /**
         * Both fields are set only by RegisterApp and read by Pay.
         */
        private IWXAPI api;
        private String appId;

        @Override
        public void RegisterApp(Context context, String appID) {
            appId = appID;
            api = WXAPIFactory.createWXAPI(context, appID);
            api.registerApp(appID);
        }

        /** The unified order (XML) of WeChat pay, signed with the merchant key. */
        @Override
        public OrderInfo BuildOrderInfo(String body, String invalidTime, String notifyUrl, String tradeNo,
                                        String subject, String totalFee, String spbillCreateIp,
                                        String mchId, String key, String appId) {
            // The TreeMap sorts the fields by name, and both the sign string and the XML element
            // order follow that order.
            Map<String, String> params = new TreeMap<String, String>();
            params.put("appid", appId);
            params.put("body", body);
            params.put("mch_id", mchId);
            params.put("nonce_str", nonce());
            params.put("notify_url", notifyUrl);
            params.put("out_trade_no", tradeNo);
            params.put("spbill_create_ip", spbillCreateIp);
            params.put("total_fee", totalFee);
            params.put("trade_type", "APP");
            // The sign is computed before it is added, so it is not part of its own input. As a
            // sorted key it lands between out_trade_no and spbill_create_ip in the XML.
            params.put("sign", sign(params, key));
            StringBuilder xml = new StringBuilder("<xml>");
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each field becomes <name>value</name> inside the one <xml> root.
                xml.append('<').append(e.getKey()).append('>').append(e.getValue())
                        .append("</").append(e.getKey()).append('>');
            }
            return new OrderInfo(xml.append("</xml>").toString());
        }

        /** Not used for WeChat: its order is the XML of BuildOrderInfo. */
        @Override
        public Map BuildJson(String body, String invalidTime, String notifyUrl, String tradeNo,
                             String subject, String totalFee, String spbillCreateIp) {
            return null;
        }

        @Override
        public String GetPrepayId(OrderInfo orderInfo) {
            return orderInfo.getWX_PrepayId();
        }

        /** @return "true" when the request went to WeChat; its answer comes to WXPayEntryActivity */
        @Override
        public String Pay(Activity activity, OrderInfo orderInfo, String prepayId) {
            if (api == null) {
                RegisterApp(activity, orderInfo.GetContent());
            }
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = Config.wx_mchId;
            req.prepayId = prepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = nonce();
            // This is seconds since the epoch, not milliseconds.
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The six PayReq fields are signed under lowercase keys with the API key from Config,
            // so all of them must be set before this map is built.
            Map<String, String> params = new TreeMap<String, String>();
            params.put("appid", req.appId);
            params.put("noncestr", req.nonceStr);
            params.put("package", req.packageValue);
            params.put("partnerid", req.partnerId);
            params.put("prepayid", req.prepayId);
            params.put("timestamp", req.timeStamp);
            req.sign = sign(params, Config.wx_apiKey);
            // The boolean from sendReq is returned as the text "true" or "false".
            return String.valueOf(api.sendReq(req));
        }

        private static String nonce() {
            // This gives 32 hex characters, fresh for each order and each PayReq.
            return UUID.randomUUID().toString().replace("-", "");
        }

        /** WeChat's MD5 sign: the non-empty params sorted by name as k=v&..., then &key=KEY. */
        private static String sign(Map<String, String> sorted, String key) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                // Null or empty values are left out. For example, {a=1, b=""} with key K gives
                // "a=1&key=K".
                if (e.getValue() != null && e.getValue().length() > 0) {
                    sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
            }
            sb.append("key=").append(key);
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // b & 0xff gives 0..255, so each of MD5's 16 bytes becomes two uppercase hex
                    // digits, making a 32-character sign.
                    hex.append(String.format("%02X", b & 0xff));
                }
                return hex.toString();
            } catch (Exception e) {
                // A missing MD5 or UTF-8 becomes an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
    }
}
