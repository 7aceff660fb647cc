/*
 * Adds string keys on top of EaseConstant: pseudo-usernames for the new-friends, chat room, robot
 * and group list entries, markers for a removed or conflicting account, action names for contact
 * and group changes, and a robot message attribute name.
 */
package com.syvavel.utils;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant{
    /**
     * 新的朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";     
    /**
     * 聊天机器人
     */
    public static final String CHAT_ROBOT = "item_robots";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 账号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * 帐号在别的地方登录
     */
    public static final String ACCOUNT_CONFLICT = "conflict";
    
    /**
     * action of contact changed
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    /**
     * action of group changed
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    
}
