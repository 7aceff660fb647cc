/*
 * Extends Result with one list. It is named ChatUserInfoMobileList but holds MessageUserBean
 * elements, unlike the ChatUserInfoMobile list in GeneralGetChatUserInfoNewRoot, and this class
 * has no ReturnData field.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

import java.util.List;

/**
 * @Description: GeneralGetChatUserInfo
 */

public class GeneralGetChatUserInfoRoot extends Result {

    private List<MessageUserBean> ChatUserInfoMobileList;

    public List<MessageUserBean> getChatUserInfoMobileList() {
        return ChatUserInfoMobileList;
    }

    public void setChatUserInfoMobileList(List<MessageUserBean> chatUserInfoMobileList) {
        ChatUserInfoMobileList = chatUserInfoMobileList;
    }
}
