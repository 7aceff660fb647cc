/*
 * Holds one account's profile as plain mutable properties: identity values (ID, LoginID, No),
 * names, contact details, login data, a role list and several integer codes, each with a matching
 * getter and setter. No method validates or converts anything, so every value is stored and
 * returned exactly as given. The field set is the same as Creator's in the fitnessrecords package.
 * Unlike Creator, this class does not implement Serializable, so it cannot pass through Java
 * serialization the way Creator can.
 */
package com.syvavel.landclub.courseBean;

public class Purchaser {

    /**
     * Times are kept as text with no format enforced here, so any parsing or comparison is left to
     * the caller.
     */
    private String CancelTime;
    /**
     * An unset int code reads as 0, which callers cannot tell apart from a received 0.
     */
    private int Category;
    private int DataState;
    private String Email;
    private String ID;
    private String LastLoginTime;
    private String LoginID;
    private String Name;
    private String NickName;
    private String No;
    private String Password;
    private String PhoneNum;
    private String RegisterTime;
    /**
     * RoleList is one string, not a collection, and this class never splits it into roles.
     */
    private String RoleList;
    private int Type;

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return Category;
    }

    public void setDataState(int DataState) {
        this.DataState = DataState;
    }

    public int getDataState() {
        return DataState;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return Email;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getNo() {
        return No;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }

    public void setPhoneNum(String PhoneNum) {
        this.PhoneNum = PhoneNum;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRoleList(String RoleList) {
        this.RoleList = RoleList;
    }

    public String getRoleList() {
        return RoleList;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }
}
