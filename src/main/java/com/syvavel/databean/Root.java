/*
 * Wraps the feed reply: a status code, the items and a message, held without checks.
 */
package com.syvavel.databean;

import java.util.List;

/**
 * The news sample feed: {"status", "data": [Data], "msg"}.
 */
public class Root {

    private int status;
    /**
     * Stays null if the reply carries no items, so callers must check before looping.
     */
    private List<Data> data;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
