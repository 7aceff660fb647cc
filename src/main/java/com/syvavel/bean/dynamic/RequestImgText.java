/*
 * Request body for an image-text post holding a title, an int state, a list of images, an address
 * with latitude and longitude, and a share-address flag.
 */
package com.syvavel.bean.dynamic;

import java.util.List;

public class RequestImgText {

	private String Address;

	/**
	 * The list is stored by reference, so later changes to the caller's list show up here too.
	 */
	private List<RequestFileRecord> Images;

	private boolean IsShareAddress;

	private double Latitude;

	private double Longitude;

	/**
	 * State is a raw int, and this class defines no named values for it.
	 */
	private int State;

	private String Title;

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getAddress() {
		return this.Address;
	}

	public void setImages(List<RequestFileRecord> Images) {
		this.Images = Images;
	}

	public List<RequestFileRecord> getImages() {
		return this.Images;
	}

	public void setIsShareAddress(boolean IsShareAddress) {
		this.IsShareAddress = IsShareAddress;
	}

	/**
	 * The getter is named getIsShareAddress. Gson maps the field IsShareAddress itself, not this
	 * accessor.
	 */
	public boolean getIsShareAddress() {
		return this.IsShareAddress;
	}

	public void setLatitude(double Latitude) {
		this.Latitude = Latitude;
	}

	public double getLatitude() {
		return this.Latitude;
	}

	public void setLongitude(double Longitude) {
		this.Longitude = Longitude;
	}

	public double getLongitude() {
		return this.Longitude;
	}

	public void setState(int State) {
		this.State = State;
	}

	public int getState() {
		return this.State;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTitle() {
		return this.Title;
	}

}
