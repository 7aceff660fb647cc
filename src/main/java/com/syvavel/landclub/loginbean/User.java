/*
 * Holds one account's login profile as a plain serializable bean. It has string identifiers and
 * contact details, string-typed timestamps, three int codes and a list of roles. Each value has a
 * matching setter and getter, and neither checks its input.
 */
package com.syvavel.landclub.loginbean;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
	 
	 /**
	  * CancelTime, LastLoginTime and RegisterTime are all kept as raw strings, so this class never
	  * parses them or checks their format.
	  */
	 private String CancelTime ;
	 private String LoginID ;
	 /**
	  * Type, DataState and Category are primitive ints, so a value that was never set reads back
	  * as 0, not null.
	  */
	 private int Type ;
	 private String NickName ;
	 private String Password ;
	 private int DataState ;
	 private String No ;
	 private String PhoneNum ;
	 private String Name ;
	 private int Category ;
	 private String LastLoginTime ;
	 private String Email ;
	 private String RegisterTime ;
	 private String ID ;
	 private List<Role> RoleList ;
	 
	 public void setLoginID(String loginID) {
		LoginID = loginID;
	 }
	 public String getLoginID() {
		return LoginID;
	}
	 public void setCancelTime(String cancelTime) {
		CancelTime = cancelTime;
	 }
	 public String getCancelTime() {
		return CancelTime;
	}
	 
	 
	 public void setType(int type) {
		Type = type;
	 }
	 public int getType() {
		return Type;
	}
	 
	 public void setNickName(String nickName) {
		NickName = nickName;
	 }
	 public String getNickName() {
		return NickName;
	}
	 
	 public void setPassword(String password) {
		Password = password;
	 }
	 public String getPassword() {
		return Password;
	}
	 
	 public void setDataState(int dataState) {
		DataState = dataState;
	 }
	 public int getDataState() {
		return DataState;
	}
	 
	 public void setNo(String no) {
		No = no;
	 }
	 public String getNo() {
		return No;
	}
	 
	 public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	 }
	 public String getPhoneNum() {
		return PhoneNum;
	}
	 
	 public void setName(String name) {
		Name = name;
	 }
	 public String getName() {
		return Name;
	}
	 
	 public void setCategory(int category) {
		Category = category;
	 }
	 public int getCategory() {
		return Category;
	}
	 
	 public void setLastLoginTime(String lastLoginTime) {
		LastLoginTime = lastLoginTime;
	 }
	 public String getLastLoginTime() {
		return LastLoginTime;
	}
	 
	 public void setEmail(String email) {
		Email = email;
	 }
	 public String getEmail() {
		return Email;
	}
	 
	 public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	 }
	 public String getRegisterTime() {
		return RegisterTime;
	}
	 
	 
	 
	 /**
	  * The fields start with capitals, so the parameter is named iD and the assignment needs no
	  * this qualifier.
	  */
	 public void setID(String iD) {
		ID = iD;
	 }
	 public String getID() {
		return ID;
	}

	/**
	 * Stores the given list reference itself, not a copy, so later changes to that list show
	 * through getRoleList; null is stored as is.
	 */
	public void setRoleList(List<Role> roleList) {
		RoleList = roleList;
	}

	public List<Role> getRoleList() {
		return RoleList;
	}
	 
}
