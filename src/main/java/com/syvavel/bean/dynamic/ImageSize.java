package com.syvavel.bean.dynamic;

import java.io.Serializable;

/**
 * Pixel size of an image in an article or course text.
 */
public class ImageSize implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Width;
    private int Height;

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        this.Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        this.Height = height;
    }
}
