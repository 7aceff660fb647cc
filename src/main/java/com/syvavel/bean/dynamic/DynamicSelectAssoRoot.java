/*
 * Response that adds a NewID string and a list of posts to the Result status fields.
 */
package com.syvavel.bean.dynamic;

import com.syvavel.bean.Result;

import java.util.List;

public class DynamicSelectAssoRoot extends Result {

	private String NewID;

	/**
	 * Stays null when the JSON has no matching key, so check it before iterating.
	 */
	private List<ResponseDynamic> ResponseDynamicList;

	public void setNewID(String NewID) {
		this.NewID = NewID;
	}

	public String getNewID() {
		return this.NewID;
	}

	public void setResponseDynamicList(List<ResponseDynamic> ResponseDynamicList) {
		this.ResponseDynamicList = ResponseDynamicList;
	}

	public List<ResponseDynamic> getResponseDynamicList() {
		return this.ResponseDynamicList;
	}

}
