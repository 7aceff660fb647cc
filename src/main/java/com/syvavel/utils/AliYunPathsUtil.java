/*
 * Builds object keys and image URLs for the OSS storage service, and runs batch uploads through
 * one shared singleton. A caller gets the instance with getNewInstance and may set the dialog
 * text, loading flag, quality, image bounds and listener; it then calls initUploadData and
 * uploadFiles. uploadFiles shrinks each non-GIF image into the activity's external cache dir via
 * compressImage and NativeUtil. It takes each entry's own key or derives one with
 * getAliYunPathsByType, then hands each file to upload on the UI thread. upload reads a saved STS
 * token and sends the file asynchronously; successes are counted on the UI thread to notify the
 * listener and close the loading dialog. All settings live on the one shared instance, so they
 * carry over from one batch to the next.
 */
package com.syvavel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.bither.util.NativeUtil;

public class AliYunPathsUtil {

	/**
	 * ALiYun业务类型
	 */
	/**
	 * 空类型
	 */
	public static final int None = 0;
	/**
	 * Every int business type is paired with a Str name that getAliYunPathsByType uses as the
	 * folder name; the codes run from 0 to 22 but skip 11.
	 */
	public static final String NoneStr = "None";
	/**
	 *  安卓应用
	 */
	public static final int AndroidApp = 1;
	public static final String AndroidAppStr = "AndroidApp";
	/**
	 *  头像
	 */
	public static final int HeadPhoto = 2;
	public static final String HeadPhotoStr = "HeadPhoto";
	/**
	 *  	教练个人照片
	 */
	public static final int CoachPhoto = 3;
	public static final String CoachPhotoStr = "CoachPhoto";
	/**
	 *  	销售的个人照片
	 */
	public static final int AssociatorPhoto = 4;
	public static final String AssociatorPhotoStr = "AssociatorPhoto";
	/**
	 *  	个人教学视屏
	 */
	public static final int CoachVideo = 5;
	public static final String CoachVideoStr = "CoachVideo";
	/**
	 *  	教练验证图片
	 */
	public static final int UserVerifyPhoto = 6;
	public static final String UserVerifyPhotoStr = "UserVerifyPhoto";
	/**
	 *  	教练背景图片
	 */
	public static final int CoachBackgroundImage = 7;
	public static final String CoachBackgroundImageStr = "CoachBackgroundImage";
	/**
	 *  	健身记录图片
	 */
	public static final int FitnessRecordPhoto = 8;
	public static final String FitnessRecordPhotoStr = "FitnessRecordPhoto";
	/**
	 *  	课程图片
	 */
	public static final int CourseImageList = 9;
	public static final String CourseImageListStr = "CourseImageList";
	/**
	 *  	课程视频
	 */
	public static final int CourseVideo = 10;
	public static final String CourseVideoStr = "CourseVideo";
	/**
	 *  	所说新闻
	 */
	public static final int SayNews = 12;
	public static final String SayNewsStr = "SayNews";
	/**
	 *  	图文直播
	 */
	public static final int ImageText = 13;
	public static final String ImageTextStr = "ImageText";
	/**
	 *  	图文直播封面
	 */
	public static final int ArticleCover = 14;
	public static final String ArticleCoverStr = "ArticleCover";
	/**
	 *  	文章（问答）
	 */
	public static final int Article = 15;
	public static final String ArticleStr = "Article";
	/**
	 *  	公共系统图片
	 */
	public static final int SystemImg = 16;
	public static final String SystemImgStr = "SystemImg";
	/**
	 *  	免费课程
	 */
	public static final int FreeCourse = 17;
	public static final String FreeCourseStr = "FreeCourse";
	/**
	 *  	聊天群组头像
	 */
	public static final int ChatGroupHead = 18;
	public static final String ChatGroupHeadStr = "ChatGroupHead";
	/**
	 *  	俱乐部背景图片
	 */
	public static final int AssoBackground = 19;
	public static final String AssoBackgroundStr = "AssoBackground";
	/**
	 *  	图文课程图片(文章)
	 */
	public static final int CourseImageText = 20;
	public static final String CourseImageTextStr = "CourseImageText";
	/**
	 *  	聊天语音
	 */
	public static final int ChatVoice = 21;
	public static final String ChatVoiceStr = "ChatVoice";
	/**
	 *  	聊天图片
	 */
	public static final int ChatImage = 22;
	public static final String ChatImageStr = "ChatImage";


	/** 图片 */
	public static final int imageType = 1;
	/** 视频 */
	public static final int videoType = 2;
	/** 语音 */
	public static final int voiceType = 3;
	
	/**
	 * One Gson shared by all calls, used only to parse the saved token JSON in upload.
	 */
	private static Gson gson = new Gson();


	
	/**
	 * 根据类型获取阿里云的路径
	 * @param type
	 * @return
	 */
	public static String getAliYunPathsByType(String name,int type,Context context) {
		// The key is root/ + Type/ + PublicWay.getNamePicDate() + Android/ + name; e.g. in a
		// release build, type 2 and name abc.jpg give LantingHui/HeadPhoto/<getNamePicDate
		// result>Android/abc.jpg.
		StringBuilder s = new StringBuilder();
		// Debuggable builds write under a different root folder than release builds, so keys from
		// the two never coincide.
		if(isApkDebugable(context)){
			s .append("LanTingHuiTest/");
		}else{
			s .append("LantingHui/");
		}

		// Any code without a case, such as 11 or a negative value, keeps this default and lands in
		// the None folder.
		String pathStr = NoneStr;
		switch (type) {
		case None:
			pathStr = NoneStr;
			break;
		case AndroidApp:
			pathStr = AndroidAppStr;
			break;
		case HeadPhoto:
			pathStr = HeadPhotoStr;
			break;
		case CoachPhoto:
			pathStr = CoachPhotoStr;
			break;
		case AssociatorPhoto:
			pathStr = AssociatorPhotoStr;
			break;
		case CoachVideo:
			pathStr = CoachVideoStr;
			break;
		case UserVerifyPhoto:
			pathStr = UserVerifyPhotoStr;
			break;
		case CoachBackgroundImage:
			pathStr = CoachBackgroundImageStr;
			break;
		case FitnessRecordPhoto:
			pathStr = FitnessRecordPhotoStr;
			break;
		case CourseImageList:
			pathStr = CourseImageListStr;
			break;
		case CourseVideo:
			pathStr = CourseVideoStr;
			break;
		case SayNews:
			pathStr = SayNewsStr;
			break;
		case ImageText:
			pathStr = ImageTextStr;
			break;
		case ArticleCover:
			pathStr = ArticleCoverStr;
			break;
		case Article:
			pathStr = ArticleStr;
			break;
		case SystemImg:
			pathStr = SystemImgStr;
			break;
		case FreeCourse:
			pathStr = FreeCourseStr;
			break;
		case ChatGroupHead:
			pathStr = ChatGroupHeadStr;
			break;
		case AssoBackground:
			pathStr = AssoBackgroundStr;
			break;

		case CourseImageText:
			pathStr = CourseImageTextStr;
			break;

		case ChatVoice:
			pathStr = ChatVoiceStr;
			break;

		case ChatImage:
			pathStr = ChatImageStr;
			break;

		}
		s.append(pathStr);
		s.append("/");
		// Appended as returned; no slash is added between it and the Android/ segment.
		s.append(PublicWay.getNamePicDate());
		s .append("Android/");
		s.append(name);
		return s.toString();
	}

	
	/**
	 *      
	 *     阿里云输出URL格式
	 * [域名 / 资源名称 @ [ 切成规则(可多条) ]] [ .格式 ]
	 *     [域名 / 资源名称 @ [ 切成规则(可多条) ]] [ / 切成规则(可多条) ] [ .格式 ]
	 * 
	 *规则	描述
	w	宽度(px)
	h	高度(px)
	l	指定最长边(px)
	q	质量
	Q	图片质量
	m	输出方式
	x	水平方向矩形中心点位置
	y	垂直方向矩形中心点位置
	u	填充中心点所在原图短边坐标X值
	v	填充中心点所在原图短边坐标Y值
	r	圆角
	c	裁剪
	p	自适应(像素)
	b	背景填充，颜色为白色
	s	锐化处理
	g	高级滤镜
	/像素	将宽度或高度降到指定像素

	 * @param path
	 * @param requestWidth宽度
	 * @param requestHeght高度
	 * @return
	 */
	public static String geiImageUrlByType(String path,int requestWidth,int requestHeght) {
		StringBuilder str = new StringBuilder();
		str.append("http://media-storage.example/");
		str.append(path);
		if(requestWidth > 0 || requestHeght > 0){
			str.append("@1l_1e_1pr");
			if(requestWidth > 0){
			//宽度不能大于原图。
				str.append("_"+requestWidth+"w");
			}
			if(requestHeght > 0){
			//高度不能大于原图
				str.append("_"+requestHeght+"h");
			}
			str.append("_1c_");
			// The extension is taken from the last dot to the end, dot included, so it becomes the
			// format part after _1c_.
			str.append(path.substring(path.lastIndexOf("."), path.length()));
		}
		return str.toString();
	}

	/**
	 * Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, set for debuggable builds; any exception
	 * while reading it counts as a release build.
	 */
	public static boolean isApkDebugable(Context context) {
		boolean z = false;
		try {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			if ((applicationInfo.flags & 2) != 0) {
				z = true;
			}
		} catch (Exception e) {
			return false;
		}
		return z;
	}

	
	/**
	 * 
	 * 上传文件集合
	 * 
	 */
	public static class FileInfo {
		/**
		 * 文件类型
		 */
		private String suffix;
		/**
		 * 文件路径
		 */
		private String fileName;
		
		/**
		 * 业务类型
		 */
		private int keyType;
		
		/**
		 * Compared with imageType, videoType and voiceType; only imageType changes handling,
		 * sending the file through compression unless its suffix is .gif.
		 */
		private int fileType;
		
		/**
		 * 有这个路径就直接上传
		 */
		private String uploadKey;

		public int getKeyType() {
			return keyType;
		}
		public void setKeyType(int keyType) {
			this.keyType = keyType;
		}
		public int getFileType() {
			return fileType;
		}
		public void setFileType(int fileType) {
			this.fileType = fileType;
		}
		/**
		 * suffix is expected with its leading dot, since uploadFiles appends it straight after a
		 * UUID and compares it with .gif.
		 */
		public FileInfo(String fileName,String suffix,int keyType,int fileType){
			this.suffix = suffix;
			this.fileName = fileName;
			this.keyType = keyType;
			this.fileType = fileType;
		}
		
		/**
		 * A non-empty key here replaces the generated object key; an empty or null one falls back
		 * to getAliYunPathsByType.
		 */
		public FileInfo(String fileName,String suffix,int keyType,int fileType,String key){
			this(fileName, suffix, keyType,fileType);
			this.uploadKey = key;
		}
		
		public String getUploadKey() {
			return uploadKey;
		}
		public void setUploadKey(String uploadKey) {
			this.uploadKey = uploadKey;
		}
		public String getSuffix() {
			return suffix;
		}
		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}
		public String getFileName() {
			return fileName;
		}
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
		
	}
	
	
	
	
	
	

	/**
	 * Created by each uploadFiles call that has files to send while isLoading is true; the
	 * callbacks dismiss whichever dialog is current.
	 */
	private AlertDialog savedlg;
	/**
	 * When false, no dialog is created or dismissed; like the other settings, the value stays on
	 * the singleton across batches.
	 */
	private boolean isLoading = true;

	/**
	 * The dialog is dismissed when successCount reaches this, or on a failure. uploadFiles sets it
	 * to the number of entries with a non-empty path, the only ones uploaded.
	 */
	private int uploadCount = 0;
	/**
	 * Reset to zero at the start of each uploadFiles call and raised once per successful put;
	 * failures never raise it.
	 */
	private int successCount = 0;

	/**
	 * A new list filled from the one given to initUploadData, so adding or removing entries in the
	 * caller's list afterwards does not affect this batch.
	 */
	private List<FileInfo> uploadFilePaths;
	/**
	 * Held weakly so the singleton does not keep an activity alive; callbacks drop their work once
	 * it is gone.
	 */
	private WeakReference<Activity> mContext;
	private UploadListener uploadListener;
	/**
	 * The single shared instance; the builder-style setters throw when it has not been created yet
	 * and return it rather than this.
	 */
	public static AliYunPathsUtil newInstance;

	/**
	 * Creates the instance once, then rebinds it to the given activity on every call, which also
	 * refreshes dirFile.
	 */
	public static AliYunPathsUtil getNewInstance(Activity context) {
		if (newInstance == null) {
			newInstance = new AliYunPathsUtil();
		}
		newInstance.setContext(context);
		return newInstance;
	}
	public void setContext(Activity context) {
		this.mContext = new WeakReference<Activity>(context);
		// Compressed copies are written here; get() runs right after wrapping, while the caller
		// still holds the activity, so it is reachable.
		dirFile = mContext.get().getExternalCacheDir();
	}

	/**
	 * The dialog cannot be cancelled, so it stays until upload dismisses it after the last success
	 * or a failure.
	 * Falls back to the default text when none was set.
	 */
	private void SaveOpenCourseDiaLog() {
		savedlg = ToolAlert.getLoading(mContext.get());
		if(TextUtils.isEmpty(diaLogStr)){
			diaLogStr ="正在上传,请稍等";
		}
		savedlg.setMessage(diaLogStr);
		savedlg.setCancelable(false);
	}
	private String diaLogStr;
	/**
	 * 设置加载框的
	 * 
	 * @throws Exception
	 */
	public AliYunPathsUtil setDiaLogStr(String str) throws Exception {
		if (newInstance == null) {
			throw new Exception("AliYunPathsUtil is null Exception");
		}
		// An empty string resets the text to the default instead of clearing it.
		this.diaLogStr = TextUtils.isEmpty(str)?"正在上传,请稍等":str;
		return newInstance;
	}
	/**
	 * 设置加载框的
	 * 
	 * @throws Exception
	 */
	public AliYunPathsUtil setIsLoading(boolean isLoading) throws Exception {
		if (newInstance == null) {
			throw new Exception("AliYunPathsUtil is null Exception");
		}
		this.isLoading = isLoading;
		return newInstance;
	}
	
	/**
	 * Passed to NativeUtil.compressBitmap for every compressed image; set by setQuality and kept
	 * across batches.
	 */
	private int quality = 60;  
	
	/**
	 * 设置图片质量压缩
	 * 
	 * @param quality
	 * @return
	 * @throws Exception 
	 */
	public AliYunPathsUtil setQuality(int quality) throws Exception {
		if (newInstance == null) {
			throw new Exception("AliYunPathsUtil is null Exception");
		}
		this.quality = quality;
		return newInstance;
	}
	
	/**
	 * 初始化上传数据
	 * @param paths
	 * @throws Exception 
	 */
	public AliYunPathsUtil initUploadData(List<FileInfo> paths) throws Exception {
		if (newInstance == null) {
			throw new Exception("AliYunPathsUtil is null Exception");
		}
		if(paths ==null || paths.size() ==0){
			throw new Exception("paths is null Exception");
		}
		// The uploadCount set here is recomputed by uploadFiles, which counts only entries with a
		// path.
		uploadFilePaths = new ArrayList<FileInfo>();
		
		uploadFilePaths.addAll(paths);
		uploadCount = uploadFilePaths.size();
		return newInstance;
	}
	/**
	 * 上传图片
	 * @throws Exception 
	 */
	public void uploadFiles() throws Exception {
		// Throws when initUploadData was never called; a batch holding only null or path-less
		// entries passes this check but uploads nothing and shows no dialog.
		if(uploadFilePaths ==null || uploadFilePaths.size() ==0){
			throw new Exception("paths is null Exception");
		}
		// Only entries with a path are uploaded, so only they count towards closing the dialog.
		uploadCount = 0;
		for (FileInfo f : uploadFilePaths) {
			if (f != null && !TextUtils.isEmpty(f.getFileName())) {
				uploadCount++;
			}
		}
		if (isLoading && uploadCount > 0) {
			SaveOpenCourseDiaLog();
		}
		successCount = 0;
		for (int i = 0; i < uploadFilePaths.size(); i++) {
			final FileInfo info  =uploadFilePaths.get(i);
			if(info !=null){
				String path = info.getFileName();
				if(!TextUtils.isEmpty(path)){
					// The object name is a random UUID plus the lower-cased suffix, e.g.
					// <uuid>.jpg for suffix .JPG, so sending the same file twice yields two keys.
					final String fileName= UUID.randomUUID().toString() + info.getSuffix().toLowerCase();
					// GIFs skip compression whatever their fileType says.
					if(info.getFileType() == imageType && !TextUtils.equals(info.getSuffix().toLowerCase(Locale.ROOT), ".gif")){
						//是图片，也不是gif，先压缩上传
						String tmp;
						// Decoding, scaling and file writing run on the calling thread; only the
						// upload call itself is posted to the UI thread.
						Bitmap bitmap = compressImage(path, maxWidth, maxHeight);
						// When compressImage returns null, the original file is uploaded at its
						// full size and quality.
						final File outFile = bitmap != null ? new File(dirFile, fileName) : new File(path);
						if (bitmap != null) {
							NativeUtil.compressBitmap(bitmap, quality, outFile.getAbsolutePath(), true);
						}
						
						if(!TextUtils.isEmpty(info.getUploadKey())){
							tmp = info.getUploadKey();
						}else{
							 tmp =	getAliYunPathsByType(fileName, info.getKeyType(),mContext.get());
						}
						final String key = tmp;
						// Posted to the UI thread, where upload builds the client and starts the
						// async put.
						mContext.get().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Uploads the compressed cache copy, or the original file when it
								// could not be decoded.
								upload(mContext.get(), key, outFile.getAbsolutePath(),info.getKeyType());
							}
						});
					}else{
						String tmp;
						if(!TextUtils.isEmpty(info.getUploadKey())){
							tmp = info.getUploadKey();
						}else{
							 tmp =	getAliYunPathsByType(fileName, info.getKeyType(),mContext.get());
						}
						final String key = tmp;
						mContext.get().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Non-images, GIFs and any other fileType go up from the original
								// path with no compression.
								upload(mContext.get(), key, info.getFileName(),info.getKeyType());
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @param objectKey 阿里云的文件路径
	 * @param uploadFilePath 本地路径
	 * @param type 业务类型
	 */
	private void upload(final Context context,final String objectKey, String uploadFilePath,final int type) {
		// Credentials and a new OSSClient are built for each file from the token JSON saved under
		// SavedData.AliYun, so a refreshed token is used by the next upload.
		String endpoint ="http://img-cn-hangzhou.aliyuncs.com";
		String AliYun = SavedData.getSavedInfo(context, SavedData.AliYun);
		// The key id, secret, security token and bucket name all come from the
		// AliYunAssumeRoleToken part of the parsed object.
		FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun,FileRecord_AssumeRoleTokenRoot.class);
		String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
		String secretKeyId = root.getAliYunAssumeRoleToken().getAccessKeySecret();
		String securityToken = root.getAliYunAssumeRoleToken().getSecurityToken();
		String bucketName = root.getAliYunAssumeRoleToken().getBucketName();
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider( 
				AccessKeyId, secretKeyId, securityToken); 
		OSS oss = new OSSClient(context, endpoint, credentialProvider); 
		// objectKey becomes the stored path inside the bucket named by the token.
		PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize,
					long totalSize) {
			}
		});

		// Returns at once; the outcome arrives in one of the two callbacks below.
		oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						// Incremented and checked on the UI thread, which handles one callback at
						// a time.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								successCount++;
								if(uploadListener!= null){
									// The listener gets the object key used for the put, not a
									// full URL.
									uploadListener.onSuccess(objectKey,type);
								}
								// Example: with three files sent, uploadCount is 3, so the first
								// two successes leave the dialog up and the third dismisses it.
								if(successCount>= uploadCount){
									if (isLoading && savedlg != null && savedlg.isShowing()) {
										savedlg.dismiss();
									}
								}
							}
						});
					}

					@Override
					public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
						// Failure is reported without the key or the exception, and the dialog is
						// closed, since the batch can no longer complete.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Other puts of the batch keep running, and their later successes
								// still reach the listener after the dialog is gone.
								if(uploadListener!= null){
									uploadListener.onFailure();
								}
								if (isLoading && savedlg != null && savedlg.isShowing()) {
									savedlg.dismiss();
								}
							}
						});
						
					}
				});
	}

	/**
	 * Runs the task on the activity's UI thread; once the activity is gone, the task is dropped.
	 */
	private void runOnUiThread(Runnable task) {
		Activity activity = mContext.get();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * 	上传的监听
	 */
	public interface UploadListener{
		/**
		 * 图片上传成功的时候
		 * @param url 上传成功的路径
		 */
		public void onSuccess(String url,int type);
		/**
		 * Called once per failed file, with nothing saying which one.
		 */
		public void onFailure();
	}
	/**
	 * 设置 上传监听
	 * @param uploadListener
	 * @return
	 * @throws Exception
	 */
	public AliYunPathsUtil setUploadListener(UploadListener uploadListener) throws Exception {
		if (newInstance == null) {
			throw new Exception("AliYunPathsUtil is null Exception");
		}
		// A null listener is rejected, so once set it can be replaced but not cleared.
		if(uploadListener == null){
			throw new Exception("uploadListener is null Exception");
		}
		this.uploadListener = uploadListener;
		return newInstance;
	}
	 /**
	   * 最大宽度 
	   */
	  private int maxWidth=1200;  
	  /**
	   * 最大高度
	   */
	  private int maxHeight=1600;  
	  private File dirFile;
	  /**
	   * Sets the box compressImage fits images into, for this batch and later ones.
	   */
	  public AliYunPathsUtil initImageSize(int width,int height){
		  this.maxWidth = width;
		  this.maxHeight = height;
		  return newInstance;
	  }
	/**
	 * 根据路径获得图片并压缩返回bitmap
	 * 
	 * @param srcImagePath
	 * @param outWidth
	 * @param outHeight
	 * @return
	 */
	public Bitmap compressImage(String srcImagePath, int outWidth, int outHeight) {
		// 初始化解析器
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 开始读入原图，但并不把它加载到内存当中，因为在此并不需要加载原图
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcImagePath, options);
		// 原图尺寸
		float srcWidth = options.outWidth;
		float srcHeight = options.outHeight;

		// 输出尺寸
		float maxOutWidth = outWidth;
		float maxOutHeight = outHeight;

		// 原图宽高比
		float srcRatio = srcWidth / srcHeight;
		// 输出宽高比
		float outRatio = maxOutWidth / maxOutHeight;

		// 防止图片放大
		float actualOutWidth = srcWidth;
		float actualOutHeight = srcHeight;
		// Only shrinks, keeping the aspect ratio by fitting the tighter side. Example: 4000x3000
		// into 1200x1600 gives srcRatio 1.33 > outRatio 0.75, so width 1200 and height 900; a
		// 1000x800 image is left as is.
		if (srcWidth > maxOutWidth || srcHeight > maxOutHeight) {
			if (srcRatio < outRatio) {
				// 按照高度进行压缩
				actualOutHeight = maxOutHeight;
				actualOutWidth = actualOutHeight * srcRatio;
			} else if (srcRatio > outRatio) {
				// 按照宽度压缩
				actualOutWidth = maxOutWidth;
				actualOutHeight = actualOutWidth / srcRatio;
			} else {
				// Equal ratios fill the box exactly.
				actualOutWidth = maxOutWidth;
				actualOutHeight = maxOutHeight;
			}
		}

		// 计算压缩的比例
		options.inSampleSize = computSampleSize(options, actualOutWidth, actualOutHeight);
		// 开始读入图片，此时把inJustDecodeBounds设置为false
		options.inJustDecodeBounds = false;
		Bitmap outOutBitmap = null;
		try {
			// An OutOfMemoryError during the full decode is caught and ends as a null result, so
			// the caller uploads the original.
			outOutBitmap = BitmapFactory.decodeFile(srcImagePath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (outOutBitmap == null) {
			return null;
		}

		// 根据实际高宽进行缩放
		Bitmap actualOutBitmap = Bitmap.createScaledBitmap(outOutBitmap, (int) actualOutWidth, (int) actualOutHeight, true);
		// The unscaled decode is freed unless createScaledBitmap returned the same bitmap.
		if (actualOutBitmap != outOutBitmap) {
			outOutBitmap.recycle();
		}

		// 然后进行旋转处理
		try {
			ExifInterface exif = new ExifInterface(srcImagePath);

			int digree = 0;

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			// Only the three rotation values turn the image; flipped or undefined orientations
			// keep 0 degrees.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			default:
				break;
			}

			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(digree);
			actualOutBitmap = Bitmap.createBitmap(actualOutBitmap, 0, 0, actualOutBitmap.getWidth(), actualOutBitmap.getHeight(), m, true);

		} catch (IOException e) {
			e.printStackTrace();
			// If the EXIF data cannot be read, the whole result is discarded and null is returned.
			return null;
		}

		return actualOutBitmap;
	}

	/**
	 * 计算压缩的比例
	 * 
	 * @param options
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	private int computSampleSize(BitmapFactory.Options options, float newWidth, float newHeight) {
		// 获得原图的高宽
		float srcWidth = options.outWidth;
		float srcHeight = options.outHeight;
		int inSampleSize = 1;

		// 尺寸太大时计算压缩比
		if (srcWidth > newWidth || srcHeight > newHeight) {
			int widthRatio = Math.round(srcWidth / newWidth);
			int heightRatio = Math.round(srcHeight / newHeight);

			// Both ratios are rounded to the nearest whole number and the smaller one is used;
			// e.g. 4000/1200 and 3000/900 both round to 3.
			inSampleSize = Math.min(widthRatio, heightRatio);
		}
		return inSampleSize;
	}
}
