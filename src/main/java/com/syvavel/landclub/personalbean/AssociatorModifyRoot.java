package com.syvavel.landclub.personalbean;

import com.syvavel.bean.Result;
import com.syvavel.landclub.loginbean.Associator;

/** 根属性-修改会员资料 */
public class AssociatorModifyRoot extends Result
{
	/**
	 * Updated member returned by AssociatorModify. PersonalSignActivity reads its Signature on
	 * success.
	 */
	private Associator Associator;// 会员

	public Associator getAssociator() {
		return Associator;
	}

	public void setAssociator(Associator associator) {
		Associator = associator;
	}
}
