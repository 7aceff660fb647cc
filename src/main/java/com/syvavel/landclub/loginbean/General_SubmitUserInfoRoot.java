/*
 * Adds a single String, NewID, to the inherited Result fields; it stays null until setNewID is
 * called.
 */
package com.syvavel.landclub.loginbean;

import com.syvavel.bean.Result;

public class General_SubmitUserInfoRoot extends Result {
    /**
     * NewID
     */
    private String NewID;

    public void setNewID(String NewID) {
        this.NewID = NewID;
    }

    public String getNewID() {
        return this.NewID;
    }

}
