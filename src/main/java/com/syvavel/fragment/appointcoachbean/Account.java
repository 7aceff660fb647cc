/*
 * Holds one account record: its owning User, an ID, a balance, a frozen amount and a due date,
 * each read and written through a plain getter and setter with no checks.
 */
package com.syvavel.fragment.appointcoachbean;

import com.syvavel.landclub.loginbean.User;

import java.io.Serializable;

public class Account implements Serializable {

	private User User;//*账户拥有者
	private String ID;//*账户ID
	private double Balance;//账户余额
	private int FreezeAmount;//冻结金额
	private String DueDate;//到期时间
	public User getUser() {
		return User;
	}
	/**
	 * Assigns the field that shares its name with the User type. Serializing an Account that has a
	 * non-null owner needs User to be Serializable too.
	 */
	public void setUser(User user) {
		User = user;
	}
	public int getFreezeAmount() {
		return FreezeAmount;
	}
	public void setFreezeAmount(int freezeAmount) {
		FreezeAmount = freezeAmount;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}
	public void setBalance(double Balance) {
		this.Balance = Balance;
	}
	public double getBalance() {
		return Balance;
	}
	public void setDueDate(String DueDate) {
		this.DueDate = DueDate;
	}
	public String getDueDate() {
		return DueDate;
	}
}
