/*
 * Order-creation response that PayModelImpl parses with a default Gson, so each field is filled
 * from the JSON key of the same name. Besides the Result status fields, it carries what the client
 * needs to start payment: the WeChat prepay ID, merchant number, key, app ID and notify URL, or
 * the Alipay order string, plus the order number.
 */
package com.syvavel.recharge.bean;

import com.syvavel.bean.Result;

/**
 * 描述：订单Bean
 */

public class OrderBean extends Result {
    private String PrePayID;  //微信订单号
    private String MachID;  //商户号
    private String PrivateKey;  //微信私钥
    /**
     * The order number is the value that associatorClientCallBack takes as its argument.
     */
    private String OrderNo; //订单号
    private String NotifyUrl;
    private String AppID;
    private String AliPayStr;  //支付宝订单

    public String getNotifyUrl() {
        return NotifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        NotifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }


    public String getPrePayID() {
        return PrePayID;
    }

    public void setPrePayID(String prePayID) {
        PrePayID = prePayID;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }


    public String getMachID() {
        return MachID;
    }

    public void setMachID(String machID) {
        MachID = machID;
    }

    public String getPrivateKey() {
        return PrivateKey;
    }

    public void setPrivateKey(String privateKey) {
        PrivateKey = privateKey;
    }

    public String getAliPayStr() {
        return AliPayStr;
    }

    public void setAliPayStr(String aliPayStr) {
        AliPayStr = aliPayStr;
    }
}
