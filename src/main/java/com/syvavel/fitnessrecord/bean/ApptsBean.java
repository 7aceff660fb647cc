/*
 * Holds one appointment as plain properties on top of Result: the member's profile, the
 * appointment's times, state and amounts, payment and cancellation flags, a linked fitness record
 * and the coach's contact details. Each getter returns its field and each setter overwrites it,
 * with no checks, copying or derived values. The Appts list holds further ApptsBean objects, so
 * one instance can carry nested appointments of the same shape.
 */
package com.syvavel.fitnessrecord.bean;

import com.syvavel.bean.Result;

import java.util.List;

public class ApptsBean extends Result{


    /**
     * Boxed Integer, so it stays null when unset; unboxing getAge() into an int then throws
     * NullPointerException.
     */
    private Integer Age;
    private String Aim;
    private String ApptId;
    private String AssoID;
    private String HXId;
    private String HeadPhotoPath;
    private String NickName;
    private String No;
    private String PhoneNum;
    /**
     * Boxed Boolean read through isMale, which returns null rather than false when unset, so if
     * (bean.isMale()) throws on unboxing.
     */
    private Boolean IsMale;
    /**
     * Primitive int and boolean fields default to 0 and false, so an unset value cannot be told
     * apart from an explicit 0 or false.
     */
    private int BreachAmount;
    private int State;
    private String CoachApptId;
    /**
     * Shares its accessor stem with BreachAmount: isBreachAmount and setBreachAmount(boolean)
     * reach this flag, while getBreachAmount and setBreachAmount(int) reach the int, so the
     * argument type picks which field a setBreachAmount call writes.
     */
    private boolean IsBreachAmount;
    /**
     * Starts null; setAppts stores the caller's list reference, so later changes to that list show
     * through getAppts, and elements may hold their own Appts lists.
     */
    private List<ApptsBean> Appts;

    /**
     * HaveFitnessRecord, FitnessRecordID and FitnessRecordState are set independently; nothing
     * here keeps the flag and the ID consistent.
     */
    private boolean HaveFitnessRecord;
    private String FitnessRecordID;
    private int FitnessRecordState;
    private int Category;
    /**
     * Times are raw strings with no parsing or check that BeginTime precedes EndTime, so any
     * comparison must parse them first.
     */
    private String BeginTime;
    private String EndTime;
    private String Describe;
    private String ApptCancelTime;
    private String CreateTime;
    private String AnotherAssociatorName;
    private int AnotherApptState;
    private int Amount;
    /**
     * This flag and IsTreat use isIs- and setIs-prefixed accessors, unlike IsBreachAmount and
     * IsMale, whose accessors drop the Is.
     */
    private boolean IsRefundBreach;
    private int PayMethod;
    private boolean IsTreat;
    private String PayAssoID;
    private String PayAssoName;
    /**
     * Three cancellation flags held side by side; none is derived from State or from the others,
     * so each must be set on its own.
     */
    private boolean NeedOperateCancelApplay;
    private boolean CanCancel;
    private boolean CanApplyCancel;
    private String AnotherAssociatorID;

    /**
     * Coach fields parallel the member's HXId, HeadPhotoPath, NickName and PhoneNum, each with its
     * own accessor pair.
     */
    private String CoachHXID;
    private String CoachHeadPath;
    private String CoachID;
    private String CoachName;
    private String CoachPhoneNum;

    public boolean isBreachAmount() {
        return IsBreachAmount;
    }

    /**
     * A boolean argument lands here; an int argument binds to the overload further down, which
     * writes BreachAmount instead.
     */
    public void setBreachAmount(boolean breachAmount) {
        IsBreachAmount = breachAmount;
    }

    public List<ApptsBean> getAppts() {
        return Appts;
    }

    public void setAppts(List<ApptsBean> appts) {
        Appts = appts;
    }

    public String getFitnessRecordID() {
        return FitnessRecordID;
    }

    public void setFitnessRecordID(String fitnessRecordID) {
        FitnessRecordID = fitnessRecordID;
    }

    public boolean isHaveFitnessRecord() {
        return HaveFitnessRecord;
    }

    public void setHaveFitnessRecord(boolean haveFitnessRecord) {
        HaveFitnessRecord = haveFitnessRecord;
    }

    public int getFitnessRecordState() {
        return FitnessRecordState;
    }

    public void setFitnessRecordState(int fitnessRecordState) {
        FitnessRecordState = fitnessRecordState;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getApptId() {
        return ApptId;
    }

    public void setApptId(String ApptId) {
        // The parameter shadows the field, so this. is what sends the value to the field; without
        // it the parameter would be assigned to itself and the field would stay unchanged. The
        // same holds in every setter whose parameter keeps the field's exact name.
        this.ApptId = ApptId;
    }

    public String getCoachApptId() {
        return CoachApptId;
    }

    public void setCoachApptId(String CoachApptId) {
        this.CoachApptId = CoachApptId;
    }

    public String getAssoID() {
        return AssoID;
    }

    public void setAssoID(String AssoID) {
        this.AssoID = AssoID;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getBreachAmount() {
        return BreachAmount;
    }

    public void setBreachAmount(int BreachAmount) {
        this.BreachAmount = BreachAmount;
    }

    public Integer getAge() {
        return Age;
    }

    public void setAge(Integer age) {
        Age = age;
    }

    public Boolean isMale() {
        return IsMale;
    }

    /**
     * Accepts null, which isMale then returns unchanged.
     */
    public void setMale(Boolean male) {
        IsMale = male;
    }

    public String getAim() {
        return Aim;
    }

    public void setAim(String Aim) {
        this.Aim = Aim;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String PhoneNum) {
        this.PhoneNum = PhoneNum;
    }

    public String getHXId() {
        return HXId;
    }

    public void setHXId(String HXId) {
        this.HXId = HXId;
    }

    public String getHeadPhotoPath() {
        return HeadPhotoPath;
    }

    public void setHeadPhotoPath(String HeadPhotoPath) {
        this.HeadPhotoPath = HeadPhotoPath;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getApptCancelTime() {
        return ApptCancelTime;
    }

    public void setApptCancelTime(String ApptCancelTime) {
        this.ApptCancelTime = ApptCancelTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getAnotherAssociatorName() {
        return AnotherAssociatorName;
    }

    public void setAnotherAssociatorName(String AnotherAssociatorName) {
        this.AnotherAssociatorName = AnotherAssociatorName;
    }

    public int getAnotherApptState() {
        return AnotherApptState;
    }

    public void setAnotherApptState(int AnotherApptState) {
        this.AnotherApptState = AnotherApptState;
    }

    /**
     * Plain int with no unit or range check; negative values are stored as given.
     */
    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public boolean isIsRefundBreach() {
        return IsRefundBreach;
    }

    public void setIsRefundBreach(boolean IsRefundBreach) {
        this.IsRefundBreach = IsRefundBreach;
    }

    /**
     * A raw int code; nothing here limits it to a set of values.
     */
    public int getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(int PayMethod) {
        this.PayMethod = PayMethod;
    }

    public boolean isIsTreat() {
        return IsTreat;
    }

    public void setIsTreat(boolean IsTreat) {
        this.IsTreat = IsTreat;
    }

    public String getPayAssoID() {
        return PayAssoID;
    }

    public void setPayAssoID(String PayAssoID) {
        this.PayAssoID = PayAssoID;
    }

    public String getPayAssoName() {
        return PayAssoName;
    }

    public void setPayAssoName(String PayAssoName) {
        this.PayAssoName = PayAssoName;
    }

    public boolean isNeedOperateCancelApplay() {
        return NeedOperateCancelApplay;
    }

    public void setNeedOperateCancelApplay(boolean NeedOperateCancelApplay) {
        this.NeedOperateCancelApplay = NeedOperateCancelApplay;
    }

    public boolean isCanCancel() {
        return CanCancel;
    }

    public void setCanCancel(boolean CanCancel) {
        this.CanCancel = CanCancel;
    }

    public boolean isCanApplyCancel() {
        return CanApplyCancel;
    }

    public void setCanApplyCancel(boolean CanApplyCancel) {
        this.CanApplyCancel = CanApplyCancel;
    }

    public String getAnotherAssociatorID() {
        return AnotherAssociatorID;
    }

    public void setAnotherAssociatorID(String AnotherAssociatorID) {
        this.AnotherAssociatorID = AnotherAssociatorID;
    }

    public String getCoachHXID() {
        return CoachHXID;
    }

    public void setCoachHXID(String CoachHXID) {
        this.CoachHXID = CoachHXID;
    }

    public String getCoachHeadPath() {
        return CoachHeadPath;
    }

    public void setCoachHeadPath(String CoachHeadPath) {
        this.CoachHeadPath = CoachHeadPath;
    }

    public String getCoachID() {
        return CoachID;
    }

    public void setCoachID(String CoachID) {
        this.CoachID = CoachID;
    }

    public String getCoachName() {
        return CoachName;
    }

    public void setCoachName(String CoachName) {
        this.CoachName = CoachName;
    }

    public String getCoachPhoneNum() {
        return CoachPhoneNum;
    }

    public void setCoachPhoneNum(String CoachPhoneNum) {
        this.CoachPhoneNum = CoachPhoneNum;
    }
}
