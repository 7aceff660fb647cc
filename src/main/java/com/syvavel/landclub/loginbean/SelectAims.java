/*
 * Adds one list of Aim entries to the inherited Result fields, and getAimList and setAimList share
 * the same list reference.
 */
package com.syvavel.landclub.loginbean;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.List;

public class SelectAims extends Result implements Serializable{
    private List<Aim> AimList;

    public List<Aim> getAimList() {
        return AimList;
    }

    public void setAimList(List<Aim> aimList) {
        AimList = aimList;
    }
}
