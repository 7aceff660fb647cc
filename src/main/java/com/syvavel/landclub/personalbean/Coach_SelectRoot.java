/*
 * Reply wrapper for a coach lookup, carrying the returned Coach next to the fields inherited from
 * Result.
 */
package com.syvavel.landclub.personalbean;

import com.syvavel.bean.Result;
import com.syvavel.fragment.appointcoachbean.Coach;

/** 根属性_查询教练的对象 */
public class Coach_SelectRoot extends Result
{
	private Coach Coach; // Coach对象

	public void setCoach(Coach Coach)
	{
		this.Coach = Coach;
	}

	public Coach getCoach()
	{
		return this.Coach;
	}
}
