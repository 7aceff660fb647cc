/*
 * Holds one appointment record as private fields with plain getters and setters. Nothing is
 * validated or converted: times stay strings, amounts and type codes stay ints, and a nested
 * Creator is held by reference.
 */
package com.syvavel.fragment.jointcoachbean;

public class Appointment {
    /**
     * Field names are capitalized and reuse type names, as in "Creator Creator", so each setter
     * needs "this." to reach the field.
     */
    private int Category;
    private int State;

    private Creator Creator;
    private String Associator;
    private int BreachAmount;
    private String No;
    private String Coach;
    private int PaymentType;
    private int PayPeopleType;
    private int PaymentAmount;
    /**
     * All time values are kept as unparsed strings; any parsing or comparison happens in the
     * caller.
     */
    private String BeginTime;
    private String CreateTime;
    /**
     * The getter for this flag is named getIsRefundBreach rather than isIsRefundBreach, and
     * callers must use that name.
     */
    private boolean IsRefundBreach;
    private String ID;
    private String EndTime;
    private String Desc;
    private String ApptCancelTime;

    public void setCreator(Creator Creator) {
        // The parameter shadows the field, so without "this." the assignment would only overwrite
        // the parameter.
        this.Creator = Creator;
    }

    public Creator getCreator() {
        return Creator;
    }

    public void setAssociator(String Associator) {
        this.Associator = Associator;
    }

    public String getAssociator() {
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

    public void setCoach(String Coach) {
        this.Coach = Coach;
    }

    public String getCoach() {
        return Coach;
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

    /**
     * Returns false when the flag was never set, because boolean fields default to false.
     */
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
