/*
 * One post in a feed, holding creator details, title, content, image paths, location, counters and
 * flags. The post type is kept as a String and the category as an int. Static int codes name the
 * list categories and article kinds, and static helpers fold a category into one of two values.
 * Gson skips static fields, so none of these codes is written to or read from the JSON.
 * ResponseArticle and ResponseImgText extend this class.
 */
package com.syvavel.bean.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * A post in a list. It doesn't extend Result: its Type is a String, which Gson can't hold beside
 * Result's int Type.
 */
public class ResponseDynamic implements Serializable {
	
	/**
	 * 动态列表分类
	 */
	public static int None = 0;
	public static int SayNews = 1;
	public static int Article = 2;
	public static int ImageText = 3;
	public static int AssWfelfare = 4;
	
	/**
	 * 动文章类型
	 */
	public static int Common = 1;
	public static int HealthInfo = 2;
	
	/**
	 * Equals the number of distinct values getDynamicCategory can return, which are Article and
	 * ImageText.
	 */
	public static int getDynamicCategoryCount() {
		return 2;
	}

	/**
	 * Values 0 and 3 (None and ImageText) map to ImageText (3), and every other value maps to
	 * Article (2). So SayNews (1), AssWfelfare (4) and an unknown 7 all give 2.
	 */
	public static int getDynamicCategory(int i) {
		return i != 0 && i != 3 ? Article : ImageText;
	}
	
	/**
	 * Two, matching the article kinds declared above, Common and HealthInfo.
	 */
	public static int getDynamicTypeCount() {
		return 2;
	}
	
	/**
	 * The type is a String here, while Category below is an int.
	 */
	private String Type;
	
	private String CreateTime;

	private String ID;

	private String Content;

	/**
	 * The accessors are named isAttention and setAttention, but the JSON key follows the field
	 * name, IsAttention.
	 */
	private boolean IsAttention;

	private boolean IsShareAddress;

	private List<String> ImagesPath;

	private double Latitude;

	private boolean Liked;

	private double Longitude;

	private int ShareNum;

	private int ZanNum;

	private String Address;

	private int Category;

	private int CommentNum;

	private String CreatorHeadPath;

	private String CreatorID;

	private String CreatorName;
	
	
	private String Title;
	
	/**
	 * The accessors are named isCoach and setCoach, but the key stays IsCoach.
	 */
	private boolean IsCoach;
	

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public boolean isLiked() {
		return Liked;
	}

	public void setLiked(boolean liked) {
		Liked = liked;
	}

	public int getShareNum() {
		return ShareNum;
	}

	public void setShareNum(int shareNum) {
		ShareNum = shareNum;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getCategory() {
		return Category;
	}

	public void setCategory(int category) {
		Category = category;
	}

	public int getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreatorHeadPath() {
		return CreatorHeadPath;
	}

	public void setCreatorHeadPath(String creatorHeadPath) {
		CreatorHeadPath = creatorHeadPath;
	}

	public String getCreatorID() {
		return CreatorID;
	}

	public void setCreatorID(String creatorID) {
		CreatorID = creatorID;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}
	

	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public List<String> getImagesPath() {
		return ImagesPath;
	}

	public void setImagesPath(List<String> imagesPath) {
		ImagesPath = imagesPath;
	}

	public boolean isAttention() {
		return IsAttention;
	}

	public void setAttention(boolean attention) {
		IsAttention = attention;
	}

	public boolean isShareAddress() {
		return IsShareAddress;
	}

	public void setShareAddress(boolean shareAddress) {
		IsShareAddress = shareAddress;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public int getZanNum() {
		return ZanNum;
	}

	public void setZanNum(int zanNum) {
		ZanNum = zanNum;
	}

	/**
	 * @return the isCoach
	 */
	public boolean isCoach() {
		return IsCoach;
	}

	/**
	 * @param isCoach
	 *            the isCoach to set
	 */
	public void setCoach(boolean isCoach) {
		IsCoach = isCoach;
	}

}
