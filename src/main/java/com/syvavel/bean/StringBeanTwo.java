package com.syvavel.bean;

import java.util.List;

/**
 * A named group of StringItem entries. The list is returned as stored, so callers share it.
 */
public class StringBeanTwo {

	/**
	 * The capitalised field names are kept as they are for JSON name mapping.
	 */
	private String Name;
	
	private List<StringItem> StringItems;

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the stringItems
	 */
	public List<StringItem> getStringItems() {
		return StringItems;
	}

	/**
	 * @param stringItems the stringItems to set
	 */
	public void setStringItems(List<StringItem> stringItems) {
		StringItems = stringItems;
	}
	
	
	
}
