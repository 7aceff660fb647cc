package com.syvavel.landclub.loginbean;

import java.io.Serializable;

/**
 * The chat account the login reply carries.
 */
public class EasemobUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Chat user name: the user ID without dashes. */
    private String UserName;
    /** Chat password. */
    private String Password;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }
}
