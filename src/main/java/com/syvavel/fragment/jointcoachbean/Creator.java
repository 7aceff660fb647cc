/*
 * A plain holder for a user record: login id, names, phone and email, password, type, category,
 * data state, role list and several times. Unlike the other beans here, it neither extends Result
 * nor implements Serializable. Each field has a setter that stores the value unchanged and a
 * getter that returns it.
 */
package com.syvavel.fragment.jointcoachbean;

public class Creator {
 private String LoginID;
 /**
  * CancelTime, LastLoginTime and RegisterTime are Strings; nothing here parses them or checks
  * their format.
  */
 private String CancelTime;
 /**
  * Type, DataState and Category are bare int codes; this class gives them no meaning and reads
  * them as 0 when unset.
  */
 private int Type;
 private String NickName;
 /**
  * Kept exactly as set and handed back unchanged by getPassword.
  */
 private String Password;
 private int DataState;
 private String No;
 private String PhoneNum;
 private String Name;
 private int Category;
 private String LastLoginTime;
 private String Email;
 private String RegisterTime;
 private String ID;
 /**
  * A single String rather than a collection; this class does not split it into separate roles.
  */
 private String RoleList;

 public void setLoginID(String LoginID) {
  this.LoginID = LoginID;
 }
 public String getLoginID() {
  return this.LoginID;
 }
 public void setCancelTime(String CancelTime) {
  this.CancelTime = CancelTime;
 }
 public String getCancelTime() {
  return this.CancelTime;
 }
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
 public void setDataState(int DataState) {
  this.DataState = DataState;
 }
 public int getDataState() {
  return this.DataState;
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
 public void setLastLoginTime(String LastLoginTime) {
  this.LastLoginTime = LastLoginTime;
 }
 public String getLastLoginTime() {
  return this.LastLoginTime;
 }
 public void setEmail(String Email) {
  this.Email = Email;
 }
 public String getEmail() {
  return this.Email;
 }
 public void setRegisterTime(String RegisterTime) {
  this.RegisterTime = RegisterTime;
 }
 public String getRegisterTime() {
  return this.RegisterTime;
 }
 public void setID(String ID) {
  this.ID = ID;
 }
 public String getID() {
  return this.ID;
 }
 public void setRoleList(String RoleList) {
  this.RoleList = RoleList;
 }
 public String getRoleList() {
  return this.RoleList;
 }
}
