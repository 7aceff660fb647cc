/*
 * Reply for modifying a file record. It declares its own PromptText, IsSuccess, Code and Type
 * fields and does not extend Result, unlike the other reply roots in this package, so code that
 * takes a Result cannot take it.
 */
package com.syvavel.landclub.personalbean;

/** 修改记录根属性 */
public class FileRecord_ModifyRoot
{
	private String PromptText; // 提示内容
	private FileRecord FileRecord; // 修改后的文件
	private boolean IsSuccess; // 是否成功
	private int Code; // 错误码
	private int Type; // 类型

	public void setPromptText(String PromptText)
	{
		this.PromptText = PromptText;
	}

	public String getPromptText()
	{
		return this.PromptText;
	}

	public void setFileRecord(FileRecord FileRecord)
	{
		this.FileRecord = FileRecord;
	}

	public FileRecord getFileRecord()
	{
		return this.FileRecord;
	}

	public void setIsSuccess(boolean IsSuccess)
	{
		this.IsSuccess = IsSuccess;
	}

	/**
	 * Named getIsSuccess after the field rather than in the isX form; it returns false until a
	 * value is set.
	 */
	public boolean getIsSuccess()
	{
		return this.IsSuccess;
	}

	public void setCode(int Code)
	{
		this.Code = Code;
	}

	public int getCode()
	{
		return this.Code;
	}

	public void setType(int Type)
	{
		this.Type = Type;
	}

	public int getType()
	{
		return this.Type;
	}
}
