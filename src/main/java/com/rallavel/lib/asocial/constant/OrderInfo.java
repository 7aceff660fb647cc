package com.rallavel.lib.asocial.constant;

/**
 * An order handed to a payment channel: its content (a signed Alipay order string, a WeChat
 * unified order, or the WeChat app id) and, for WeChat, the prepay id the server got.
 */
public class OrderInfo {

    private final String content;
    private String WX_PrepayId;

    public OrderInfo(String content) {
        this.content = content;
    }

    public String GetContent() {
        return content;
    }

    public String getWX_PrepayId() {
        return WX_PrepayId;
    }

    public void setWX_PrepayId(String prepayId) {
        this.WX_PrepayId = prepayId;
    }
}
