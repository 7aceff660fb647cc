/*
 * Serializable profile of the account that created a booking or fitness record, with the same
 * fifteen fields as Purchaser, each exposed through a plain getter and setter. No accessor
 * validates, copies or converts its value. Both Appointment and FitnessRecord hold a Creator, so
 * these fields are written along with either of them under Java serialization.
 */
package com.syvavel.landclub.fitnessrecords;

import java.io.Serializable;

public class Creator implements Serializable {

    /**
     * All fields are non-transient, so Java serialization writes every one of them, including text
     * fields that are still null.
     */
    private String LoginID;
    private String CancelTime;
    /**
     * Type, DataState and Category are bare int codes whose meanings this class does not define; 0
     * is both the default and a possible value.
     */
    private int Type;
    private String NickName;
    private String Password;
    private int DataState;
    private String No;
    private String PhoneNum;
    private String Name;
    private int Category;
    /**
     * Login, register and cancel times are stored as unparsed text.
     */
    private String LastLoginTime;
    private String Email;
    private String RegisterTime;
    private String ID;
    /**
     * RoleList is a single string, and nothing here parses it into separate roles.
     */
    private String RoleList;

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return Type;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }

    public void setDataState(int DataState) {
        this.DataState = DataState;
    }

    public int getDataState() {
        return DataState;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getNo() {
        return No;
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

    public void setCategory(int Category) {
        this.Category = Category;
    }

    public int getCategory() {
        return Category;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getEmail() {
        return Email;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }

    public void setRoleList(String RoleList) {
        this.RoleList = RoleList;
    }

    public String getRoleList() {
        return RoleList;
    }

}
