/*
 * File description as returned, with the fields of RequestFileRecord plus ID and CreateTime. It
 * implements Serializable but declares no serialVersionUID, so the JVM computes one from the
 * class's structure. Adding or removing a field therefore changes that value, and previously
 * serialized instances would then fail to deserialize.
 */
package com.syvavel.fitnessrecord.bean;

import java.io.Serializable;

public class ResponseFileRecord implements Serializable {
    private String CreateTime;
    private String DefaultImagePath;
    private String Describe;
    private int Height;
    private String ID;
    private String Name;
    private String Path;
    /**
     * Size is a double while Height and Width are ints; all three read 0 when unset.
     */
    private double Size;
    private int Width;

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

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

    public void setID(String id) {
        this.ID = id;
    }

    public String getID() {
        return this.ID;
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
