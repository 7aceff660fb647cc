/*
 * Holds one member's profile as plain fields, each with a getter and a setter that do no checks or
 * conversions. The fields cover identity and contact strings, body measures, account figures,
 * social counts and several flags. Dates and times are kept as raw strings and codes as bare ints,
 * so any parsing of those values, or meaning given to them, belongs to the code that reads them.
 * An instance is filled one field at a time, and any field never set stays null, 0, 0.0 or false.
 */
package com.syvavel.bean.memberdtail;

/**
 * @Description: 获取会员信息
 */

public class ResponseAssociator {

    /**
     * ID and PhoneNum are plain strings, and nothing here checks their format or whether they are
     * present.
     */
    private String ID;
    private String PhoneNum;
    private String Name;
    private String NickName;
    private boolean IsMale;
    /**
     * Weight is the only double among the body measures, so a fractional value such as 62.5 is
     * kept. Height and BodyFatRate are ints and hold whole numbers only.
     */
    private double Weight;
    private int Height;
    private String BackgroundPath;
    private String HeadPath;
    /**
     * Birthday stays a string, and BirthdayType is a separate int code kept beside it. Nothing
     * here enforces any link between the two.
     */
    private String Birthday;
    private int BirthdayType;
    /**
     * Category, BirthdayType and State are bare int codes. No constants or range checks limit them
     * here, and 0 is also their unset value.
     */
    private int Category;
    private int BodyFatRate;
    /**
     * FreezeAmount and Balance are ints, so they cannot hold a fractional amount.
     */
    private int FreezeAmount;
    private String FitNessAim;
    private int HeartRate;
    private String HXID;
    private String HXPassword;
    /**
     * RegistTime and DueDate are kept as strings, so they must be parsed before they can be
     * ordered or compared as dates.
     */
    private String RegistTime;
    /**
     * AttentionNum and FansNum are counts stored as given, and nothing here recomputes them from
     * any list.
     */
    private int AttentionNum;
    private int FansNum;
    private boolean IsCoach;
    private String Describe;
    private int Balance;
    /**
     * Cards is a single string, not a collection.
     */
    private String Cards;
    private boolean IsBanSpeech;
    private String GradeName;
    private String DueDate;
    private String Signature;
    private int State;

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return NickName;
    }

    public String getBackgroundPath() {
        return BackgroundPath;
    }

    /**
     * The field is assigned without this because the parameter is named backgroundPath and does
     * not shadow BackgroundPath.
     */
    public void setBackgroundPath(String backgroundPath) {
        BackgroundPath = backgroundPath;
    }

    public void setFitNessAim(String FitNessAim) {
        this.FitNessAim = FitNessAim;
    }

    public String getFitNessAim() {
        return FitNessAim;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public String getSignature() {
        return Signature;
    }

    public void setFreezeAmount(int FreezeAmount) {
        this.FreezeAmount = FreezeAmount;
    }

    public int getFreezeAmount() {
        return FreezeAmount;
    }

    public void setBodyFatRate(int BodyFatRate) {
        this.BodyFatRate = BodyFatRate;
    }

    public int getBodyFatRate() {
        return BodyFatRate;
    }

    public void setHXID(String HXID) {
        this.HXID = HXID;
    }

    public String getHXID() {
        return HXID;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getBirthday() {
        return Birthday;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public void setHeadPath(String HeadPath) {
        this.HeadPath = HeadPath;
    }

    public String getHeadPath() {
        return HeadPath;
    }

    public void setHeartRate(int HeartRate) {
        this.HeartRate = HeartRate;
    }

    public int getHeartRate() {
        return HeartRate;
    }

    public void setHXPassword(String HXPassword) {
        this.HXPassword = HXPassword;
    }

    public String getHXPassword() {
        return HXPassword;
    }

    public void setRegistTime(String RegistTime) {
        this.RegistTime = RegistTime;
    }

    public String getRegistTime() {
        return RegistTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setIsCoach(boolean IsCoach) {
        this.IsCoach = IsCoach;
    }

    /**
     * The boolean getters use the get prefix rather than is, as getIsMale and getIsBanSpeech also
     * do.
     */
    public boolean getIsCoach() {
        return IsCoach;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setBalance(int Balance) {
        this.Balance = Balance;
    }

    public int getBalance() {
        return Balance;
    }

    public void setCards(String Cards) {
        this.Cards = Cards;
    }

    public String getCards() {
        return Cards;
    }

    public void setIsBanSpeech(boolean IsBanSpeech) {
        this.IsBanSpeech = IsBanSpeech;
    }

    public boolean getIsBanSpeech() {
        return IsBanSpeech;
    }

    public void setDueDate(String DueDate) {
        this.DueDate = DueDate;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setIsMale(boolean IsMale) {
        this.IsMale = IsMale;
    }

    public boolean getIsMale() {
        return IsMale;
    }

    public void setBirthdayType(int BirthdayType) {
        this.BirthdayType = BirthdayType;
    }

    public int getBirthdayType() {
        return BirthdayType;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public int getHeight() {
        return Height;
    }

    public void setPhoneNum(String PhoneNum) {
        this.PhoneNum = PhoneNum;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setAttentionNum(int AttentionNum) {
        this.AttentionNum = AttentionNum;
    }

    public int getAttentionNum() {
        return AttentionNum;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return Category;
    }

    public void setFansNum(int FansNum) {
        this.FansNum = FansNum;
    }

    public int getFansNum() {
        return FansNum;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getState() {
        return State;
    }

}
