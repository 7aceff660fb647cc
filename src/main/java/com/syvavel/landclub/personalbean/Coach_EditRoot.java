/*
 * Reply wrapper for a coach edit; PersonalSignActivity reads getCoach().getSignature() from it
 * when the result type is 1.
 */
package com.syvavel.landclub.personalbean;

import com.syvavel.bean.Result;
import com.syvavel.fragment.appointcoachbean.Coach;

/** 修改教练的对象 */
public class Coach_EditRoot extends Result
{
	private Coach Coach; // Coach

	public void setCoach(Coach Coach)
	{
		this.Coach = Coach;
	}

	public Coach getCoach()
	{
		return this.Coach;
	}
}
