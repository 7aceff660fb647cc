/*
 * Upgrade-check response that adds a base URI, two upgrade flags and an upgrade address to the
 * Result status fields. One shared Gson converts it to and from JSON.
 */
package com.syvavel.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class GeneralUpgrade extends Result implements Serializable {
	
	/**
	 * Gson skips static fields, so this instance never appears in the output. It is shared by both
	 * helpers.
	 */
	private static Gson gson = new Gson();
	
	private String BaseUri;
	
	private boolean NeedUpgrade;
	
	private boolean HasUpgrade; 
	
	private String UpgradeAddress;
	
	
	
	public String getBaseUri() {
		return BaseUri;
	}

	public void setBaseUri(String baseUri) {
		BaseUri = baseUri;
	}

	public boolean isNeedUpgrade() {
		return NeedUpgrade;
	}

	public void setNeedUpgrade(boolean needUpgrade) {
		NeedUpgrade = needUpgrade;
	}

	public boolean isHasUpgrade() {
		return HasUpgrade;
	}

	public void setHasUpgrade(boolean hasUpgrade) {
		HasUpgrade = hasUpgrade;
	}

	public String getUpgradeAddress() {
		return UpgradeAddress;
	}

	public void setUpgradeAddress(String upgradeAddress) {
		UpgradeAddress = upgradeAddress;
	}

	/**
	 * The JSON also contains the inherited Result fields, because Gson serializes superclass
	 * fields too.
	 */
	public static String toString(GeneralUpgrade g) {
		return gson.toJson(g).toString();
	}
	
	/**
	 * JSON keys must match the field names exactly, capitals included. A null string returns null.
	 */
	public static GeneralUpgrade getGeneralUpgrade(String j) {
		return (GeneralUpgrade) gson.fromJson(j, GeneralUpgrade.class);
	}
	

}
