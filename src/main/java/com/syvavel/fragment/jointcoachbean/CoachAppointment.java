/*
 * Holds one coach appointment as private fields with plain accessors and implements Serializable.
 * Serializing an instance also serializes its Aim and Creator fields, so any non-null values there
 * must be serializable too. Times are kept as strings and amounts, states and type codes as ints,
 * all without checks.
 */
package com.syvavel.fragment.jointcoachbean;

import java.io.Serializable;

public class CoachAppointment implements Serializable{

    private Aim Aim;
    private String Originator;
    /**
     * Two accessor pairs reach this one field: isPublic/setPublic and getIsPublic/setIsPublic. A
     * write through either pair is seen by both getters.
     */
    private boolean IsPublic;
    /**
     * The field name is used as written, and its accessors repeat the same spelling.
     */
    private int CoachApptPayPeoleType;
    private String Desc;
    private int BreachAmount;
    private String InvitationCode;
    private String ID;
    private String Place;
    private String Coach;
    private int Category;
    /**
     * Held as an unparsed string like the other time fields.
     */
    private String FailureTime;
    private int PaymentAmount;
    private String BeginTime;
    private Creator Creator;
    private String EndTime;
    private int State;
    private String CreateTime;
    private int SexLimitType;
    private int CreateCategory;
    private String ApptCancelTime;

    public void setPlace(String Place) {
        this.Place = Place;
    }

    public String getPlace() {
        return Place;
    }

    public Aim getAim() {
        return Aim;
    }

    public void setAim(Aim aim) {
        // This setter assigns without "this." because its parameter name differs in case from the
        // field.
        Aim = aim;
    }

    public Creator getCreator() {
        return Creator;
    }

    public void setCreator(Creator creator) {
        Creator = creator;
    }

    public boolean isPublic() {
        return IsPublic;
    }

    public void setPublic(boolean aPublic) {
        IsPublic = aPublic;
    }

    public void setOriginator(String Originator) {
        this.Originator = Originator;
    }

    public String getOriginator() {
        return Originator;
    }

    public void setBreachAmount(int BreachAmount) {
        this.BreachAmount = BreachAmount;
    }

    public int getBreachAmount() {
        return BreachAmount;
    }

    public void setInvitationCode(String InvitationCode) {
        this.InvitationCode = InvitationCode;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    public void setCoach(String Coach) {
        this.Coach = Coach;
    }

    public String getCoach() {
        return Coach;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return Category;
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

    /**
     * Writes the same IsPublic field as setPublic above.
     */
    public void setIsPublic(boolean IsPublic) {
        this.IsPublic = IsPublic;
    }

    public boolean getIsPublic() {
        return IsPublic;
    }

    public void setCoachApptPayPeoleType(int CoachApptPayPeoleType) {
        this.CoachApptPayPeoleType = CoachApptPayPeoleType;
    }

    public int getCoachApptPayPeoleType() {
        return CoachApptPayPeoleType;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setFailureTime(String FailureTime) {
        this.FailureTime = FailureTime;
    }

    public String getFailureTime() {
        return FailureTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setSexLimitType(int SexLimitType) {
        this.SexLimitType = SexLimitType;
    }

    public int getSexLimitType() {
        return SexLimitType;
    }

    public void setCreateCategory(int CreateCategory) {
        this.CreateCategory = CreateCategory;
    }

    public int getCreateCategory() {
        return CreateCategory;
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
