/*
 * Plain holder for a service file's metadata with the same sixteen properties as FileRecord, but
 * with the id named Id, Size held as a double, and neither Serializable nor Parcelable, so it
 * cannot be put into an Intent extra as it stands. Every getter and setter stores or returns the
 * value as given, without checks; Strings start null and numbers start at zero.
 */
package com.syvavel.landclub.personalbean;

/**
 * 服务文件对象
 */
public class ServiceFileRecord
{
	/**
	 * The fields are declared alphabetically, and this class has no code that depends on their
	 * order, so reordering them changes nothing at runtime.
	 */
	private String CompanyId; // 企业id
	private String CreateTime; // 创建时间
	private String CreatorId; // 创建者
	private String DefaultImagePath; // 默认图片路径
	private String DepartmentId; // 部门
	private String Describe; // 描述
	private int Height; // 高度
	/**
	 * The id property is spelled Id here, giving getId and setId, whereas FileRecord uses ID with
	 * getID and setID.
	 */
	private String Id; // id
	private String Name; // 文件名称
	private String Path; // 路径
	private String PositionId; // 职位
	/**
	 * Size is a double here, so a fractional value from the source is kept as is.
	 */
	private double Size; // 大小
	private String SuffixName; // 后缀名
	private int Type; // 类型
	private String UpdateTime; // 更新时间
	private int Width; // 宽度

	public void setCompanyId(String CompanyId)
	{
		this.CompanyId = CompanyId;
	}

	public String getCompanyId()
	{
		return this.CompanyId;
	}

	public void setCreateTime(String CreateTime)
	{
		this.CreateTime = CreateTime;
	}

	public String getCreateTime()
	{
		return this.CreateTime;
	}

	public void setCreatorId(String CreatorId)
	{
		this.CreatorId = CreatorId;
	}

	public String getCreatorId()
	{
		return this.CreatorId;
	}

	public void setDefaultImagePath(String DefaultImagePath)
	{
		this.DefaultImagePath = DefaultImagePath;
	}

	public String getDefaultImagePath()
	{
		return this.DefaultImagePath;
	}

	public void setDepartmentId(String DepartmentId)
	{
		this.DepartmentId = DepartmentId;
	}

	public String getDepartmentId()
	{
		return this.DepartmentId;
	}

	public void setDescribe(String Describe)
	{
		this.Describe = Describe;
	}

	public String getDescribe()
	{
		return this.Describe;
	}

	public void setHeight(int Height)
	{
		this.Height = Height;
	}

	public int getHeight()
	{
		return this.Height;
	}

	public void setId(String Id)
	{
		this.Id = Id;
	}

	public String getId()
	{
		return this.Id;
	}

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public String getName()
	{
		return this.Name;
	}

	public void setPath(String Path)
	{
		this.Path = Path;
	}

	public String getPath()
	{
		return this.Path;
	}

	public void setPositionId(String PositionId)
	{
		this.PositionId = PositionId;
	}

	public String getPositionId()
	{
		return this.PositionId;
	}

	public void setSize(double Size)
	{
		this.Size = Size;
	}

	/**
	 * Returns 0.0 until a size is set.
	 */
	public double getSize()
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

	public void setType(int Type)
	{
		this.Type = Type;
	}

	public int getType()
	{
		return this.Type;
	}

	public void setUpdateTime(String UpdateTime)
	{
		this.UpdateTime = UpdateTime;
	}

	public String getUpdateTime()
	{
		return this.UpdateTime;
	}

	public void setWidth(int Width)
	{
		this.Width = Width;
	}

	public int getWidth()
	{
		return this.Width;
	}

}
