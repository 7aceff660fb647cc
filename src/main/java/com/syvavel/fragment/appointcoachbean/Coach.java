/*
 * Describes a coach as a Serializable record. It holds profile text, body measurements, a birthday
 * with its type, a phone number, an Account and a grade. It also holds media attachments (head
 * photo, background image and photo, video, image list), plus state, held-card and speech-ban
 * fields. Every accessor stores or returns its field directly, with no checks or derived values.
 * Serializing a Coach also serializes every non-null reference field and list element, so each of
 * those types must itself be Serializable.
 */
package com.syvavel.fragment.appointcoachbean;

import com.syvavel.landclub.loginbean.HeadPhoto;
import com.syvavel.landclub.personalbean.AssoGrade;

import java.io.Serializable;
import java.util.List;

public class Coach implements Serializable {

	/**
	 * PrivateCoach, StartCourse and isCanJoint are separate powers of two, so they combine with OR
	 * and are tested with AND. For example, 0x1 | 0x4 = 5, and 5 & 0x2 = 0 shows the StartCourse
	 * bit is clear.
	 */
	public static final int PrivateCoach = 0x1;//私教
	public static final int StartCourse = 0x2;//开课
	public static final int isCanJoint = 0x4;//是否可以拼团

	/**
	 * This is the account class of the same package. Its own User field is serialized along with
	 * the coach.
	 */
	private Account Account;
	private HeadPhoto HeadPhoto;
	private String Signature;
	private String Name;
	private String NickName;
	private int CoachType;
	private boolean IsPrivateTeacher;
	private boolean IsStartCourse;
	private String Birthday;
	private BackgroundImage BackgroundImage;
	private String ID;
	/**
	 * Weight is a double while Height is an int. No unit for either is fixed here.
	 */
	private double Weight;
	private boolean IsMale;
	private String PhoneNum;
	private CoachVideo CoachVideo;
	private String Title;
	private int Height;
	private int BirthdayType;
	private AssoGrade AssoGrade;
	private String StrongPoints;
	private String Aptitude;
	/**
	 * BackgroundPhoto and BackgroundImage have the same fields but are separate types, so one
	 * can't be passed to the other's setter.
	 */
	private BackgroundPhoto BackgroundPhoto;

	private List<CoachImage> CoachImageList;//教练照片列表

	private int State; // 教练状态
	/**
	 * List fields are stored by reference. setCards and setCoachImageList keep the caller's list,
	 * and the getters return that same list, which is null until it is set.
	 */
	private List<String> Cards; // 学员持卡List
	private boolean IsBanSpeech; // 是否被禁言

	public boolean isBanSpeech() {
		return IsBanSpeech;
	}

	public void setBanSpeech(boolean banSpeech) {
		IsBanSpeech = banSpeech;
	}

	public List<String> getCards() {
		return Cards;
	}

	public AssoGrade getAssoGrade() {
		return AssoGrade;
	}

	public void setAssoGrade(AssoGrade assoGrade) {
		AssoGrade = assoGrade;
	}

	public void setCards(List<String> cards) {
		Cards = cards;
	}

	public int getBirthdayType() {
		return BirthdayType;
	}

	public void setBirthdayType(int birthdayType) {
		BirthdayType = birthdayType;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public int getCoachType() {
		return CoachType;
	}

	public void setCoachType(int type) {
		CoachType = type;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	/**
	 * Getter names keep the field's Is prefix (isIsPrivateTeacher, isIsMale, isIsStartCourse),
	 * unlike isBanSpeech. Code that looks up accessors by name must use these exact forms.
	 */
	public boolean isIsPrivateTeacher() {
		return IsPrivateTeacher;
	}

	public void setIsPrivateTeacher(boolean isPrivateTeacher) {
		IsPrivateTeacher = isPrivateTeacher;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}
	
	public Account getAccount() {
		return Account;
	}

	public void setAccount(Account account) {
		Account = account;
	}

	public boolean isIsMale() {
		return IsMale;
	}

	public void setIsMale(boolean isMale) {
		IsMale = isMale;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public List<CoachImage> getCoachImageList() {
		return CoachImageList;
	}

	public void setCoachImageList(List<CoachImage> coachImageList) {
		CoachImageList = coachImageList;
	}

	public HeadPhoto getHeadPhoto() {
		return HeadPhoto;
	}

	public void setHeadPhoto(HeadPhoto headPhoto) {
		HeadPhoto = headPhoto;
	}

	public String getStrongPoints() {
		return StrongPoints;
	}

	public void setStrongPoints(String strongPoints) {
		StrongPoints = strongPoints;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public BackgroundImage getBackgroundImage() {
		return BackgroundImage;
	}

	public void setBackgroundImage(BackgroundImage backgroundImage) {
		BackgroundImage = backgroundImage;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public CoachVideo getCoachVideo() {
		return CoachVideo;
	}

	public void setCoachVideo(CoachVideo coachVideo) {
		CoachVideo = coachVideo;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public boolean isIsStartCourse() {
		return IsStartCourse;
	}

	public void setIsStartCourse(boolean isStartCourse) {
		IsStartCourse = isStartCourse;
	}

	public String getAptitude() {
		return Aptitude;
	}

	public void setAptitude(String aptitude) {
		Aptitude = aptitude;
	}

	public BackgroundPhoto getBackgroundPhoto() {
		return BackgroundPhoto;
	}

	public void setBackgroundPhoto(BackgroundPhoto backgroundPhoto) {
		BackgroundPhoto = backgroundPhoto;
	}

}
