/*
 * Holds a chat user's display data as four strings: a user ID, a separate chat user ID, a nickname
 * and a photo path. Each is stored and returned unchanged and is null until set.
 */
package com.syvavel.bean.message;

/**
 * @Description: GeneralGetChatUserInfoNew
 */

public class ChatUserInfoMobile {

    /**
     * UserId and ChatUserId are independent, and nothing here maps one to the other.
     */
    private String UserId;
    private String ChatUserId;
    private String NickName;
    private String PhotoPath;

    public void setChatUserId(String ChatUserId) {
        this.ChatUserId = ChatUserId;
    }

    public String getChatUserId() {
        return ChatUserId;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserId() {
        return UserId;
    }

}
