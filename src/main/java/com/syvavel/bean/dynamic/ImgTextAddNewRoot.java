/*
 * Response that wraps a single image-text post together with the Result status fields.
 */
package com.syvavel.bean.dynamic;

import com.syvavel.bean.Result;

public class ImgTextAddNewRoot extends Result {

	private ResponseImgText ResponseImgText;

	public void setResponseImgText(ResponseImgText ResponseImgText) {
		this.ResponseImgText = ResponseImgText;
	}

	public ResponseImgText getResponseImgText() {
		return this.ResponseImgText;
	}

}
