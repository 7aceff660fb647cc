/*
 * Describes one stored attachment used as a background photo, with the same sixteen fields as the
 * image record: company and department, path and default display path, pixel size, byte size,
 * suffix, creator and time stamps. Every accessor assigns or returns its field directly, with no
 * checks and nothing derived. All fields are Strings or ints, so this Serializable class
 * serializes on its own.
 */
package com.syvavel.fragment.appointcoachbean;

import java.io.Serializable;

public class BackgroundPhoto implements Serializable {
	private String CompanyId;//	公司Id
	private int Type;//	附件类型
	private String DefaultImagePath;//	默认显示图片路径
	private int Height;//	高
	/**
	 * Update and creation times stay as unparsed strings. Any date handling happens wherever they
	 * are read, not here.
	 */
	private String UpdateTime;//	更新时间
	private String Path;//	路径
	private String Name;//	名称
	private String CreatorId;//	创建者ID
	private String CreateTime;//	创建时间
	private String ID;//	附件ID
	private String PositionId;//	层级关系ID
	private int Width;//	宽
	private String Describe;//	描述
	private String DepartmentId;//	部门（堂馆）ID
	/**
	 * Stored as an int, so the largest size this field can hold is Integer.MAX_VALUE bytes.
	 */
	private int Size;//	附件Byte大小
	private String SuffixName;//	子节名称
	public void setCompanyId(String CompanyId) {
		this.CompanyId = CompanyId;
	}
	public String getCompanyId() {
		return CompanyId;
	}
	public void setType(int Type) {
		this.Type = Type;
	}
	public int getType() {
		return Type;
	}
	public void setDefaultImagePath(String DefaultImagePath) {
		this.DefaultImagePath = DefaultImagePath;
	}
	public String getDefaultImagePath() {
		return DefaultImagePath;
	}
	public void setHeight(int Height) {
		this.Height = Height;
	}
	public int getHeight() {
		return Height;
	}
	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setPath(String Path) {
		this.Path = Path;
	}
	public String getPath() {
		return Path;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getName() {
		return Name;
	}
	public void setCreatorId(String CreatorId) {
		this.CreatorId = CreatorId;
	}
	public String getCreatorId() {
		return CreatorId;
	}
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getID() {
		return ID;
	}
	public void setPositionId(String PositionId) {
		this.PositionId = PositionId;
	}
	public String getPositionId() {
		return PositionId;
	}
	public void setWidth(int Width) {
		this.Width = Width;
	}
	public int getWidth() {
		return Width;
	}
	public void setDescribe(String Describe) {
		this.Describe = Describe;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDepartmentId(String DepartmentId) {
		this.DepartmentId = DepartmentId;
	}
	public String getDepartmentId() {
		return DepartmentId;
	}
	public void setSize(int Size) {
		this.Size = Size;
	}
	public int getSize() {
		return Size;
	}
	public void setSuffixName(String SuffixName) {
		this.SuffixName = SuffixName;
	}
	public String getSuffixName() {
		return SuffixName;
	}
}
