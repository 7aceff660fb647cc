/*
 * Pairs each gender-limit code with its Chinese label. It offers a static option list and a static
 * code-to-label lookup, and instances hold one id/name pair each.
 */
package com.syvavel.bean.jointcoach;

import java.util.ArrayList;
import java.util.List;

public class SexLimitType {
	
	/**
	 * Codes start at 1, where None means no limit. No constant is 0, so an unset int 0 gets the
	 * empty string from getSexStrByType.
	 */
	public static final int None = 1;
	public static final int boy = 2;
	public static final int grid = 3;

	public static final String NoneStr = "不限";
	public static final String boyStr = "限男性";
	public static final String gridSrt = "限女性";
	
	private int id;
	private String name;
	
	/**
	 * Builds a new list on every call, ordered male-only, female-only, then no limit last. Index 0
	 * is therefore boy, not None.
	 */
	public static List<SexLimitType> getSexList(){
		List<SexLimitType> types = new ArrayList<SexLimitType>();
		types.add(new SexLimitType(boy, boyStr));
		types.add(new SexLimitType(grid, gridSrt));
		types.add(new SexLimitType(None, NoneStr));
		return types;
	}
	
	/**
	 * Maps 1, 2 and 3 to their labels. Any other value, such as 0, returns the empty string.
	 */
	public static String getSexStrByType(int type){
		String name = "";
		switch (type) {
		case None:
			name = NoneStr;
			break;
		case boy:
			name = boyStr;
			break;
		case grid:
			name = gridSrt;
			break;
		}
		return name;
	}
	
	public SexLimitType(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	

}
