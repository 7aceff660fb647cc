/*
 * Carries a chat SDK EMConversation for one member, read and written through its getter and
 * setter.
 */
package com.syvavel.bean.message;

import com.hyphenate.chat.EMConversation;
import com.syvavel.landclub.loginbean.GeneralMobileLoginResultRoot;

/**保函环信EM conversation 和 会员个人信息
 * 
 *
 */
public class UserEMconversation {
	
	private GeneralMobileLoginResultRoot root;
	private EMConversation emConversation;
	public EMConversation getEmConversation() {
		return emConversation;
	}
	public void setEmConversation(EMConversation emConversation) {
		this.emConversation = emConversation;
	}
	
	

}
