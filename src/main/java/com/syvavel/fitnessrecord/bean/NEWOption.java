/*
 * Holds a Text and a Key string with no link between them; either may be null, and nothing checks
 * for duplicate keys.
 */
package com.syvavel.fitnessrecord.bean;

public class NEWOption {

    private String Text;
    private String Key;

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getText() {
        return this.Text;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getKey() {
        return this.Key;
    }

}
