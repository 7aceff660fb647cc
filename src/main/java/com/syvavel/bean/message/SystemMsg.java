/*
 * Describes one system notification as a bean that extends Result: an int category chosen from the
 * code constants below, plus sender, recipient, read state and timestamps held as plain strings.
 * The codes run from 0 to 32, and most of them have a paired Chinese title string.
 * getSystemMsgTitleByType is the one piece of logic: it turns a category code into its display
 * title, with NoneStr as the fallback for any code that has no case, so callers can pass a stored
 * Category straight in without checking it first.
 */
package com.syvavel.bean.message;

import com.syvavel.bean.Result;

public class SystemMsg extends Result
{

	/**
	 * Code 0 and its title also serve as the default, since getSystemMsgTitleByType starts from
	 * NoneStr; any code it does not list gets this title.
	 */
	public static final int None = 0;
	/**
	 * Titles are display strings only; the switch below compares codes, never titles, so editing a
	 * title changes what users see and nothing else.
	 */
	public static final String NoneStr = "系统消息";
	public static final int SendImageMessage = 1;
	public static final String SendImageMessageStr = "图片消息";
	public static final int OpenCourseMessage = 2;
	public static final String OpenCourseMessageStr = "公共课参与众筹";
	/**
	 * 预约教练回复给会员，即预约教练成功消息给会员
	 */
	public static final int Appointment = 3;
	public static final String AppointmentStr = "预约教练";
	/**
	 * 取消预约消息
	 */
	public static final int AppointmentCancel = 4;
	public static final String AppointmentCancelStr = "取消预约";
	
	/**
	 * 会员拼教练成功 消息
	 */
	public static final int CoachApptSuccess = 5;
	public static final String CoachApptSuccessStr = "拼教练成功";
	/**
	 * 拼教练取消 消息
	 */
	public static final int CoachApptCancel = 6;
	public static final String CoachApptCancelStr = "拼教练取消";
	/**
	 * 拼教练申请取消，申请取消成功给会员
	 */
	public static final int CoachApptApplyCancel = 7;
	public static final String CoachApptApplyCancelStr = "拼教练申请取消";
	/**
	 * 拼教练操作申请取消，判断是否离成功之前还有没会员参与，如果没有并申请取消给会员
	 */
	public static final int CoachApptOperateApplyCancel = 8;
	public static final String CoachApptOperateApplyCancelStr = "拼教练操作申请取消";
	
	/**
	 * 众筹申请课程审核通过 消息
	 */
	public static final int OpenCourseIsPassed = 9;
	public static final String OpenCourseIsPassedStr = "众筹申请课程审核通过";
	/**
	 * 众筹申请课程审核打回 消息
	 */
	public static final int OpenCourseNoPassed = 10;
	public static final String OpenCourseNoPassedStr = "众筹申请课程审核打回";
	
	/**
	 * 众筹成功 消息给申请人和给参与人
	 */
	public static final int OpenCourseStartSuccess = 11;
	public static final String OpenCourseStartSuccessStr = "公共课众筹成功";
	/**
	 * 众筹失败 消息给申请人和给参与人
	 */
	public static final int OpenCourseStartFail = 12;
	public static final String OpenCourseStartFailStr = "公共课众筹失败";
	
	/**
	 * 动态 说点滴的点赞
	 */
	public static final int DynamicSayNewsZan = 13;
	/**
	 * The three like codes 13, 15 and 17 share this one title, and the three comment codes 14, 16
	 * and 18 share DynamicCommentStr, so the title alone does not tell which kind of post was
	 * involved; read Category for that.
	 */
	public static final String AddDynamicZanStr = "动态点赞";
	/**
	 * 动态 说点滴的评论
	 */
	public static final int DynamicSayNewsComment = 14;
	public static final String DynamicCommentStr = "动态评论";
	
	/**
	 * 动态 图文晒身材 点赞
	 */
	public static final int DynamicImgTextZan = 15;
	/**
	 * 动态 图文晒身材 评论
	 */
	public static final int DynamicImgTextComment = 16;
	
	/**
	 * 动态 文章贴 点赞
	 */
	public static final int DynamicArticleZan = 17;
	/**
	 * 动态 文章贴 评论
	 */
	public static final int DynamicArticleComment = 18;
	
	/**
	 * 购买套餐
	 */
	public static final int PurchasePackage = 19;
	public static final String PurchasePackageStr = "购买套餐";
	/**
	 * 取消购买套餐
	 */
	public static final int CancelPackage = 20;
	public static final String CancelPackageStr = "取消购买套餐";
	
	/**
	 * 购买商品
	 */
	public static final int PurchaseGoods = 21;
	public static final String PurchaseGoodsStr = "购买商品";
	/**
	 * 取消购买商品
	 */
	public static final int CancelPurchaseGoods = 22;
	public static final String CancelPurchaseGoodsStr = "取消购买商品";
	
	/**
	 * 签到会员通知
	 */
	public static final int AssoSignNoticeAsso = 23;
	public static final String AssoSignNoticeAssoStr = "签到通知会员";
	/**
	 * 签到教练通知
	 */
	public static final int AssoSignNoticeCoach = 24;
	public static final String AssoSignNoticeCoachStr = "签到通知教练";
	
	/**
	 * 健身记录完成
	 */
	public static final int FsrRecordFinished = 25;
	public static final String FsrRecordFinishedStr = "健身记录完成";
	
	/**
	 * 健身计划制定完成
	 */
	public static final int FspPlanEnabled = 26;
	public static final String FspPlanEnabledStr = "健身计划制定完成";
	
	/**
	 * 拼教练预约成功通知教练
	 */
	public static final int CoachApptSuccessNoticeCoach = 27;
	/**
	 * 拼教练取消通知教练
	 */
	public static final int CoachApptCancelNoticeCoach = 28;

	/**
	 * 课程开课成功通知教练
	 */
	public static final int CourseStartSuccessNoticeCoach = 29;
	/**
	 * 课程开课失败通知教练
	 */
	public static final int CourseStartFailNoticeCoach = 30;
	
	/**
	 * 公共课开课成功通知教练
	 */
	public static final int OpenCourseOpenSuccessForChach = 31;
	/**
	 * 公共课开课失败通知教练
	 */
	public static final int OpenCourseOpenFailForCoach = 32;

	/**
	 * Instance fields mirror one stored message; all time values are kept as strings, so no date
	 * parsing or format check happens in this class.
	 */
	private String Subject;
	private String ID;
	private String ParentID;
	/**
	 * Expected to hold one of the int codes above; the setter accepts any int and does no range
	 * check.
	 */
	private int Category;
	private String Content;
	private String SenderID;
	private String SenderName;
	private String SenderHeadPath;
	private String FromID;
	private String ToID;
	/**
	 * Read flag; ReadTime is a separate field, and nothing here keeps the two in step when either
	 * setter is called.
	 */
	private boolean IsReaded;
	private String ReadTime;
	private String CreateTime;

	public String getSubject()
	{
		return Subject;
	}

	public void setSubject(String subject)
	{
		Subject = subject;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String iD)
	{
		ID = iD;
	}

	public String getParentID()
	{
		return ParentID;
	}

	public void setParentID(String parentID)
	{
		ParentID = parentID;
	}

	public int getCategory()
	{
		return Category;
	}

	public void setCategory(int category)
	{
		Category = category;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String content)
	{
		Content = content;
	}

	public String getSenderID()
	{
		return SenderID;
	}

	public void setSenderID(String senderID)
	{
		SenderID = senderID;
	}

	public String getSenderName()
	{
		return SenderName;
	}

	public void setSenderName(String senderName)
	{
		SenderName = senderName;
	}

	public String getSenderHeadPath()
	{
		return SenderHeadPath;
	}

	public void setSenderHeadPath(String senderHeadPath)
	{
		SenderHeadPath = senderHeadPath;
	}

	public String getFromID()
	{
		return FromID;
	}

	public void setFromID(String fromID)
	{
		FromID = fromID;
	}

	public String getToID()
	{
		return ToID;
	}

	public void setToID(String toID)
	{
		ToID = toID;
	}

	/**
	 * The boolean accessor pair uses is/set naming, so JavaBeans introspection sees a property
	 * named readed rather than isReaded.
	 */
	public boolean isReaded()
	{
		return IsReaded;
	}

	public void setReaded(boolean isReaded)
	{
		IsReaded = isReaded;
	}

	public String getReadTime()
	{
		return ReadTime;
	}

	public void setReadTime(String readTime)
	{
		ReadTime = readTime;
	}

	public String getCreateTime()
	{
		return CreateTime;
	}

	public void setCreateTime(String createTime)
	{
		CreateTime = createTime;
	}

	/**
	 * Maps a category code to its title with a plain switch: for example 5 gives
	 * CoachApptSuccessStr, 15 gives AddDynamicZanStr, and 29 or -1 match no case and return the
	 * NoneStr value set before the switch. Every path assigns a constant, so the result is never
	 * null.
	 */
	public static String getSystemMsgTitleByType(int category)
	{
		String title = NoneStr;
		switch(category)
		{
		case SystemMsg.None:
			title = NoneStr;
			break;
		case SystemMsg.SendImageMessage:
			title = SendImageMessageStr;
			break;
		case SystemMsg.OpenCourseMessage:
			title = OpenCourseMessageStr;
			break;
		case SystemMsg.Appointment:
			title = AppointmentStr;
			break;
		case SystemMsg.AppointmentCancel:
			title = AppointmentCancelStr;
			break;
		case SystemMsg.CoachApptSuccess:
			title = CoachApptSuccessStr;
			break;
		case SystemMsg.CoachApptCancel:
			title = CoachApptCancelStr;
			break;
		case SystemMsg.CoachApptApplyCancel:
			title = CoachApptApplyCancelStr;
			break;
		case SystemMsg.CoachApptOperateApplyCancel:
			title = CoachApptOperateApplyCancelStr;
			break;
		case SystemMsg.OpenCourseIsPassed:
			title = OpenCourseIsPassedStr;
			break;
		case SystemMsg.OpenCourseNoPassed:
			title = OpenCourseNoPassedStr;
			break;
		case SystemMsg.OpenCourseStartSuccess:
			title = OpenCourseStartSuccessStr;
			break;
		case SystemMsg.OpenCourseStartFail:
			title = OpenCourseStartFailStr;
			break;
		case SystemMsg.DynamicSayNewsZan:
			title = AddDynamicZanStr;
			break;
		case SystemMsg.DynamicSayNewsComment:
			title = DynamicCommentStr;
			break;
		case SystemMsg.DynamicImgTextZan:
			title = AddDynamicZanStr;
			break;
		case SystemMsg.DynamicImgTextComment:
			title = DynamicCommentStr;
			break;
		case SystemMsg.DynamicArticleZan:
			title = AddDynamicZanStr;
			break;
		case SystemMsg.DynamicArticleComment:
			title = DynamicCommentStr;
			break;
		case SystemMsg.PurchasePackage:
			title = PurchasePackageStr;
			break;
		case SystemMsg.CancelPackage:
			title = CancelPackageStr;
			break;
		case SystemMsg.PurchaseGoods:
			title = PurchaseGoodsStr;
			break;
		case SystemMsg.CancelPurchaseGoods:
			title = CancelPurchaseGoodsStr;
			break;

		// Sign-in, record and plan codes 23 to 26 each have their own title; codes 27 to 32 appear
		// in no case below, so they take the NoneStr title.
		case SystemMsg.AssoSignNoticeAsso:
			title = AssoSignNoticeAssoStr;
			break;
		case SystemMsg.AssoSignNoticeCoach:
			title = AssoSignNoticeCoachStr;
			break;
		case SystemMsg.FsrRecordFinished:
			title = FsrRecordFinishedStr;
			break;
		case SystemMsg.FspPlanEnabled:
			title = FspPlanEnabledStr;
			break;

		}
		// Returns the title picked in the switch, or the initial NoneStr when nothing matched.
		return title;
	}
}
