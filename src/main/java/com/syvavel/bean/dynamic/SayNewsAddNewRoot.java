/*
 * Data holder for the outcome of posting a status (发说说): it carries the new post's id and a
 * ResponseSayNews body. It also exposes accessors for prompt text, success flag, code and type,
 * whose fields are not declared here and so come from the Result superclass.
 */
package com.syvavel.bean.dynamic;

import com.syvavel.bean.Result;

/**
 * 发说说
 */
public class SayNewsAddNewRoot extends Result{

    /**
     * Id of the newly posted item, read and written only through getNewID/setNewID.
     */
    private String NewID;
    private ResponseSayNews ResponseSayNews;

	/**
	 * PromptText, IsSuccess, Code and Type are not declared in this class, so this accessor and
	 * the ones below act on fields inherited from Result.
	 */
	public void setPromptText(String PromptText) {
		this.PromptText = PromptText;
	}
	public String getPromptText() {
		return PromptText;
	}

	public void setResponseSayNews(ResponseSayNews ResponseSayNews) {
		this.ResponseSayNews = ResponseSayNews;
	}
	public ResponseSayNews getResponseSayNews() {
		return ResponseSayNews;
	}

	public void setIsSuccess(boolean IsSuccess) {
		this.IsSuccess = IsSuccess;
	}
	public boolean getIsSuccess() {
		return IsSuccess;
	}

	public void setNewID(String NewID) {
		this.NewID = NewID;
	}
	public String getNewID() {
		return NewID;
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

}
