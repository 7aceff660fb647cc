/*
 * Serializable holder for one member grade: its name, integer grade and state, a description, the
 * service list kept as one String, and the enable, create and disable times kept as Strings. Every
 * field has a plain getter and setter with no checks, so null strings and any int value are stored
 * exactly as given. Being Serializable lets it be put into a Bundle or Intent extra.
 */
package com.syvavel.landclub.personalbean;

import java.io.Serializable;

/** 会员等级 */
public class AssoGrade implements Serializable
{
	private String Name; // 等级名称
	/**
	 * The list is held as a single String, not a parsed collection, so callers must split or parse
	 * it themselves.
	 */
	private String ServiceAssoGradeCostList; // 等级对应可用服务项目清单
	private int Grade; // 等级标识
	private int State; // 状态
	/**
	 * Times are raw Strings with no parsing, so their format is whatever the source supplies.
	 */
	private String EnableTime; // 生效时间
	private String CreateTime; // 创建时间
	private String ID; // id
	private String DisableTime; // 作废时间
	private String Describe; // 等级描述

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public String getName()
	{
		return this.Name;
	}

	public void setServiceAssoGradeCostList(String ServiceAssoGradeCostList)
	{
		this.ServiceAssoGradeCostList = ServiceAssoGradeCostList;
	}

	public String getServiceAssoGradeCostList()
	{
		return this.ServiceAssoGradeCostList;
	}

	public void setGrade(int Grade)
	{
		this.Grade = Grade;
	}

	public int getGrade()
	{
		return this.Grade;
	}

	public void setState(int State)
	{
		this.State = State;
	}

	public int getState()
	{
		return this.State;
	}

	public void setEnableTime(String EnableTime)
	{
		this.EnableTime = EnableTime;
	}

	public String getEnableTime()
	{
		return this.EnableTime;
	}

	public void setCreateTime(String CreateTime)
	{
		this.CreateTime = CreateTime;
	}

	public String getCreateTime()
	{
		return this.CreateTime;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public String getID()
	{
		return this.ID;
	}

	public void setDisableTime(String DisableTime)
	{
		this.DisableTime = DisableTime;
	}

	public String getDisableTime()
	{
		return this.DisableTime;
	}

	public void setDescribe(String Describe)
	{
		this.Describe = Describe;
	}

	public String getDescribe()
	{
		return this.Describe;
	}
}
