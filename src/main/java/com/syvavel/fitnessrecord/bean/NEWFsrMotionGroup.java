/*
 * Holds one motion with an order, an ID, a name and five numbered unit and value pairs as Strings,
 * matching FsrRecords.FsrMotionGroupsBean field for field. It also supports shallow cloning, so a
 * caller can copy a motion and change the copy without touching the original.
 */
package com.syvavel.fitnessrecord.bean;

import java.io.Serializable;

/**
 * 训练的  每一类 动作组下的几个动作
 */
public class NEWFsrMotionGroup  implements Serializable,Cloneable{

    /**
     * Values are String here, as in FsrMotionGroupsBean, so an unset value is
     * null, not 0. Order is primitive and reads 0 when absent.
     */
    private int Order;
    /**
     * No serialVersionUID is declared, so the JVM derives one from the fields, and adding or
     * renaming a field stops earlier serialized copies from reading back.
     */
    private String FsMotionID;
    private String FsMotionName;
    private String Value1;
    private String Value2;
    private String Value3;
    private String Value4;
    private String Value5;
    private String Unit1;
    private String Unit2;
    private String Unit3;
    private String Unit4;
    private String Unit5;


    public void setUnit1(String Unit1) {
        this.Unit1 = Unit1;
    }
    public String getUnit1() {
        return Unit1;
    }

    public void setUnit2(String Unit2) {
        this.Unit2 = Unit2;
    }
    public String getUnit2() {
        return Unit2;
    }

    public void setUnit3(String Unit3) {
        this.Unit3 = Unit3;
    }
    public String getUnit3() {
        return Unit3;
    }

    public void setUnit4(String Unit4) {
        this.Unit4 = Unit4;
    }
    public String getUnit4() {
        return Unit4;
    }

    public void setUnit5(String Unit5) {
        this.Unit5 = Unit5;
    }
    public String getUnit5() {
        return Unit5;
    }

    public void setValue1(String Value1) {
        this.Value1 = Value1;
    }
    public String getValue1() {
        return Value1;
    }

    public void setValue2(String Value2) {
        this.Value2 = Value2;
    }
    public String getValue2() {
        return Value2;
    }

    public void setValue3(String Value3) {
        this.Value3 = Value3;
    }
    public String getValue3() {
        return Value3;
    }

    public void setValue4(String Value4) {
        this.Value4 = Value4;
    }
    public String getValue4() {
        return Value4;
    }

    public void setValue5(String Value5) {
        this.Value5 = Value5;
    }
    public String getValue5() {
        return Value5;
    }

    public void setFsMotionID(String FsMotionID) {
        this.FsMotionID = FsMotionID;
    }

    public String getFsMotionID() {
        return FsMotionID;
    }

    public void setFsMotionName(String FsMotionName) {
        this.FsMotionName = FsMotionName;
    }

    public String getFsMotionName() {
        return FsMotionName;
    }


    public void setOrder(int Order) {
        this.Order = Order;
    }

    public int getOrder() {
        return Order;
    }

    /**
     * Object.clone copies each field by value, and every field is an int or an immutable String,
     * so the copy shares nothing that can change and setting a value on it leaves the original as
     * it was. Implementing Cloneable is what lets super.clone succeed instead of throwing
     * CloneNotSupportedException; callers must cast the Object result back to NEWFsrMotionGroup.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
