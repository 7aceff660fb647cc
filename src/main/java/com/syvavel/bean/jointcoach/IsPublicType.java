/*
 * Pairs the public/private boolean with its Chinese label (公开 or 保密). getIsPublicTypeList builds
 * the two options for a chooser, and each instance holds one flag/label pair.
 */
package com.syvavel.bean.jointcoach;

import java.util.ArrayList;
import java.util.List;

public class IsPublicType {
	
	public static final boolean staticIsPublic = true;
	public static final boolean staticIsNotPublic = false;
	public static final String isPublicStr = "公开";
	public static final String isNotPublicStr = "保密";
	
	private boolean isPublic;
	
	private String name;
	
	/**
	 * Returns a new two-element list on each call, with the public option first and the private
	 * option second.
	 */
	public static List<IsPublicType> getIsPublicTypeList(){
		List<IsPublicType> types = new ArrayList<IsPublicType>();
		types.add(new IsPublicType(staticIsPublic, isPublicStr));
		types.add(new IsPublicType(staticIsNotPublic, isNotPublicStr));
		return types;
	}

	public IsPublicType(boolean isPublic, String name) {
		super();
		this.isPublic = isPublic;
		this.name = name;
	}
	
	public boolean isPublic() {
		return isPublic;
	}
	public void setPublic(boolean aPublic) {
		isPublic = aPublic;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
