/*
 * Wraps a list of strings; its accessors are named getString and setString, not after the field
 * Values.
 */
package com.syvavel.fitnessrecord.bean;

import java.util.List;

public class FsrEvaluateLevel {

    private List<String> Values;

    public void setString(List<String> Values) {
        this.Values = Values;
    }
    public List<String> getString() {
        return Values;
    }

}
