/*
 * Body for placing an order. orderAdd serializes it with a default Gson under "requestAssoOrder",
 * so the capitalized field names are the JSON keys the server receives.
 */
package com.syvavel.recharge.bean;

/**
 * 描述：请求订单
 */

public class RequestAssoOrder {
    private String CreateIP;  //ip地址
    /**
     * Gson writes primitive fields even when they were never set, so an unset VersionCode or
     * PayMethod is sent as 0. An unset CreateIP or PackageID is null, and Gson leaves those keys
     * out by default.
     */
    private int VersionCode;
    private String PackageID; //充值套餐
    private double Amount; //充值金额
    private int PayMethod; //支付方式

    public String getCreateIP() {
        return CreateIP;
    }

    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String packageID) {
        PackageID = packageID;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }


    public int getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(int payMethod) {
        PayMethod = payMethod;
    }

}
