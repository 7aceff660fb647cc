/*
 * Describes one chat partner row. The identity fields come with the partner. The last message
 * text, its time, the sort key and the unread count are filled in on the device. There is no
 * logic, only getters and setters.
 */
package com.syvavel.bean.message;

import java.io.Serializable;

/**
 * A chat partner in the conversation list.
 */
public class MessageUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * UserId and ChatUserId are separate fields; nothing here derives one from the other, so a
     * caller that sets one must set both.
     */
    private String UserId;
    /** Chat user name: the user ID without dashes. */
    private String ChatUserId;
    private String NickName;
    private String PhotoPath;
    /** The last fields are filled on the device from the conversation. */
    private String LastMessage;
    /**
     * Display text only; sort by TimeLong, because text times need not order correctly.
     */
    private String LastMessageTime;
    /** Time of the last message in ms, for sorting. */
    private long TimeLong;
    /**
     * Starts at 0, and this class never changes it by itself.
     */
    private int UnreadMsgCount;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getChatUserId() {
        return ChatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.ChatUserId = chatUserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.PhotoPath = photoPath;
    }

    public String getLastMessage() {
        return LastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.LastMessage = lastMessage;
    }

    public String getLastMessageTime() {
        return LastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.LastMessageTime = lastMessageTime;
    }

    public long getTimeLong() {
        return TimeLong;
    }

    /**
     * Stays 0 until set, so in an ascending sort an unset row comes first as the oldest.
     */
    public void setTimeLong(long timeLong) {
        this.TimeLong = timeLong;
    }

    public int getUnreadMsgCount() {
        return UnreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.UnreadMsgCount = unreadMsgCount;
    }
}
