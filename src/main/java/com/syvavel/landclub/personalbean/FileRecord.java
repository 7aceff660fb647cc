/*
 * Holds one file record's metadata: ids, paths, name, suffix, description and timestamps as
 * Strings, and type, width, height and size as ints. It can be passed between components as
 * Serializable or as Parcelable. writeToParcel writes the sixteen fields in one fixed order, and
 * both the protected Parcel constructor behind CREATOR and the Creator field's call to the private
 * all-fields constructor read them back in that same order. Adding, removing or reordering a field
 * must change all three places together, or later reads land in the wrong fields.
 */
package com.syvavel.landclub.personalbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 个人服务文件对象
 */
public class FileRecord implements Serializable,Parcelable
{
	/**
	 * A fixed serialVersionUID keeps Java serialization of this class compatible for as long as
	 * the value stays the same.
	 */
	private static final long serialVersionUID = -6781022156745090278L;

	private String CompanyId; // 企业id
	private int Type; // 类型
	private String DefaultImagePath; // 默认图片路径
	private int Height; // 高度
	private String UpdateTime; // 更新时间
	private String Path; // 路径
	private String Name; // 文件名称
	private String CreatorId; // 创建者
	private String CreateTime; // 创建时间
	private String ID; // ID
	private String PositionId; // 职位
	private int Width; // 宽度
	private String Describe; // 描述
	private String DepartmentId; // 部门
	/**
	 * Size is an int here, while ServiceFileRecord keeps Size as a double.
	 */
	private int Size; // 大小
	private String SuffixName; // 后缀名

	public void setCompanyId(String CompanyId)
	{
		this.CompanyId = CompanyId;
	}

	public String getCompanyId()
	{
		return this.CompanyId;
	}

	public void setType(int Type)
	{
		this.Type = Type;
	}

	public int getType()
	{
		return this.Type;
	}

	public void setDefaultImagePath(String DefaultImagePath)
	{
		this.DefaultImagePath = DefaultImagePath;
	}

	public String getDefaultImagePath()
	{
		return this.DefaultImagePath;
	}

	public void setHeight(int Height)
	{
		this.Height = Height;
	}

	public int getHeight()
	{
		return this.Height;
	}

	public void setUpdateTime(String UpdateTime)
	{
		this.UpdateTime = UpdateTime;
	}

	public String getUpdateTime()
	{
		return this.UpdateTime;
	}

	public void setPath(String Path)
	{
		this.Path = Path;
	}

	public String getPath()
	{
		return this.Path;
	}

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public String getName()
	{
		return this.Name;
	}

	public void setCreatorId(String CreatorId)
	{
		this.CreatorId = CreatorId;
	}

	public String getCreatorId()
	{
		return this.CreatorId;
	}

	public void setCreateTime(String CreateTime)
	{
		this.CreateTime = CreateTime;
	}

	public String getCreateTime()
	{
		return this.CreateTime;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public String getID()
	{
		return this.ID;
	}

	public void setPositionId(String PositionId)
	{
		this.PositionId = PositionId;
	}

	public String getPositionId()
	{
		return this.PositionId;
	}

	public void setWidth(int Width)
	{
		this.Width = Width;
	}

	public int getWidth()
	{
		return this.Width;
	}

	public void setDescribe(String Describe)
	{
		this.Describe = Describe;
	}

	public String getDescribe()
	{
		return this.Describe;
	}

	public void setDepartmentId(String DepartmentId)
	{
		this.DepartmentId = DepartmentId;
	}

	public String getDepartmentId()
	{
		return this.DepartmentId;
	}

	public void setSize(int Size)
	{
		this.Size = Size;
	}

	public int getSize()
	{
		return this.Size;
	}

	public void setSuffixName(String SuffixName)
	{
		this.SuffixName = SuffixName;
	}

	public String getSuffixName()
	{
		return this.SuffixName;
	}
	
	/**
	 * Leaves every String null and every int 0 until the setters fill them.
	 */
	public FileRecord()
	{
		
	}

	/**
	 * Reads in exactly the order writeToParcel writes: String, int, String, int, seven Strings
	 * from UpdateTime to PositionId, int, two Strings, int, String. A mismatch raises no error;
	 * the values simply land in the wrong fields.
	 */
	protected FileRecord(Parcel in) {
		CompanyId = in.readString();
		Type = in.readInt();
		DefaultImagePath = in.readString();
		Height = in.readInt();
		UpdateTime = in.readString();
		Path = in.readString();
		Name = in.readString();
		CreatorId = in.readString();
		CreateTime = in.readString();
		ID = in.readString();
		PositionId = in.readString();
		Width = in.readInt();
		Describe = in.readString();
		DepartmentId = in.readString();
		Size = in.readInt();
		SuffixName = in.readString();
	}

	/**
	 * All-fields constructor whose parameters follow the parcel order; only the Creator field
	 * below calls it.
	 */
	private FileRecord(String companyId, int type, String defaultImagePath,
                       int height, String updateTime, String path, String name,
                       String creatorId, String createTime, String iD,
                       String positionId, int width, String describe,
                       String departmentId, int size, String suffixName) {
		CompanyId = companyId;
		Type = type;
		DefaultImagePath = defaultImagePath;
		Height = height;
		UpdateTime = updateTime;
		Path = path;
		Name = name;
		CreatorId = creatorId;
		CreateTime = createTime;
		ID = iD;
		PositionId = positionId;
		Width = width;
		Describe = describe;
		DepartmentId = departmentId;
		Size = size;
		SuffixName = suffixName;
	}

	/**
	 * Returns 0 because no field is a file descriptor, the only kind of content this bit mask
	 * flags.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted; every field is written the same way whatever the write context.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CompanyId);
		dest.writeInt(Type);
		dest.writeString(DefaultImagePath);
		dest.writeInt(Height);
		dest.writeString(UpdateTime);
		dest.writeString(Path);
		dest.writeString(Name);
		dest.writeString(CreatorId);
		dest.writeString(CreateTime);
		dest.writeString(ID);
		dest.writeString(PositionId);
		dest.writeInt(Width);
		dest.writeString(Describe);
		dest.writeString(DepartmentId);
		dest.writeInt(Size);
		dest.writeString(SuffixName);
	}

	/**
	 * Android's Parcelable contract requires a public static field named CREATOR; this one
	 * delegates to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<FileRecord> CREATOR = new Parcelable.Creator<FileRecord>() {
		@Override
		public FileRecord createFromParcel(Parcel in) {
			return new FileRecord(in);
		}

		@Override
		public FileRecord[] newArray(int size) {
			return new FileRecord[size];
		}
	};

	/**
	 * Second creator that passes each read straight into the private constructor; this keeps
	 * parcel order because Java evaluates method arguments left to right.
	 */
	public static final Parcelable.Creator<FileRecord> Creator = new Parcelable.Creator<FileRecord>() {

		@Override
		public FileRecord[] newArray(int size) {
			return new FileRecord[size];
		}

		@Override
		public FileRecord createFromParcel(Parcel source) {
			return new FileRecord(
					source.readString(),
					source.readInt(),
					source.readString(),
					source.readInt(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readInt(),
					source.readString(),
					source.readString(),
					source.readInt(),
					source.readString());
		}
	};
}
