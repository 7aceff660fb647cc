/*
 * The two payment channels an order can be paid through.
 */
package com.rallavel.lib.asocial.constant;

public enum PayType {
    WeixinPay,
    AliPay
}
