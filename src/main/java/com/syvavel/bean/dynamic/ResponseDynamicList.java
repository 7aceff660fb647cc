/*
 * Response that adds several optional payloads to the Result status fields: a post list, a comment
 * list, a single short post, an Article and an image-text post.
 */
package com.syvavel.bean.dynamic;

import com.syvavel.bean.Result;

import java.io.Serializable;
import java.util.List;

public class ResponseDynamicList extends Result implements Serializable{

	private List<ResponseDynamic> ResponseDynamicList;
	/**
	 * Public, unlike the other fields, so it can be read or assigned directly as well as through
	 * its accessors.
	 */
	public List<ResponseComment> ResponseCommentList;
	/**
	 * Typed as ResponseDynamic rather than the separate ResponseSayNews class, so it carries a
	 * String Type and has no State.
	 */
	private ResponseDynamic ResponseSayNews;
	private Article Article;
	/**
	 * Each payload field stays null when its key is missing from the JSON.
	 */
	private ResponseImgText ResponseImgText;
	
	
	
	public List<ResponseDynamic> getResponseDynamicList() {
		return ResponseDynamicList;
	}
	
	
	public List<ResponseComment> getResponseCommentList() {
		return ResponseCommentList;
	}


	public void setResponseCommentList(List<ResponseComment> responseCommentList) {
		ResponseCommentList = responseCommentList;
	}


	
	public ResponseImgText getResponseImgText() {
		return ResponseImgText;
	}


	public void setResponseImgText(ResponseImgText responseImgText) {
		ResponseImgText = responseImgText;
	}


	public void setResponseDynamicList(
			List<ResponseDynamic> responseDynamicList) {
		ResponseDynamicList = responseDynamicList;
	}
	
	

	public Article getArticle() {
		return Article;
	}


	public ResponseDynamic getResponseSayNews() {
		return ResponseSayNews;
	}

	public void setResponseSayNews(ResponseDynamic responseSayNews) {
		this.ResponseSayNews = responseSayNews;
	}

	public void setArticle(Article article) {
		Article = article;
	}
	
	
}
