/*
 * Pairs each payment-mode code with its Chinese label. It offers a static list for pickers and a
 * static code-to-label lookup, and instances hold one id/name pair each.
 */
package com.syvavel.bean.jointcoach;

import java.util.ArrayList;
import java.util.List;

public class CoachApptPayPeoleType {
	
	public static final int None = 0;
	public static final int Self = 1;
	public static final int Treat = 2;
	
	public static final String NoneStr = "请选择";
	public static final String SelfStr = "AA制";
	public static final String TreatSrt = "请客";
	
	private int id;
	private String name;
	
	/**
	 * Builds a new list on every call with only Self (AA制) and Treat (请客). None is left out, so a
	 * picker cannot select "请选择".
	 */
	public static List<CoachApptPayPeoleType> getTypeList(){
		List<CoachApptPayPeoleType> types = new ArrayList<CoachApptPayPeoleType>();
		types.add(new CoachApptPayPeoleType(Self, SelfStr));
		types.add(new CoachApptPayPeoleType(Treat, TreatSrt));
		return types;
	}
	/**
	 * Code 0 gives "请选择", 1 gives "AA制", 2 gives "请客", and any other value gives the empty string.
	 */
	public static String getCoachApptPayPeoleByType(int type){
		String name = "";
		switch (type) {
		case None:
			name = NoneStr;
			break;
		case Self:
			name = SelfStr;
			break;
		case Treat:
			name = TreatSrt;
			break;
		}
		return name;
	}
	

	public CoachApptPayPeoleType(int id, String name) {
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
