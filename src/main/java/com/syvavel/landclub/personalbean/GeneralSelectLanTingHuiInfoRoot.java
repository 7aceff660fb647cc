/*
 * Reply wrapper for the club information query. It carries a LandTingHuiInfo object and a
 * ReturnData String alongside the fields inherited from Result, each with a plain getter and
 * setter.
 */
package com.syvavel.landclub.personalbean;

import com.syvavel.bean.Result;

/** 查询会所信息
 * */
public class GeneralSelectLanTingHuiInfoRoot extends Result
{
	private LandTingHuiInfo LandTingHuiInfo; // 会所信息
	private String ReturnData; // 返回数据

	public void setLandTingHuiInfo(LandTingHuiInfo LandTingHuiInfo)
	{
		this.LandTingHuiInfo = LandTingHuiInfo;
	}

	public LandTingHuiInfo getLandTingHuiInfo()
	{
		return this.LandTingHuiInfo;
	}

	public void setReturnData(String ReturnData)
	{
		this.ReturnData = ReturnData;
	}

	public String getReturnData()
	{
		return this.ReturnData;
	}
}
