/*
 * Holds one user profile beside the inherited Result fields: account and login data, body
 * measurements, association membership and photo references, each in a plain field with a setter
 * and getter. It extends Result, whose Type field is read and written through setType and getType,
 * and it implements Serializable. Nothing here validates or derives values. Each accessor touches
 * exactly one field, and two accessor pairs share the same field.
 */
package com.syvavel.landclub.loginbean;

import com.syvavel.bean.Result;
import com.syvavel.fragment.appointcoachbean.Account;
import com.syvavel.fragment.appointcoachbean.BackgroundPhoto;
import com.syvavel.landclub.personalbean.AssoGrade;

import java.io.Serializable;
import java.util.List;

/**
 * User ( & Permission Management)
 * (Associator)
 */

public class Associator extends Result implements Serializable {
    /**
     * Cards
     */
    private List<String> Cards;
    /**
     * User Cancellation Time
     */
    private String CancelTime;
    // User Type: the inherited Result.Type
    /**
     * Nickname
     */
    private String NickName;
    /**
     * Password
     */
    private String Password;
    /**
     * Account
     */
    private Account Account;
    /**
     * data state
     */
    private int DataState;
    /**
     * IdentityPicture
     */
    private String VerifyPhoto;
    /**
     * Signature
     */
    private String Signature;
    /**
     * Association Rating
     */
    private AssoGrade AssoGrade;
    /**
     * BodyFatRate
     */
    private int BodyFatRate;
    /**
     * Birthday
     */
    private String Birthday;
    /**
     * Last Login Time
     */
    private String LastLoginTime;
    /**
     * Weight
     */
    private double Weight;
    /**
     * Register Time
     */
    private String RegisterTime;
    /**
     * HeartRate
     */
    private int HeartRate;
    /**
     * HasComed
     */
    private boolean HasComed;
    /**
     * Id
     */
    private String ID;
    /**
     * IsCoach
     */
    private boolean IsCoach;
    /**
     * Association State
     */
    private int AssoState;
    /**
     * Login Account
     */
    private String LoginID;
    /**
     * Goal
     */
    private Aim Aim;
    /**
     * Whether Banned From Speaking
     */
    private boolean IsBanSpeech;
    /**
     * Gender
     */
    private boolean IsMale;
    /**
     * Birthday Type
     */
    private int BirthdayType;
    /**
     * IsBindVerifyPhoto
     */
    private boolean IsBindVerifyPhoto;
    /**
     * Height
     */
    private int Height;
    /**
     * Number
     */
    private String No;
    /**
     * PhoneNum
     */
    private String PhoneNum;
    /**
     * Association Type
     */
    private int AssoCategory;
    /**
     * Name
     */
    private String Name;
    /**
     * UserType
     */
    private int Category;
    /**
     * Description
     */
    private String AssoDescribe;
    /**
     * Email
     */
    private String Email;
    /**
     * HeadPhoto
     */
    private HeadPhoto HeadPhoto;

    /**
     * BackgroundPhoto has its getter and setter at the end of the class. Java serialization of an
     * Associator only succeeds if every non-null object field holds a Serializable object,
     * including this one and Account, AssoGrade and Aim. HeadPhoto is declared Serializable.
     */
    private BackgroundPhoto BackgroundPhoto;
    /**
     * RoleList
     */
    private String RoleList;

    /**
     * Returns the stored list itself, so a caller that adds to it or removes from it changes this
     * Associator's Cards. setCards keeps the caller's list by reference in the same way.
     */
    public List<String> getCards() {
        return Cards;
    }

    public void setCards(List<String> cards) {
        Cards = cards;
    }

    /**
     * isBanSpeech and setBanSpeech read and write the same IsBanSpeech field as getIsBanSpeech and
     * setIsBanSpeech, so each pair sees the other's changes.
     */
    public boolean isBanSpeech() {
        return IsBanSpeech;
    }

    public void setBanSpeech(boolean banSpeech) {
        IsBanSpeech = banSpeech;
    }

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public String getCancelTime() {
        return this.CancelTime;
    }

    /**
     * Writes the inherited Result.Type, which is separate from this class's own Category field, so
     * setting one leaves the other unchanged.
     */
    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return this.Type;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return this.NickName;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return this.Password;
    }

    public void setAccount(Account Account) {
        this.Account = Account;
    }

    public Account getAccount() {
        return this.Account;
    }

    public void setDataState(int DataState) {
        this.DataState = DataState;
    }

    public int getDataState() {
        return this.DataState;
    }

    public void setVerifyPhoto(String VerifyPhoto) {
        this.VerifyPhoto = VerifyPhoto;
    }

    public String getVerifyPhoto() {
        return this.VerifyPhoto;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public String getSignature() {
        return this.Signature;
    }

    public void setAssoGrade(AssoGrade AssoGrade) {
        this.AssoGrade = AssoGrade;
    }

    public AssoGrade getAssoGrade() {
        return this.AssoGrade;
    }

    public void setBodyFatRate(int BodyFatRate) {
        this.BodyFatRate = BodyFatRate;
    }

    public int getBodyFatRate() {
        return this.BodyFatRate;
    }

    /**
     * Birthday is a free String and BirthdayType is a separate int, and nothing here reads one to
     * interpret the other.
     */
    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getBirthday() {
        return this.Birthday;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getLastLoginTime() {
        return this.LastLoginTime;
    }

    /**
     * Weight is a double while Height, HeartRate and BodyFatRate are ints, so only Weight can
     * carry a fractional part.
     */
    public void setWeight(double Weight) {
        this.Weight = Weight;
    }

    public double getWeight() {
        return this.Weight;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public String getRegisterTime() {
        return this.RegisterTime;
    }

    public void setHeartRate(int HeartRate) {
        this.HeartRate = HeartRate;
    }

    public int getHeartRate() {
        return this.HeartRate;
    }

    public void setHasComed(boolean HasComed) {
        this.HasComed = HasComed;
    }

    /**
     * getHasComed, getIsCoach and getIsBanSpeech use the get prefix for booleans. JavaBeans
     * introspection only treats an is prefix as a boolean getter, so these accessors are not
     * matched to their setters as boolean properties.
     */
    public boolean getHasComed() {
        return this.HasComed;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setIsCoach(boolean IsCoach) {
        this.IsCoach = IsCoach;
    }

    public boolean getIsCoach() {
        return this.IsCoach;
    }

    /**
     * AssoState and DataState are plain ints with no range checked here. Any int is stored as
     * given, and both read 0 until set.
     */
    public void setAssoState(int AssoState) {
        this.AssoState = AssoState;
    }

    public int getAssoState() {
        return this.AssoState;
    }

    /**
     * LoginID, ID and No are three separate Strings, and nothing here keeps them in step or
     * derives one from another.
     */
    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public String getLoginID() {
        return this.LoginID;
    }

    public void setAim(Aim Aim) {
        this.Aim = Aim;
    }

    public Aim getAim() {
        return this.Aim;
    }

    public void setIsBanSpeech(boolean IsBanSpeech) {
        this.IsBanSpeech = IsBanSpeech;
    }

    public boolean getIsBanSpeech() {
        return this.IsBanSpeech;
    }

    public void setIsMale(boolean IsMale) {
        this.IsMale = IsMale;
    }

    /**
     * Because the getter is named isIsMale, JavaBeans introspection sees a property called isMale,
     * and the setter setIsMale matches that name.
     */
    public boolean isIsMale() {
        return this.IsMale;
    }

    public void setBirthdayType(int BirthdayType) {
        this.BirthdayType = BirthdayType;
    }

    public int getBirthdayType() {
        return this.BirthdayType;
    }

    /**
     * IsBindVerifyPhoto is set on its own and is not updated when setVerifyPhoto runs, so the flag
     * and the photo string can disagree.
     */
    public void setIsBindVerifyPhoto(boolean IsBindVerifyPhoto) {
        this.IsBindVerifyPhoto = IsBindVerifyPhoto;
    }

    public boolean getIsBindVerifyPhoto() {
        return this.IsBindVerifyPhoto;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public int getHeight() {
        return this.Height;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getNo() {
        return this.No;
    }

    public void setPhoneNum(String PhoneNum) {
        this.PhoneNum = PhoneNum;
    }

    public String getPhoneNum() {
        return this.PhoneNum;
    }

    /**
     * AssoCategory and Category are two separate ints, and Category is also separate from the
     * inherited Type, so each setter changes only its own field.
     */
    public void setAssoCategory(int AssoCategory) {
        this.AssoCategory = AssoCategory;
    }

    public int getAssoCategory() {
        return this.AssoCategory;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return this.Name;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return this.Category;
    }

    public void setAssoDescribe(String AssoDescribe) {
        this.AssoDescribe = AssoDescribe;
    }

    public String getAssoDescribe() {
        return this.AssoDescribe;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return this.Email;
    }

    /**
     * Stores the HeadPhoto reference as given, so later changes to that HeadPhoto object show
     * through this Associator.
     */
    public void setHeadPhoto(HeadPhoto HeadPhoto) {
        this.HeadPhoto = HeadPhoto;
    }

    public HeadPhoto getHeadPhoto() {
        return this.HeadPhoto;
    }

    /**
     * RoleList is a single String rather than a list of Role objects, and nothing here parses it.
     */
    public void setRoleList(String RoleList) {
        this.RoleList = RoleList;
    }

    public String getRoleList() {
        return this.RoleList;
    }

    public BackgroundPhoto getBackgroundPhoto() {
        return BackgroundPhoto;
    }

    public void setBackgroundPhoto(BackgroundPhoto backgroundPhoto) {
        BackgroundPhoto = backgroundPhoto;
    }
}
