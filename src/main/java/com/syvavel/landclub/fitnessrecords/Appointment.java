/*
 * Describes one booking as a serializable bean. It records who created the booking and the member
 * who made it, money amounts, integer codes for payment and state, and text timestamps. For coach
 * bookings it also holds a coach ID, a coach object and a flag. Every accessor reads or writes one
 * field directly with no checks, so the object holds exactly what its caller or mapper put in.
 * FitnessRecord holds one of these to tie a record to its booking.
 */
package com.syvavel.landclub.fitnessrecords;

import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.loginbean.Associator;

import java.io.Serializable;

public class Appointment implements Serializable {

    /**
     * "Creator": 创建者/老师
     * "Associator": 预约客户/学员
     * "BreachAmount": 违约金额
     * "No": 预约编号
     * "PaymentType": 付款方式
     * "Category": 预约类型
     * "PayPeopleType": 付款人类型
     * "PaymentAmount": 付款金额
     * "BeginTime": 预约开始时间
     * "State": 状态
     * "CreateTime": 创建时间
     * "ID": 预约记录ID
     * "EndTime": 预约结束时间
     * "Desc": 预约描述
     * "ApptCancelTime": 预约取消时间
     */

    private Creator Creator;
    /**
     * Java serialization of an Appointment also writes this object and the Coach, so each must be
     * serializable whenever it is non-null, or writeObject fails.
     */
    private Associator Associator;
    /**
     * Amounts are whole ints, and no unit or scaling is applied here; an unset amount reads as 0.
     */
    private int BreachAmount;
    private String No;
    private int PaymentType;
    private int Category;
    private int PayPeopleType;
    private int PaymentAmount;
    /**
     * Begin and end times are separate strings, and nothing here checks that EndTime comes after
     * BeginTime.
     */
    private String BeginTime;
    private int State;
    private String CreateTime;
    /**
     * Not covered by the field notes above; it defaults to false when never set.
     */
    private boolean IsRefundBreach;
    private String ID;
    private String EndTime;
    private String Desc;
    private String ApptCancelTime;

    /**
     * These three fields serve coach bookings: IsCoachAppt is the flag, while CoachApptID and
     * Coach stay null unless a caller sets them.
     */
    private String CoachApptID;
    private Coach Coach;
    private boolean IsCoachAppt;

    public String getCoachApptID() {
        return CoachApptID;
    }

    public void setCoachApptID(String coachApptID) {
        CoachApptID = coachApptID;
    }

    /**
     * Because this is named isCoachAppt, bean introspection sees a property called coachAppt. The
     * refund flag below uses getIsRefundBreach and so appears as isRefundBreach.
     */
    public boolean isCoachAppt() {
        return IsCoachAppt;
    }

    public void setCoachAppt(boolean coachAppt) {
        IsCoachAppt = coachAppt;
    }

    public Coach getCoach() {
        return Coach;
    }

    public void setCoach(Coach coach) {
        Coach = coach;
    }

    public void setCreator(Creator Creator) {
        this.Creator = Creator;
    }

    public Creator getCreator() {
        return Creator;
    }

    public void setAssociator(Associator Associator) {
        this.Associator = Associator;
    }

    public Associator getAssociator() {
        return Associator;
    }

    public void setBreachAmount(int BreachAmount) {
        this.BreachAmount = BreachAmount;
    }

    public int getBreachAmount() {
        return BreachAmount;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getNo() {
        return No;
    }

    public void setPaymentType(int PaymentType) {
        this.PaymentType = PaymentType;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return Category;
    }

    public void setPayPeopleType(int PayPeopleType) {
        this.PayPeopleType = PayPeopleType;
    }

    public int getPayPeopleType() {
        return PayPeopleType;
    }

    public void setPaymentAmount(int PaymentAmount) {
        this.PaymentAmount = PaymentAmount;
    }

    public int getPaymentAmount() {
        return PaymentAmount;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getState() {
        return State;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setIsRefundBreach(boolean IsRefundBreach) {
        this.IsRefundBreach = IsRefundBreach;
    }

    public boolean getIsRefundBreach() {
        return IsRefundBreach;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getDesc() {
        return Desc;
    }

    public void setApptCancelTime(String ApptCancelTime) {
        this.ApptCancelTime = ApptCancelTime;
    }

    public String getApptCancelTime() {
        return ApptCancelTime;
    }

}
