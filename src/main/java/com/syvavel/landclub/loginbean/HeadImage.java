/*
 * Describes one stored image file as plain fields, each with a setter and getter: a path and
 * default path, name, suffix, description, pixel width and height, size and type, the creator,
 * company, department and position IDs, and creation and update times. It has exactly the same
 * fields as HeadPhoto, but neither class refers to the other, so moving data between them means
 * copying field by field.
 */
package com.syvavel.landclub.loginbean;

import java.io.Serializable;

/**
 * Image Details
 * (Image File Records)
 */

public class HeadImage implements Serializable{
    /**
     * Company Record Id
     */
    private String CompanyId;
    /**
     * Type
     */
    private int Type;
    /**
     * Default Picture Path
     */
    private String DefaultImagePath;
    /**
     * Height
     */
    private int Height;
    /**
     * Update Time
     */
    private String UpdateTime;
    /**
     * File Path
     */
    private String Path;
    /**
     * Name
     */
    private String Name;
    /**
     * Creator Id
     */
    private String CreatorId;
    /**
     * Creation Timestamp
     */
    private String CreateTime;
    /**
     * Id
     */
    private String ID;
    /**
     * Job Function Record Id
     */
    private String PositionId;
    /**
     * Width
     */
    private int Width;
    /**
     * Description
     */
    private String Describe;
    /**
     * DepartmentId
     */
    private String DepartmentId;
    /**
     * Size
     */
    private int Size;
    /**
     * SuffixName
     */
    private String SuffixName;

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getCompanyId() {
        return this.CompanyId;
    }

    /**
     * Type is an int with no allowed values defined or checked here, and it reads 0 until set.
     */
    public void setType(int Type) {
        this.Type = Type;
    }

    public int getType() {
        return this.Type;
    }

    /**
     * DefaultImagePath and Path are separate Strings, and nothing here falls back from one to the
     * other when either is null or empty.
     */
    public void setDefaultImagePath(String DefaultImagePath) {
        this.DefaultImagePath = DefaultImagePath;
    }

    public String getDefaultImagePath() {
        return this.DefaultImagePath;
    }

    /**
     * Height, Width and Size accept any int, including zero or negative values, because no setter
     * checks its argument.
     */
    public void setHeight(int Height) {
        this.Height = Height;
    }

    public int getHeight() {
        return this.Height;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getUpdateTime() {
        return this.UpdateTime;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getPath() {
        return this.Path;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return this.Name;
    }

    public void setCreatorId(String CreatorId) {
        this.CreatorId = CreatorId;
    }

    public String getCreatorId() {
        return this.CreatorId;
    }

    /**
     * CreateTime and UpdateTime are kept as Strings, so nothing here parses them or keeps
     * UpdateTime at or after CreateTime.
     */
    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return this.ID;
    }

    public void setPositionId(String PositionId) {
        this.PositionId = PositionId;
    }

    public String getPositionId() {
        return this.PositionId;
    }

    public void setWidth(int Width) {
        this.Width = Width;
    }

    public int getWidth() {
        return this.Width;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public String getDescribe() {
        return this.Describe;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getDepartmentId() {
        return this.DepartmentId;
    }

    /**
     * Size is an int, so it holds at most 2147483647 and any larger size cannot be stored in this
     * field.
     */
    public void setSize(int Size) {
        this.Size = Size;
    }

    public int getSize() {
        return this.Size;
    }

    /**
     * SuffixName is stored apart from Name and Path, and nothing here checks that it matches the
     * ending of either.
     */
    public void setSuffixName(String SuffixName) {
        this.SuffixName = SuffixName;
    }

    public String getSuffixName() {
        return this.SuffixName;
    }

}
