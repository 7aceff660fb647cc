/*
 * Reply wrapper for adding a file record, carrying the created FileRecord next to the fields
 * inherited from Result.
 */
package com.syvavel.landclub.personalbean;

import com.syvavel.bean.Result;

/** 添加文件记录根属性 */
public class FileRecord_AddRoot extends Result
{
	private FileRecord FileRecord; // 文件记录

	public void setFileRecord(FileRecord FileRecord)
	{
		this.FileRecord = FileRecord;
	}

	public FileRecord getFileRecord()
	{
		return this.FileRecord;
	}
}
