package com.syvavel.bean.dynamic;

import java.io.Serializable;

/**
 * One block of rich text: a paragraph of text or an image.
 */
public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 1 is text; any other type is an image whose Content is its storage key. */
    private int Type;
    private String Content;
    /** Image size, null for text. */
    private ImageSize Size;
    /** Local file of an image still to upload. */
    private String Path;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public ImageSize getSize() {
        return Size;
    }

    public void setSize(ImageSize size) {
        this.Size = size;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }
}
