/*
 * A standalone short-post record that does not extend ResponseDynamic. It repeats most of that
 * class's fields, but Type is an int, State is added and IsCoach is missing. Its boolean getters
 * use the get prefix (getLiked, getIsAttention, getIsShareAddress) rather than ResponseDynamic's
 * is prefix.
 */
package com.syvavel.bean.dynamic;

import java.util.List;

public class ResponseSayNews {

	private String Address;

	private int Category;

	private int CommentNum;

	private String Content;

	private String CreateTime;

	private String CreatorHeadPath;

	private String CreatorID;

	private String CreatorName;

	private String ID;

	/**
	 * Stored by reference, and a missing list stays null.
	 */
	private List<String> ImagesPath;

	/**
	 * Under Gson's default naming the field names, capitals included, are the JSON keys, so
	 * renaming a field breaks its mapping.
	 */
	private boolean IsAttention;

	private boolean IsShareAddress;

	private double Latitude;

	private boolean Liked;

	private double Longitude;

	private int ShareNum;

	private int State;

	private String Title;

	/**
	 * Because this is an int, Gson fails when the JSON gives Type as a non-numeric string.
	 */
	private int Type;

	/**
	 * Counters missing from the JSON stay at 0.
	 */
	private int ZanNum;

	public void setZanNum(int ZanNum) {
		this.ZanNum = ZanNum;
	}

	public int getZanNum() {
		return this.ZanNum;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public int getType() {
		return this.Type;
	}

	public void setCommentNum(int CommentNum) {
		this.CommentNum = CommentNum;
	}

	public int getCommentNum() {
		return this.CommentNum;
	}

	public void setShareNum(int ShareNum) {
		this.ShareNum = ShareNum;
	}

	public int getShareNum() {
		return this.ShareNum;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setCreatorID(String CreatorID) {
		this.CreatorID = CreatorID;
	}

	public String getCreatorID() {
		return this.CreatorID;
	}

	public void setCategory(int Category) {
		this.Category = Category;
	}

	public int getCategory() {
		return this.Category;
	}

	public void setState(int State) {
		this.State = State;
	}

	public int getState() {
		return this.State;
	}

	public void setCreatorName(String CreatorName) {
		this.CreatorName = CreatorName;
	}

	public String getCreatorName() {
		return this.CreatorName;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getCreateTime() {
		return this.CreateTime;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getAddress() {
		return this.Address;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getID() {
		return this.ID;
	}

	public void setLiked(boolean Liked) {
		this.Liked = Liked;
	}

	public boolean getLiked() {
		return this.Liked;
	}

	public void setImagesPath(List<String> ImagesPath) {
		this.ImagesPath = ImagesPath;
	}

	public List<String> getImagesPath() {
		return this.ImagesPath;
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

	public void setCreatorHeadPath(String CreatorHeadPath) {
		this.CreatorHeadPath = CreatorHeadPath;
	}

	public String getCreatorHeadPath() {
		return this.CreatorHeadPath;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getContent() {
		return this.Content;
	}

	public void setIsAttention(boolean IsAttention) {
		this.IsAttention = IsAttention;
	}

	public boolean getIsAttention() {
		return this.IsAttention;
	}

	public void setIsShareAddress(boolean IsShareAddress) {
		this.IsShareAddress = IsShareAddress;
	}

	public boolean getIsShareAddress() {
		return this.IsShareAddress;
	}

}
