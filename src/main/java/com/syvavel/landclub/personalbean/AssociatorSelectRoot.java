/*
 * Reply wrapper for a member lookup that adds the returned Associator to the fields inherited from
 * Result.
 */
package com.syvavel.landclub.personalbean;

import com.syvavel.bean.Result;
import com.syvavel.landclub.loginbean.Associator;

/** 根属性-查看会员资料 */
public class AssociatorSelectRoot extends Result
{
	private Associator Associator; // 会员

	public void setAssociator(Associator Associator)
	{
		this.Associator = Associator;
	}

	public Associator getAssociator()
	{
		return this.Associator;
	}
}
