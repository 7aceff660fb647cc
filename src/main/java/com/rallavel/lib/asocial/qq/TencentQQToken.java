package com.rallavel.lib.asocial.qq;

/** A QQ sign-in token: the user's openid, the access token and when it expires (ms since 1970). */
public class TencentQQToken {

    private String openid;
    private String access_token;
    private long expiresTime;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
