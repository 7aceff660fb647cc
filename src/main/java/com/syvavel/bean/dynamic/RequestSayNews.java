/*
 * Request body for a short post. It has the same image, address and share-address fields as
 * RequestImgText, with Content in place of Title and State.
 */
package com.syvavel.bean.dynamic;

import java.util.List;

public class RequestSayNews {

	private String Address;

	private List<RequestFileRecord> Images;

	private boolean IsShareAddress;

	private double Latitude;

	private double Longitude;

	/**
	 * Content is stored as given, with no length or emptiness check.
	 */
	private String Content;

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

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getContent() {
		return this.Content;
	}

}
