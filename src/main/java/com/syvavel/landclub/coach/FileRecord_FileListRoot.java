/*
 * Extends Result with a file count, a list of File records and a RelateId. The accessors for
 * PromptText, IsSuccess, Code and Type read and write fields that this class does not declare, so
 * those fields come from Result.
 */
package com.syvavel.landclub.coach;

import com.syvavel.bean.Result;

import java.util.List;

public class FileRecord_FileListRoot extends Result {

	/**
	 * Stored on its own, so nothing ties it to FileList.size().
	 */
	private int DataTotal;

	private List<File> FileList;



	private String RelateId;

	/**
	 * These accessors write directly to the inherited Result fields, so any code that reads the
	 * object as a Result sees the changes.
	 */
	public void setPromptText(String PromptText) {
		this.PromptText = PromptText;
	}

	public String getPromptText() {
		return PromptText;
	}

	public void setIsSuccess(boolean IsSuccess) {
		this.IsSuccess = IsSuccess;
	}

	public boolean getIsSuccess() {
		return IsSuccess;
	}

	public void setDataTotal(int DataTotal) {
		this.DataTotal = DataTotal;
	}

	public int getDataTotal() {
		return DataTotal;
	}

	public void setFileList(List<File> FileList) {
		this.FileList = FileList;
	}

	public List<File> getFileList() {
		return FileList;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	public int getCode() {
		return Code;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public int getType() {
		return Type;
	}

	public void setRelateId(String RelateId) {
		this.RelateId = RelateId;
	}

	public String getRelateId() {
		return RelateId;
	}

}
