/*
 * Response to a comment action that adds a ResponseComment and a current comment count to the
 * Result status fields.
 */
package com.syvavel.bean.dynamic;

import com.syvavel.bean.Result;

import java.io.Serializable;

public class ResultComment extends Result implements Serializable {

	/**
	 * A count missing from the JSON reads as 0, which cannot be told apart from a real count of
	 * zero.
	 */
	private int CurCommentNum;

	private ResponseComment ResponseComment;

	public int getCurCommentNum() {
		return this.CurCommentNum;
	}

	public ResponseComment getResponseComment() {
		return this.ResponseComment;
	}

	public void setResponseComment(ResponseComment ResponseComment) {
		this.ResponseComment = ResponseComment;
	}

	public void setCurCommentNum(int CurCommentNum) {
		this.CurCommentNum = CurCommentNum;
	}

}
