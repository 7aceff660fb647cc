/*
 * Builds an EaseUser whose username is lower-cased in the default locale before it is passed on,
 * so a null username throws NullPointerException.
 */
package com.syvavel.bean.message;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * @Description: RobotUser
 */

public class RobotUser extends EaseUser {

	
	public RobotUser(String username) {
		super(username.toLowerCase());
	}

}
