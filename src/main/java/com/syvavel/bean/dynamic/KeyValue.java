package com.syvavel.bean.dynamic;

import java.io.Serializable;

/**
 * One picture of an image-text post with its caption.
 */
public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Image path. */
    private String Key;
    /** Caption of the image, may be empty. */
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
