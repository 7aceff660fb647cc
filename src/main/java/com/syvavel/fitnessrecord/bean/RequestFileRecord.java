/*
 * File or image description sent in a request, with a name, a path, a default image path, a
 * description, a size and pixel dimensions. It has the fields of ResponseFileRecord minus ID and
 * CreateTime, and unlike that class it does not implement Serializable.
 */
package com.syvavel.fitnessrecord.bean;

public class RequestFileRecord {

    private String DefaultImagePath;
    private String Describe;
    /**
     * Height and Width are ints and Size is a double, so an unset value reads as 0 or 0.0 rather
     * than null, and a real zero cannot be told apart from a missing value.
     */
    private int Height;
    private String Name;
    private String Path;
    private double Size;
    private int Width;

    public void setDefaultImagePath(String defaultImagePath) {
        this.DefaultImagePath = defaultImagePath;
    }

    public String getDefaultImagePath() {
        return this.DefaultImagePath;
    }

    public void setDescribe(String describe) {
        this.Describe = describe;
    }

    public String getDescribe() {
        return this.Describe;
    }

    public void setHeight(int height) {
        this.Height = height;
    }

    public int getHeight() {
        return this.Height;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getName() {
        return this.Name;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public String getPath() {
        return this.Path;
    }

    public void setSize(double size) {
        this.Size = size;
    }

    public double getSize() {
        return this.Size;
    }

    public void setWidth(int width) {
        this.Width = width;
    }

    public int getWidth() {
        return this.Width;
    }

}
