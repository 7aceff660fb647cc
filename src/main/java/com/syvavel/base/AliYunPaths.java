/*
 * Groups integer folder codes as constants in an annotation that can be placed on fields, local
 * variables, parameters and methods. It has no @Retention, so it gets the default CLASS retention
 * and cannot be read through reflection at runtime.
 */
package com.syvavel.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 向OSS服务器上传文件时指定的路径文件夹
 */
@Target({ ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.METHOD})
public @interface AliYunPaths {

	// Fields declared in an annotation are implicitly public static final, so these codes are
	// compile-time constants. They run from 0 to 10 and then jump to 19.
	final int None = 0;

	/**
	 * app路径
	 */
	final int AndroidApp = 1;

	/**
	 * 头像路径
	 */
	final int HeadPhoto = 2;

	/**
	 * 教练信息--教练人脸照片
	 */
	final int CoachPhoto = 3;

	/**
	 * 人脸照片
	 */
	final int AssociatorPhoto = 4;

	/**
	 * 教练视频
	 */
	final int CoachVideo = 5;

	/**
	 * 实名认证照片
	 */
	final int UserVerifyPhoto = 6;

	/**
	 * 教练自我形象背景（展示教练氛围图）
	 */
	final int CoachBackgroundImage = 7;

	/**
	 * 健身记录照片,例：会员体重记录界面照片
	 */
	final int FitnessRecordPhoto = 8;

	/**
	 * 课程内容的图片列表
	 */
	final int CourseImageList = 9;

	/**
	 * 根据内容图片列表 生成的内容视频
	 */
	final int CourseVideo = 10;
	
	/**
	 * 会所背景
	 */
	final int AssoBackground= 19;
}
