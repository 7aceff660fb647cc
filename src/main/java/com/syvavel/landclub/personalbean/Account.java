/*
 * Plain holder for an account: an integer balance, the owning User, an id and an expiry string,
 * each with a getter and setter that store or return the value as given.
 */
package com.syvavel.landclub.personalbean;

import com.syvavel.landclub.loginbean.User;

/** 账户信息 */
public class Account
{
	private int Balance; // 账户余额
	private User User ;// 账户人
	private String ID; //id
	private String DueDate; //过期时间

	public void setUser(User User)
	{
		this.User = User;
	}

	public User getUser()
	{
		return this.User;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public String getID()
	{
		return this.ID;
	}

	public void setBalance(int Balance)
	{
		this.Balance = Balance;
	}

	public int getBalance()
	{
		return this.Balance;
	}

	public void setDueDate(String DueDate)
	{
		this.DueDate = DueDate;
	}

	public String getDueDate()
	{
		return this.DueDate;
	}
}
