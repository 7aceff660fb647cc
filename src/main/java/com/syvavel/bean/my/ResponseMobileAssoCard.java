/*
 * Holds one member card summary as a plain bean: name, remaining currency, remaining count and
 * validity date, with a getter and setter for each and no checks.
 */
package com.syvavel.bean.my;

public class ResponseMobileAssoCard
{

	private double RestCurrency;
	/**
	 * The validity date stays a string; it is neither parsed nor compared here.
	 */
	private String ValidityDate;
	private String Name;
	private int RestTimes;

	public double getRestCurrency()
	{
		return RestCurrency;
	}

	public void setRestCurrency(double restCurrency)
	{
		this.RestCurrency = restCurrency;
	}

	public void setValidityDate(String ValidityDate)
	{
		this.ValidityDate = ValidityDate;
	}

	public String getValidityDate()
	{
		return ValidityDate;
	}

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public String getName()
	{
		return Name;
	}

	public void setRestTimes(int RestTimes)
	{
		this.RestTimes = RestTimes;
	}

	public int getRestTimes()
	{
		return RestTimes;
	}

}
