/*
 * Article post that adds a list of Entity parts, a cover path and the cover's ImageSize to the
 * ResponseDynamic fields.
 */
package com.syvavel.bean.dynamic;

import java.io.Serializable;
import java.util.List;

public class ResponseArticle extends ResponseDynamic implements Serializable{

	/**
	 * Java serialization of this class succeeds only if Entity and ImageSize are Serializable too,
	 * because these fields are not transient.
	 */
	private List<Entity> Entities;
	
	private String Cover;
	
	private ImageSize Size;

	public List<Entity> getEntities() {
		return Entities;
	}

	public void setEntities(List<Entity> entities) {
		Entities = entities;
	}

	public String getCover() {
		return Cover;
	}

	public void setCover(String cover) {
		Cover = cover;
	}

	public ImageSize getSize() {
		return Size;
	}

	public void setSize(ImageSize size) {
		Size = size;
	}

	

}
