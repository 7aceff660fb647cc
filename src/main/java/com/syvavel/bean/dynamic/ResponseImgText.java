/*
 * Image-text post that adds a list of KeyValue entries to ResponseDynamic's fields.
 */
package com.syvavel.bean.dynamic;

import java.util.List;

public class ResponseImgText extends ResponseDynamic{

	private List<KeyValue> ImageTextList;

	public List<KeyValue> getImageTextList() {
		return ImageTextList;
	}

	public void setImageTextList(List<KeyValue> imageTextList) {
		ImageTextList = imageTextList;
	}

	
	
}
