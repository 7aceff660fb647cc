/*
 * Holds the metadata of a stored file: owner and organisation IDs, name, suffix, path, default
 * image path, size, pixel size, a type code and the create and update times. Each field has a
 * setter and a getter, and nothing is checked or derived.
 */
package com.syvavel.landclub.coach;

public class File {

	private String CompanyId;

	/**
	 * A bare int code with no meaning defined in this class; it is 0 when never set.
	 */
	private int Type;

	private String DefaultImagePath;

	/**
	 * Height, Width and Size are ints, so when they are never set they read as 0 rather than null.
	 */
	private int Height;

	/**
	 * Times are stored as unparsed strings, so their format is whatever the setter is given.
	 */
	private String UpdateTime;

	/**
	 * The path is stored as given; nothing here joins it to a host or checks it.
	 */
	private String Path;

	private String Name;

	private String CreatorId;

	private String CreateTime;

	private String ID;

	private String PositionId;

	private int Width;

	private String Describe;

	private String DepartmentId;

	private int Size;

	private String SuffixName;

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
