/*
 * Builds media-storage URLs for uploaded files and holds the path and method-name strings for the
 * mobile service endpoints. The directory builders look up a folder name in AliYunDirectories by
 * an int index and join it under a fixed "LantingHui/" prefix. The relative form feeds the
 * one-argument getAliYunFileAbsolutePath, which prefixes AliYunUrl. The absolute form is built on
 * AliImageUrl and is used by the two-argument overload. The remaining constants hold service paths
 * ending in ".svc/" and bare method names, with ServiceUrl as a separately held base address.
 */
package com.syvavel.utils;

import com.syvavel.base.AliYunPaths;

import java.io.File;

public class UrlUtil {

	/**
	 * Root folder shared by both directory builders; its trailing slash is why their format
	 * strings put no separator between it and the folder name.
	 */
	private static final String Lantinghui ="LantingHui/";
	public static final String AliYunScaleImageParameter="@200h_200W_0e";//图片压缩参数为高度200宽度200
	public static final String AliYunVideoPreviewImageParameter="@800h_400W_0e";//视频首帧截取图片参数为高度800宽度400
	/**
	 * AliYunUrl and CourseVideoUrl end with "/", while AliImageUrl and AliVideoUrl do not; the
	 * builders below depend on this, so changing a trailing slash changes every URL they produce.
	 */
	public static final String AliYunUrl="http://media-storage.img.example/";//阿里云图片上传直播地址
	public static final String AliImageUrl="http://img-cn-hangzhou.aliyuncs.com";//阿里云图片上传链接
	public static final String AliVideoUrl="http://oss-cn-hangzhou.aliyuncs.com";//阿里云视频上传地址
	public static final String CourseVideoUrl="http://media-storage.oss.example/";//阿里云视频上传直播地址
	/**
	 * Indexed by the directoryType argument of the builders, so the order is part of the contract:
	 * 12 entries give valid indices 0 to 11, and any other int throws
	 * ArrayIndexOutOfBoundsException. Index 0 yields a "None" folder. Indices 5 and 6 hold the
	 * same name and so produce identical paths.
	 */
	public static final String[] AliYunDirectories={"None","AndroidApp","HeadPhoto","CoachPhoto","AssociatorPhoto","CoachVideo","CoachVideo","CoachBackgroundImage","FitnessRecordPhoto","CourseImageList","CourseVideo","AssoBackground"};
	public static String getAliYunFileAbsolutePath(@AliYunPaths int directoryType, String fileName)
	{
		// Wrapping the name in File and taking getName keeps only the last path segment, so a
		// local file path can be passed directly. A null fileName makes the File constructor throw
		// NullPointerException, and an empty name leaves only the directory URL.
		File file=new File(fileName);
		return String.format("%s%s",getAliYunAbsoluteDirectory(directoryType),file.getName());
	}
	public static String getAliYunFileAbsolutePath(String relativeFilename)
	{
		return String.format("%s%s",AliYunUrl,relativeFilename);
	}
	/**
	 * Folder path without any host, ending in "/" so a file name can be appended directly. Type 3,
	 * for example, gives "LantingHui/CoachPhoto/". Joining that with a file name gives the form
	 * the one-argument overload expects.
	 */
	public static String getAliYunRelativeDirectory(@AliYunPaths int directoryType)
	{
		return String.format("%s%s/",Lantinghui,AliYunDirectories[directoryType]);
	}
	public static String getAliYunAbsoluteDirectory(@AliYunPaths int directoryType)
	{
		return String.format("%s/media-storage/%s%s/",AliImageUrl,Lantinghui,AliYunDirectories[directoryType]);
	}

	/**
	 * The only non-final string here, so any code can reassign it at runtime, and every later
	 * reader sees the new base address. It ends in "/mobile/", and the service paths below have no
	 * leading slash.
	 */
	public  static String ServiceUrl = "https://api.service.example:443/mobile/";  //服务端访问地址


	/**
	 * Method names are bare strings with no slashes. The server matches them exactly, so a value
	 * must not be changed even where it differs in spelling from its field name.
	 */
	public final static String CancelOpenCourseJoin = "OpenCourseJoinCancel";//课程取消报名

	public final static String GeneralMobileLogin = "GeneralMobileLogin";// 登录接口
	public final static String GeneralMobileLogout = "GeneralMobileLogout";// 注销接口
	public final static String GeneralMobile = "GeneralMobile/GeneralMobileService.svc/";// 登入登出服务所在路径
	public final static String GeneralMobileGetQRCode = "GeneralMobileGetQRCode";// 获取二维码
	public final static String GeneralMobileGetPhoneCode = "GeneralMobileGetPhoneCode";//获取手机验证码
	public final static String GeneralSelectLanTingHuiInfo = "GeneralSelectLanTingHuiInfo";// 会所信息
	public final static String GeneralGetChatUserInfo = "GeneralGetChatUserInfo";// 获取用户环信ID和用户密码
	public final static String Dynamic_ArticleAdd = "Dynamic_ArticleAdd";//发布动态
	public final static String Dynamic_ArticleSelect = "Dynamic_ArticleSelect";// 首次加载动态
	public final static String DynamicMobile = "DynamicMobile/DynamicMobileService.svc/";// 动态服务所在路径
	public final static String DynamicActivitySelect = "DynamicActivitySelect";// 动态活动查询（前端轮子推荐用户使用）
	public final static String SayNewsAddNew = "SayNewsAddNew";//发布吐槽
	public final static String SayNewsSelectOne = "SayNewsSelectOne";//吐槽详情
	public final static String ImgTextAddNew= "ImgTextAddNew";//发布图文
	public final static String ImgTextSelectOne = "ImgTextSelectOne";//图文详情
	public final static String CoachMobile = "CoachMobile/CoachMobileService.svc/";// 教练信息服务所在路径
	public final static String Coach_Select = "Coach_Select";
	public final static String Coach_SelectByDay = "Coach_SelectByDay";// 获取指定教练的可预约时间
	public final static String Coach_SelectByDateTimeRange = "Coach_SelectByDateTimeRange";// 获取教练可预约时间
	public final static String Coach_Edit = "Coach_Edit";//更新教练接口
	public final static String Coach_SelectByCoachRestCondition = "Coach_SelectByCoachRestCondition";//获取指定教练的休息安排
	public final static String Coach_SetCoachRest = "Coach_SetCoachRest";//设置教练休息时间
	public final static String Coach_CancelCoachRest = "Coach_CancelCoachRest";//取消教练休息时间
	public final static String CommentSelectNewPage = "CommentSelectNewPage";// 查询最新的评论
	public final static String CommentAddNew = "CommentAddNew";// 发布评论
	public final static String CommentDelete = "CommentDelete";// 删除评论
	public final static String ZanAddNew = "ZanAddNew";//点赞
	public final static String ZanCancel = "ZanCancel";//取消点赞
	public final static String AttentionAddNew = "AttentionAddNew";//关注
	public final static String AttentionCancel = "AttentionCancel";//取消关注
	public final static String ShareAddNew = "ShareAddNew";//分享
	public final static String OpenCourseMobile = "OpenCourseMobile/OpenCourseMobileService.svc/";// 公开课
	/**
	 * Shares the "OpenCourseMobile/" folder with OpenCourseMobile but names a different .svc file.
	 * Room-related method names must be paired with the path that serves them.
	 */
	public final static String OpenCourseRoomMobile = "OpenCourseMobile/OpenCourseRoomMobileService.svc/";// 公开课
	public final static String OpenCourseAddNew = "OpenCourseAddNew";// 发布公开课
	public final static String OpenCourseDelete = "OpenCourseDelete";//删除公开课
	public final static String OpenCourseModify = "OpenCourseModify";//修改公开课
	public final static String OpencCourseDiscount = "OpencCourseDiscount";//修改折扣
	public final static String OpenCourseSelect = "OpenCourseSelect";//查询全部公开课
	/**
	 * Field name and value differ in word order: the value sent is "OpenCourseRoomSelect", so
	 * search by value when matching server logs.
	 */
	public final static String OpenCourseSelectRoom = "OpenCourseRoomSelect";//查询包房信息
	public final static String OpenCourseSelectFree = "OpenCourseSelectFree";//查询空闲的公开课
	public final static String OpenCourseStartAddNew = "OpenCourseStartAddNew";//开课
	public final static String OpenCourseStartJoin = "OpenCourseStartJoin";//报名
	public final static String OpenCourseStartSelect = "OpenCourseStartSelect";//查询公开课的开课
	public final static String OpenCourseStartSelectOne = "OpenCourseStartSelectOne";//开课详情
	public final static String OpenCourseStartSelectForCoach = "OpenCourseStartSelectForCoach";//查看已开课的公开课
	public final static String OpenCourseJoinSelect = "OpenCourseJoinSelect";//获取报名列表
	public final static String OpenCourseStartJoinSelectOne = "OpenCourseStartJoinSelectOne";//是否报名了公开课
	public final static String OpenCourseSubmit = "OpenCourseSubmit";//公开课卖币支付
	public final static String OpenCourseSelectByID = "OpenCourseSelectByID";//查询指定公开课
	public final static String AssociatorClientCallBack = "AssociatorClientCallBack"; // 支付成功回调函数
	public final static String AssociatorModify = "AssociatorModify";// 修改会员信息
	public final static String AssociatorOrderAddNew = "AssociatorOrderAddNew";// 开通会员支付宝下单操作
	public final static String AssociatorOrderAdd = "AssociatorOrderAdd"; //开启会员生成订单
	public final static String AssociatorSelectPackage = "AssociatorSelectPackage";// 查询套餐
	/**
	 * Path for the Associator* method names that follow. As with the other paths, no separator is
	 * added between it and a method name.
	 */
	public final static String AssociatorMobile = "AssociatorMobile/AssociatorMobileService.svc/";
	public final static String AssociatorUsedTimeSlot = "AssociatorUsedTimeSlot";
	public final static String AssociatorSelectAssoInfo = "AssociatorSelectAssoInfo";// 查询指定会员的基本信息(AssoInfo)
	public final static String AssociatorSelect = "AssociatorSelect"; // 查询顾客获取信息
	public final static String AssociatorSelectAims = "AssociatorSelectAims";
	public final static String AssociatorSelectCostDetail = "AssociatorSelectCostDetail"; // 查询顾客获取信息
	public final static String AssoSelectModuleUpdate = "AssoSelectModuleUpdate";
	public final static String AttentionSelectAsso = "AttentionSelectAsso";// 查询关注对象（教练，会员）
	public final static String AttentionSelectAssoFans = "AttentionSelectAssoFans";
	public final static String ApptSelectMy = "ApptSelectMy";// 查询关注预约对象（教练，会员）
	public final static String ApptSelect = "ApptSelect";// 获得预约前条件
	public final static String ApptAddNew = "ApptAddNew";// 预约上课
	public final static String ApptCancel = "ApptCancel"; // 取消预约
	public final static String CoachApptSelectCondition = "CoachApptSelectCondition";// 获取指定教练的预约信息
	public final static String FspPlanSelect = "FspPlanSelect";// 获取会员预约的健身计划
	public final static String FspPlanSelectForCoach = "FspPlanSelectForCoach";// 获取教练预约的会员健身计划
	public final static String FspTimesSelectDetail = "FspTimesSelectDetail";
	public final static String FspPlanSelectNames = "FspPlanSelectNames";// 获取会员预约的健身计划名称
	public final static String FspPlanSelectDetail = "FspPlanSelectDetail";// 查询健身计划的次数和时间
	public final static String FspPlanSelectDetailForCoach = "FspPlanSelectDetailForCoach";
	public final static String FsMotionSelectForChoice = "FsMotionSelectForChoice";// 健身计划中的动作。简要
	public final static String FsMotionSelectDetail = "FsMotionSelectDetail";// 健身计划中的健身动作。详情
	public final static String FsrRecordGetCondition= "FsrRecordGetCondition";//获取相关（fs，fsp，place）
	public final static String FsrRecordSelect = "FsrRecordSelect";// 查询健身纪录(记录，day或categary)
	public final static String FsrRecordSelectOne = "FsrRecordSelectOne";// 某天健身详细纪录
	public final static String FsrRecordSaveBasic = "FsrRecordSaveBasic";// 保存基本信息
	public final static String FsrRecordToSayNews = "FsrRecordToSayNews";// 发表动态
	public final static String FsrRecordDelete = "FsrRecordDelete";//删除健身纪录
	public final static String FsrRecordAddCheck = "FsrRecordAddCheck";//前置检查
	public final static String FsrRecordAdd = "FsrRecordAdd";//新增健身纪录
	public final static String FsrRecordSaveItems = "FsrRecordSaveItems";//保存健身细目
	public final static String FsrRecordFinish = "FsrRecordFinish";//完成健身
	public final static String DynamicSelectAttention = "DynamicSelectAttention";
	public final static String DynamicSelectAsso = "DynamicSelectAsso";
	public final static String DynamicSelect = "DynamicSelect";
	public final static String DynamicDelete = "DynamicDelete";//删除动态
	/**
	 * Path for the message method names. SelectSystemMsgCount, further down, lacks the "Message"
	 * prefix, so grouping by prefix alone would miss it.
	 */
	public final static String MessageMobile = "MessageMobile/MessageMobileService.svc/";// 消息服务所在路径
	public final static String MessageSelectSystemMsg = "MessageSelectSystemMsg";//消息详情
	public final static String CoachApptSelectConditionForCoach = "CoachApptSelectConditionForCoach";// 获取指定教练的指定时间段的预约信息——给教练用的预约详情最满
	public final static String CoachApptSelectConditionForAssociator = "CoachApptSelectConditionForAssociator";//获取指定教练的指定时间段的预约信息——给会员用的预约详情最满
	public final static String CoachApptAddNew = "CoachApptAddNew";//教练取消了提交
	public final static String CoachApptApplyCancel = "CoachApptApplyCancel";
	public final static String CoachApptCancelSelect = "CoachApptCancelSelect";
	/**
	 * The value is spelled as the server expects it, and it differs from ApptCancel in the
	 * appointment group. Both must stay exactly as they are.
	 */
	public final static String CoachApptCancle = "CoachApptCancle";
	public final static String CoachApptCancleApplyOperate = "CoachApptCancleApplyOperate";
	public final static String CoachApptJoin = "CoachApptJoin";
	public final static String CoachApptPrice = "CoachApptPrice";
	public final static String SelectSystemMsgCount = "SelectSystemMsgCount";
	public final static String ApptSelectApptMy = "ApptSelectApptMy";//会员空间取消上课数据下载
	public final static String ApptSelectApptMyDetail = "ApptSelectApptMyDetail";//会员之间上课数据详细
	public final static String ApptCancelBreachPrice = "ApptCancelBreachPrice";//获取取消违约的卖币
	public final static String ApptCompleted = "ApptCompleted";//点击左上取消按钮回调函数
	public final static String ApptPrice = "ApptPrice";//获取上课卖币
	public final static String ChatGroupSelect = "ChatGroupSelect";
	public final static String ChatGroupMemberDelete = "ChatGroupMemberDelete";
	public final static String ChatGroupMemberAdd = "ChatGroupMemberAdd";
	public final static String ChatGroupBlockGroup = "ChatGroupBlockGroup";
	public final static String ChatGroupUnblockGroup = "ChatGroupUnblockGroup";
	public final static String General_SubmitUserInfo = "General_SubmitUserInfo";//保存用户添加的一些基本信息
	public final static String General_Upgrade = "General_Upgrade";//检测新版本
	/**
	 * Service path with no method names grouped directly beneath it. The next two paths split
	 * fitness data and fitness records into separate .svc files.
	 */
	public final static String SportProjectMobile = "SportProjectMobile/SportProjectMobileService.svc/";

	public final static String FitnessMobile = "FitnessMobile/FitnessMobileService.svc/";
	public final static String FitnessRecordMobile = "FitnessRecordMobile/FitnessRecordMobileService.svc/";
	public final static String Place_SelectByCondition = "Place_SelectByCondition";
	public final static String FitnessRecord_Select = "FitnessRecord_Select";
	public final static String FitnessRecord_SelectByCondition = "FitnessRecord_SelectByCondition";

	/**
	 * Template methods for the fitness-record service. The Edit and Update variants that follow
	 * differ in what the server updates, not in how the strings are formed.
	 */
	public final static String FitnessRecord_SelectSportProjectTemplateByUserId="FitnessRecord_SelectSportProjectTemplateByUserId";
	public final static String FitnessRecord_EditSportProjectTemplateRelation = "FitnessRecord_EditSportProjectTemplateRelation";//更新个人选择模版中的运动项目或次数
	public final static String FitnessRecord_UpdateSportProjectTemplateByPlace = "FitnessRecord_UpdateSportProjectTemplateByPlace";//健身馆更新数据请求

	public final static String FitnessRecord_Edit = "FitnessRecord_Edit";
	public final static String FitnessRecord_AddPlace = "FitnessRecord_AddPlace";//添加健身馆
	public final static String FitnessRecord_DeletePlace = "FitnessRecord_DeletePlace";//删除健身馆
	public final static String FitnessRecordItem_AddSportProjectSet = "FitnessRecordItem_AddSportProjectSet";
	public final static String FitnessRecordItem_DeleteSportProjectSet = "FitnessRecordItem_DeleteSportProjectSet";
	public final static String FitnessRecord_ComplateAppointment = "FitnessRecord_ComplateAppointment";//坚持健身请求
	public final static String FitnessRecord_SelectRecordItems = "FitnessRecord_SelectRecordItems";       //获取健身记录项目记录

	public final static String FitnessRecord_PlaceSelect = "FitnessRecord_PlaceSelect";//健身馆列表获取

	//个人或教练文件库
	public final static String FileRecordMobile = "FileRecordMobile/FileRecordMobileService.svc/";
	/**
	 * File-library method names; the FileRecord_ prefix matches the FileRecordMobile path declared
	 * just above them.
	 */
	public final static String FileRecord_AssumeRoleToken="FileRecord_AssumeRoleToken";
	public final static String FileRecord_Add = "FileRecord_Add";
	public final static String FileRecord_FileList = "FileRecord_FileList";
	public final static String FileRecord_DeleteFiles = "FileRecord_DeleteFiles";
	public final static String FileRecord_Modify = "FileRecord_Modify";
}
