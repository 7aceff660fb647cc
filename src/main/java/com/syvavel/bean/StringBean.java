package com.syvavel.bean;

/**
 * A row title in the coach search list.
 */
public class StringBean {

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }
}
