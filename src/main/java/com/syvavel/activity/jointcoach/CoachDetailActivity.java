/*
 * Shows one coach's profile together with that coach's posts. doBusiness reads the "coachId" extra
 * and calls getCoachInfo, whose response flows through initCoachInfo into loadPicByAliyun,
 * loadPicByUrl and getVideoAndImage to fill the header, info block, gallery grid and video cover.
 * Separately, initView starts getDate, which pages the posts into an XListView using the lastTime
 * cursor shared with onRefresh and onLoadMore. The follow, appoint and chat buttons act only once
 * _coach holds the loaded record, and isAttention flips only after a successful follow or unfollow
 * response. A touch listener on the scroll view stretches the header while it is pulled down at
 * the top, and replyImage animates it back.
 */
package com.syvavel.activity.jointcoach;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.activity.message.ChatActivity;
import com.syvavel.adapter.DynamicAdapter;
import com.syvavel.adapter.NoScrolllGridAdapter2;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.DynamicSelectAssoRoot;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.fragment.appointcoachbean.CoachImage;
import com.syvavel.fragment.appointcoachbean.CoachVideo;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.PlayVideoActivity;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.member.ImagePagerActivity;
import com.syvavel.landclub.myappoint.AppointDetailActivity;
import com.syvavel.landclub.personalbean.Coach_SelectRoot;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.SysEnv;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.NoScrollGridView;
import com.syvavel.view.utils.RoundImageView;
import com.syvavel.view.utils.XListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练详情页面
 */
public class CoachDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/** 视屏路径 */
	String VideoPath;

	/** 教练信息后台获取的完整信息 */
	Coach _coach;
	/** 查询教练信息url */
	private String Coach_Select_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_Select";

	/** 头像的imageView */
	private RoundImageView cd_icon;
	/** 教练昵称 */
	private TextView cd_nickName;
	/** 职务 */
	private TextView cd_role;
	/** 教练姓名 */
	private TextView cd_name;
	/** 教练背景图 */
	private ImageView cd_coachInfo_icon;
	/** 昵称 */
	private TextView cd_coachInfo_nickName;
	/** 个人签名 */
	private TextView cd_coachInfo_remark;
	/** 擅长的项目 */
	private TextView cd_coachInfo_stringPoints;
	/**
	 * 风采展示的Gridview
	 */
	NoScrollGridView coachMien_gridview;
	/**
	 * 底部视屏的RelativeLayout
	 */
	RelativeLayout cd_coachInfo_Video;
	/**
	 * scrollView
	 */
	private ScrollView scrollView;
	/**
	 * cd_coachRLayout
	 */
	RelativeLayout cd_coachRLayout;
	/**
	 * Head photo object path, set in getCoachInfo only when the record has a head photo; onClick
	 * appends it to the image host to build the "photo" extra for the chat screen.
	 */
	private String photo;
	/** 头像路径 */
	private String headImagePath;
	/**
	 * 手机分辨率对象
	 */
	private DisplayMetrics metric;
	/**
	 * 手指移动起始点Y轴方向记录值
	 */
	private float mFirstPosition = 0;
	/**
	 * 是否正在放大记录标志
	 */
	private Boolean mScaling = false;
	/**
	 * Resting header size captured in setPullImageView: the width is the screen width and the
	 * height comes from the header's layout params. Both serve as the aspect ratio while pulling
	 * and as the target of replyImage.
	 */
	int primaryWidth;
	int primaryHeight;
	/** 关注按钮 */
	ImageView coachInfo_attentionBtn;

	// 风采展示图片的完整地址
	ArrayList<String> actualPicUrls;

	/**
	 * Loading indicator from the passed-in view, hidden once the coach record has arrived.
	 */
	private ProgressBar mPbLading;
	// 动态布局
	private View headerView;
	// 没有数据时展示的界面
	private LinearLayout myDynamic_noData;
	// 上拉刷新框
	private XListView listView;
	// 初始化处理变量
	private Handler mHandler;
	// 初始该界面时进度条
	private ProgressDialog progressDialog;

	// 动态查询的url
	private String DynamicSelectAsso_url = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/DynamicSelectAsso";
	// 动态的适配器
	private DynamicAdapter listViewadapter;
	// 动态解析工具
	Gson gson = new Gson();
	// 上一次查询时间
	private String lastTime = "";
	// 刷新时间
	private Date reflashDate = new Date();
	// 时间解析类，输出格式为：HH:mm
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	// 获取阿里云图片
	ImageLoader imageLoader;
	// 阿里云视屏和图片的缓存
	BitmapCache bitmapCache;

	/** 关注请求 */
	private static final String AttentionAddNewUrl = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionAddNew";
	/** 取消关注请求 */
	private static final String AttentionCancelUrl = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionCancel";
	// 风采展示的适配器
	NoScrolllGridAdapter2 adapter;
	// 关注和取消关注的弹出框
	private PopupWindow attention;
	// 关注和取消关注弹出框对应的布局
	private LinearLayout attentionView;
	// 布局的加载对象
	private LayoutInflater layoutInflater;
	// 是否关注
	private boolean isAttention;
	@Override
	public int bindLayout() {
		// The views looked up through the view argument of initView (buttons, pbLoading,
		// myDynamic_noData, the posts list) come from this layout or from views inside it.
		return R.layout.activity_coach_detail;
	}

	@Override
	public void initView(View view) {
		layoutInflater = LayoutInflater.from(this);
		// 动态布局
		listView = (XListView) findViewById(R.id.xListView);
		// 头部布局
		headerView = layoutInflater.inflate(R.layout.coach_detail, null);
		listView.addHeaderView(headerView);
		cd_coachRLayout = (RelativeLayout) findViewById(R.id.cd_coachRLayout);
		cd_icon = (RoundImageView) findViewById(R.id.cd_icon);
		cd_nickName = (TextView) findViewById(R.id.cd_nickName);
		cd_role = (TextView) findViewById(R.id.cd_role);
		cd_name = (TextView) findViewById(R.id.cd_name);
		coachInfo_attentionBtn = (ImageView) view.findViewById(R.id.coachInfo_attentionBtn);
		ImageView coach_appoint_button = (ImageView) view.findViewById(R.id.coach_appoint_button);
		ImageView coach_chat_button = (ImageView) view.findViewById(R.id.coach_chat_button);
		coachInfo_attentionBtn.setOnClickListener(this);
		coach_appoint_button.setOnClickListener(this);
		coach_chat_button.setOnClickListener(this);
		// 底部展示内容
		cd_coachInfo_icon = (ImageView) findViewById(R.id.cd_coachInfo_icon);
		cd_coachInfo_nickName = (TextView) findViewById(R.id.cd_coachInfo_nickName);
		cd_coachInfo_remark = (TextView) findViewById(R.id.cd_coachInfo_remark);
		cd_coachInfo_stringPoints = (TextView) findViewById(R.id.cd_coachInfo_stringPoints);
		mPbLading = (ProgressBar) view.findViewById(R.id.pbLoading);
		coachMien_gridview = (NoScrollGridView) findViewById(R.id.cd_coachInfo_gridview);
		// A fully transparent selector, so tapping a gallery cell draws no highlight.
		coachMien_gridview.setSelector(new ColorDrawable(0));// 点击时显示黑色的问题
		// Keeps the grid from taking focus away from the surrounding scrolling content.
		coachMien_gridview.setFocusable(false);
		coachMien_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes actualPicUrls, the same list given to the grid adapter, so
				// the pager opens on the tapped picture.
				imageBrower(position, actualPicUrls);
			}

		});

		// 动态布局的初始化
		mHandler = new Handler();
		myDynamic_noData = (LinearLayout) view.findViewById(R.id.myDynamic_noData);
		myDynamic_noData.setOnClickListener(this);
		progressDialog = ToolAlert.getLoading(this);
		listView = (XListView) view.findViewById(R.id.myDynamic_XListview);
		// Load-more stays off until getDate receives a page of at least 10 posts.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(false);
		// The first request goes out with lastTime still "", so it fetches the newest page.
		getDate();
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
		listViewadapter = new DynamicAdapter(this);
		listView.setAdapter(listViewadapter);
	}

	public void getDate()
	{
		// Sends the session, the coach id and the lastTime cursor. An empty cursor asks for the
		// first page; otherwise the server continues after that creation time. For example, a
		// first call returning 10 posts fills the adapter and moves lastTime to the 10th post's
		// time, which the next onLoadMore then sends.
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("session", PreferencesUtil.getUserSession());
			// The coach's own posts: those of the coachId extra.
			jsonObject.put("associatorID", getIntent().getStringExtra("coachId"));

			// 如果最开始调用该函数，那么设置lastTime为“”
			jsonObject.put("lastTime", lastTime);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(DynamicSelectAsso_url, jsonObject);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json)
			{
				final DynamicSelectAssoRoot root = gson.fromJson(json, DynamicSelectAssoRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int resultType)
					{
						if (root.IsSuccess)
						{

							List<ResponseDynamic> list = root.getResponseDynamicList();
							if (list != null && list.size() > 0)
							{
								// Load-more is switched on once a response holds 10 or more items.
								// It is not switched back off here when a later page is shorter.
								if (list.size() >= 10)
								{
									listView.setPullLoadEnable(true);
								}
								// The adapter is cleared only on a first-page or refresh response,
								// so a refresh replaces the list while paging appends to it.
								if (TextUtils.isEmpty(lastTime))
									listViewadapter.clear();
								// 取最后一条数据的更新时间，下次请求从这条数据之后开始
								lastTime = list.get(list.size() - 1).getCreateTime();
								listViewadapter.addItem(list);
								listViewadapter.notifyDataSetChanged();
								myDynamic_noData.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							} else
							{
								// An empty first page shows the no-data view. An empty later page
								// leaves the posts already shown in place.
								if (TextUtils.isEmpty(lastTime))
								{
									myDynamic_noData.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								}
							}
							// The loading dialog is dismissed only on a successful response; a
							// failure just shows the server's prompt.
							if (progressDialog != null && progressDialog.isShowing())
								progressDialog.dismiss();

						} else
						{

							ToolToast.showShort(root.PromptText);

						}
					}
				});

			}

		});
	}

	@Override
	public void doBusiness(Context mContext)
	{
		// Without a coachId extra no profile request is made, but the pull-to-stretch effect is
		// still installed.
		if (getIntent() != null)
		{
			String coachId = getIntent().getStringExtra("coachId");
			if (coachId != null)
			{
				getCoachInfo(coachId);
			}
		}
		// 设置上拉回弹效果
		setPullImageView();
	}

	/**
	 * 获取教练详细信息
	 * 
	 * @param Id
	 *            教练id
	 */
	private void getCoachInfo(String Id) {

		// Unlike the posts request, this body carries only the coach id and no session.
		JSONObject js = new JSONObject();
		try {
			js.put("coachId", Id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(Coach_Select_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final Coach_SelectRoot root = gson.fromJson(json, Coach_SelectRoot.class);

				// 数据校验
				int reasult = ServerResultValidate.resultValid(root);
				// 身份验证
				ServerResultValidate.identityVerification(reasult, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int resultType) {

						// Only resultType 1 fills the screen; any other result leaves the views,
						// _coach and photo untouched.
						if (resultType == 1) {
							Coach c = root.getCoach();
							// _coach is assigned even when the record is null. This keeps the
							// follow, appoint and chat buttons inert, because onClick checks it
							// for null.
							_coach = root.getCoach();
							if(root.getCoach()!=null&&root.getCoach().getHeadPhoto()!=null){
								photo = root.getCoach().getHeadPhoto().getPath();
							}
							if (c != null) {

								// Only the progress bar is hidden through runOnUiThread;
								// initCoachInfo then runs directly in this same callback.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// 按钮上的加载背景
										mPbLading.setVisibility(View.GONE);
									}
								});

								initCoachInfo(c);
							}

						}

					}

				});

			}

		});
	}

	/**
	 * 初始化教练信息
	 * 
	 * c 教练详情
	 */
	private void initCoachInfo(Coach c) {
		// Each text field is set only when present, so a missing value leaves whatever text the
		// layout already holds.
		if (c.getNickName() != null) {
			// 底部教练信息
			cd_nickName.setText(c.getNickName());
			cd_coachInfo_nickName.setText(c.getNickName());
		}
		if (c.getName() != null) {
			cd_name.setText(c.getName());
		}

		if (c.getSignature() != null) {
			// 个人签名
			cd_coachInfo_remark.setText(c.getSignature());
		}

		if (c.getStrongPoints() != null) {
			// 擅长项目
			cd_coachInfo_stringPoints.setText(c.getStrongPoints());
		}
		// The head photo goes through loadPicByAliyun. The blurred header background and the
		// tap-to-enlarge overlay are set only on its OSS download path, not on its plain-URL
		// fallback.
		if (c.getHeadPhoto() != null) {
			headImagePath = c.getHeadPhoto().getPath();
			if (headImagePath != null) {
				loadPicByAliyun(headImagePath);
			}

		}

		if (c.getBackgroundImage() != null) {
			String backGroundPath = c.getBackgroundImage().getPath();
			if (backGroundPath != null) {
				// The background image URL is the image host plus the object path plus a fixed
				// suffix, loaded into the info block's ImageView through the shared Volley loader.
				String NetWorkUrl = "http://image-storage.example/" + c.getBackgroundImage().getPath()
						+ "@1l_1e_1pr_200w_270h_1c_.jpg";
				// 显示教练背景
				loadPicByUrl(cd_coachInfo_icon, NetWorkUrl);
			}
		}

		// 添加视屏和图片
		getVideoAndImage(c);

	}

	/**
	 * 将图片赋值到ImageView中
	 */
	private void loadPicByAliyun(String path) {
		// Two paths. With no saved token JSON under SavedData.AliYun, the head photo is loaded by
		// plain URL into cd_icon only. Otherwise the saved STS credentials build an OSS client
		// that downloads the object at this path from the saved bucket asynchronously.
		String endpoint = "http://img-cn-hangzhou.aliyuncs.com";
		String AliYun = SavedData.getSavedInfo(this, SavedData.AliYun);
		if (AliYun == null) {
			// 本地保存的信息为空，则直接按地址加载
			// 改变头像大小
			String icob_url = "http://image-storage.example/" + path + "@1l_1e_1pr_200w_200h_1c_.jpg";
			// 显示头像
			loadPicByUrl(cd_icon, icob_url);
		} else {
			// The saved JSON is the token response that the failure handler below stores through
			// requestAliYunInfo.
			FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);
			String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
			String secretKeyId = root.getAliYunAssumeRoleToken().getAccessKeySecret();
			String securityToken = root.getAliYunAssumeRoleToken().getSecurityToken();
			// 空间名称
			String bucketName = root.getAliYunAssumeRoleToken().getBucketName();
			OSSCredentialProvider credentialProvider = null;
			credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, secretKeyId,
					securityToken);

			OSS oss = new OSSClient(this, endpoint, credentialProvider);

			// 构造请求
			GetObjectRequest get = new GetObjectRequest(bucketName, path);

			// 异步获取
			oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

				@Override
				public void onSuccess(GetObjectRequest request, GetObjectResult result) {
					// 请求成功
					InputStream content = result.getObjectContent();
					final Bitmap myBitmap;
					// The stream is closed in finally even if decoding throws.
					// BitmapFactory.decodeStream returns null for data it cannot decode, and that
					// null is then handed to the views below.
					try {
						myBitmap = BitmapFactory.decodeStream(content);
					} finally {
						try {
							content.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The view updates from the OSS callback are posted to the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							cd_icon.setImageBitmap(myBitmap);
							// 设置该教练模糊背景
							setCenterMemberBlurredBitmap(myBitmap);
							// 点击头像放大
							final RelativeLayout big_icon_parent = (RelativeLayout) findViewById(R.id.big_icon_parent);
							// Tapping the full-size overlay hides it and tapping the round head
							// icon shows it. Both listeners exist only after a successful OSS
							// download.
							big_icon_parent.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									big_icon_parent.setVisibility(View.GONE);

								}
							});
							ImageView big_icon = (ImageView) findViewById(R.id.big_icon);
							big_icon.setImageBitmap(myBitmap);
							cd_icon.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									big_icon_parent.setVisibility(View.VISIBLE);
								}
							});
						}
					});

				}

				@Override
				public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Every failure, client-side or service-side, shows the same retry
							// toast.
							ToolToast.showLong(CoachDetailActivity.this, "加载失败，请重新尝试！");
						}
					});

					// Client-side errors, such as network failures, are only printed.
					if (clientException != null) {
						// 本地异常如网络异常等
						clientException.printStackTrace();
					}
					// On a service-side error a fresh token is requested and saved under
					// SavedData.AliYun. The photo is not re-requested here, so the new token takes
					// effect only on a later call to this method.
					if (serviceException != null) {
						if (PreferencesUtil.getUserSession() != null) {
							requestAliYunInfo(CoachDetailActivity.this, PreferencesUtil.getUserSession().toString(),
									new BaseActivity.OnAssumeResponse() {

										@Override
										public void onResponse(String response) {
											SavedData.saveInfo(CoachDetailActivity.this, SavedData.AliYun,
													response);
										}
									});
						}
						// 服务异常
						Log.e("ErrorCode", serviceException.getErrorCode());
						Log.e("RequestId", serviceException.getRequestId());
						Log.e("HostId", serviceException.getHostId());
						Log.e("RawMessage", serviceException.getRawMessage());
					}
				}
			});
		}

	}

	private void setCenterMemberBlurredBitmap(Bitmap bmp) {

		try {
			// Any error while blurring or setting the background is swallowed, and the header
			// keeps its previous background.
			Bitmap blurredBitmap = BlurBuilder.blur(CoachDetailActivity.this, bmp);

			cd_coachRLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
					blurredBitmap));

		} catch (Exception e) {

		}
	}

	/**
	 *
	 * 将图片赋值到imgview中
	 *
	 * @param img
	 *            视图
	 * @param path
	 *            图片地址
	 */
	private void loadPicByUrl(ImageView img, String path) {
		// The cache and the loader are created on first use and reused for every later image on
		// this screen. pictures_no is shown both while loading and on error.
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache();
		}
		if (imageLoader == null) {
			imageLoader = new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
		}
		// 设置请求到图片时默认显示的图片
		imageLoader.get(path,
				ImageLoader.getImageListener(img, R.drawable.pictures_no, R.drawable.pictures_no));

	}

	/**
	 * 添加底部的图像和视屏文件
	 *
	 * @param c
	 *            教练实体类
	 */
	private void getVideoAndImage(Coach c) {
		// The video section is made visible only when the record has a video. The cover gets its
		// click listener and VideoPath gets its value only when the cover path is non-null.
		if (c.getCoachVideo() != null) {
			// 视屏
			cd_coachInfo_Video = (RelativeLayout) findViewById(R.id.cd_coachInfo_Video);
			cd_coachInfo_Video.setVisibility(View.VISIBLE);
			CoachVideo cv = c.getCoachVideo();
			if (cv != null) {
				// 视屏的封面添加
				ImageView cd_coachInfo_videoCover = (ImageView) findViewById(R.id.cd_coachInfo_videoCover);
				if (cv.getDefaultImagePath() != null) {
					// The width parameter in the URL is a third of SysEnv.SCREEN_WIDTH; for a
					// 1080-pixel screen the segment reads "360w".
					String NetWorkUrl = "http://image-storage.example/" + cv.getDefaultImagePath() + "@1l_1e_1pr_"+SysEnv.SCREEN_WIDTH/3+"w_160h_1c_.jpg";
					// 显示视屏封面
					loadPicByUrl(cd_coachInfo_videoCover, NetWorkUrl);
					cd_coachInfo_videoCover.setOnClickListener(this);
					// 视屏的播放路径
					VideoPath = cv.getPath();
				}
			}
		}
		// 视屏end

		List<CoachImage> CoachImages = c.getCoachImageList();
		if (CoachImages != null) {
			// Full URLs are built once and shared by the grid adapter and the image pager.
			actualPicUrls = new ArrayList<String>();
			for (int i = 0; i < CoachImages.size(); i++) {
				String ActualImagePath = "http://image-storage.example/" + CoachImages.get(i).getPath();
				actualPicUrls.add(ActualImagePath);
			}
			// 图片
			int type = getType(actualPicUrls.size());
			// The column count follows the layout type: type 1 gives one column, types 2 and 4
			// give two, and types 6 and 9 give three. For example, 5 pictures give type 6 and
			// three columns.
			if (type == 1)
				coachMien_gridview.setNumColumns(1);
			else if (type == 2 || type == 3 || type == 4)
				coachMien_gridview.setNumColumns(2);
			else
				coachMien_gridview.setNumColumns(3);
			adapter = new NoScrolllGridAdapter2(CoachDetailActivity.this, actualPicUrls, type);
			coachMien_gridview.setAdapter(adapter);
		}
	}

	/** 返回当前的图片展示类型 */
	public int getType(int size)
	{
		/** 存储的类型 */
		int type;
		// Maps a picture count to a layout type: 1 to 1, 2 to 2, 3 and 4 to 4, 5 and 6 to 6, and
		// every other count, including 0 and anything above 6, to 9.
		if (size == 1)
		{
			type = 1;
		} else if (size == 2)
		{
			type = 2;
		} else if (size == 3)
		{
			type = 4;
		} else if (size == 4)
		{
			type = 4;
		} else if (size == 5)
		{
			type = 6;
		} else if (size == 6)
		{
			type = 6;
		} else
		{
			type = 9;
		}
		return type;
	}

	/**
	 * 上拉背景图片弹振显示
	 */
	private void setPullImageView() {
		// Screen metrics are read once here, and the header's resting size is recorded before any
		// pull can change its layout params.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		scrollView = (ScrollView) findViewById(R.id.cd_scrollView);

		final ViewGroup.LayoutParams lp = cd_coachRLayout.getLayoutParams();

		primaryWidth = metric.widthPixels;
		primaryHeight = lp.height;

		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final ViewGroup.LayoutParams lp = cd_coachRLayout.getLayoutParams();
				cd_coachRLayout.getLayoutParams();

				// ACTION_UP always ends scaling and starts the spring-back animation. A move
				// scales the header only while the scroll view sits at its top.
				switch (event.getAction()) {

					// 手指离开后恢复图片
					case MotionEvent.ACTION_UP:
						mScaling = false;
						replyImage();
						break;
					case MotionEvent.ACTION_MOVE:
						// 滚动到顶部时移动
						if (!mScaling) {
							// On the first move at the top, the start point is set to the current
							// Y, so that event measures distance 0 and enters scaling mode. Later
							// moves measure from that point without resetting it.
							if (scrollView.getScrollY() == 0) {
								mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
							} else {
								break;
							}
						}
						// Only 60 percent of the finger travel is applied. For example, a
						// 100-pixel drag gives distance 60.
						int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘以一个系数
						if (distance >= 0) // 向下拉动时放大
						{
							// 处于放大状态记录一下
							mScaling = true;

							// 修改整个layout的大小
							lp.width = metric.widthPixels + distance;
							// Height keeps the resting aspect ratio; the multiplication comes
							// before the integer division to limit truncation. With a 1080 screen,
							// a 600 resting height and distance 60, the width becomes 1140 and the
							// height 1140*600/1080 = 633.
							lp.height = (metric.widthPixels + distance) * primaryHeight / primaryWidth;

							cd_coachRLayout.setLayoutParams(lp);
							cd_coachRLayout.setLayoutParams(lp);
							// Consuming the event stops the scroll view from scrolling while the
							// header stretches. An upward drag falls through and returns false, so
							// normal scrolling continues.
							return true;
						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 回弹效果
	 */
	@SuppressLint("NewApi")
	public void replyImage() {
		final ViewGroup.LayoutParams lp = cd_coachRLayout.getLayoutParams();
		final float w = cd_coachRLayout.getLayoutParams().width;
		final float h = cd_coachRLayout.getLayoutParams().height;

		// cVal runs from 0 to 1 over 200 ms and interpolates from the stretched size captured
		// above back to the resting size. For example, width 1140 with primaryWidth 1080 gives
		// 1110 at cVal 0.5.
		final ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);

		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();

				lp.width = (int) (w - (w - primaryWidth) * cVal);
				lp.height = (int) (h - (h - primaryHeight) * cVal);

				cd_coachRLayout.setLayoutParams(lp);
			}
		});
		anim.start();
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy()
	{

	}

	@Override
	public void onClick(View view) {
		// Follow, appoint and chat need _coach to be loaded. The video case relies on VideoPath,
		// which is set together with the cover's click listener.
		switch (view.getId()) {
			case R.id.coachInfo_attentionBtn:// 关注教练或者取消关注教练
				if (_coach != null) {
					attention(_coach.getID());
				}
				break;
			case R.id.coach_appoint_button:
				Intent appointIntent = new Intent(this, AppointDetailActivity.class);
				Bundle b = new Bundle();
				if (_coach != null) {
					b.putSerializable("coach", _coach);
					appointIntent.putExtras(b);
					startActivity(appointIntent);
				}
				break;
			case R.id.coach_chat_button:
				if (_coach != null) {
					Intent chatIntent = new Intent(this, ChatActivity.class);
					// The chat target id is the coach ID with every hyphen removed.
					chatIntent.putExtra("userId", _coach.getID().replace("-", ""));
					chatIntent.putExtra("nickName", _coach.getNickName());
					String aliyun_url = "http://image-storage.example/" + photo + "@1l_1e_1pr_200w_200h_1c_.jpg";
					chatIntent.putExtra("photo", aliyun_url);
					startActivity(chatIntent);
				}
				break;
			case R.id.cd_coachInfo_videoCover://展示视屏
				Intent intent = new Intent(this,PlayVideoActivity.class);
				File f = new File(SavedData.basePath + VideoPath);
				// If a copy already exists under SavedData.basePath, the player gets that local
				// path. Otherwise it gets the OSS key and the local path to cache into.
				if(f.exists()){
					intent.putExtra("myLocalUrl",
							SavedData.basePath + VideoPath);
				}else{
					intent.putExtra("aliyun_key", VideoPath);
					intent.putExtra("cache", SavedData.basePath + VideoPath);
				}
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * 关注或者取消关注
	 *
	 * @param id
	 *            关注作者ID
	 */
	public void attention(String id)
	{
		String url = AttentionAddNewUrl;
		// Not yet following sends the follow request at once, while unfollowing first asks for
		// confirmation. isAttention starts false on each opening of this screen and changes only
		// after a successful request.
		if (isAttention)
		{
			url = AttentionCancelUrl;
			initAttentionPop(id, url);
		} else
		{
			attention(id, url);
		}

	}

	public void initAttentionPop(final String id, final String url)
	{
		// The popup and its view are created once and reused, but the click listeners are
		// reattached on every show so they act on the current id and url.
		if (attention == null)
		{
			attention = new PopupWindow(this);
			attentionView = (LinearLayout) layoutInflater.inflate(R.layout.user_cancel_att_dialog, null);
		}
		attention.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		attention.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		attention.setFocusable(true);
		attention.setBackgroundDrawable(new ColorDrawable(0));
		attention.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		attention.setOutsideTouchable(true);
		attention.setContentView(attentionView);
		attention.setOnDismissListener(new SharePoponDismissListener());
		attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);
		// The window is dimmed to 70 percent while the popup is open; SharePoponDismissListener
		// restores full opacity on any dismissal.
		backgroundAlpha(0.7f);
		TextView tvCancelAtt = (TextView) attentionView.findViewById(R.id.tvCancelAtt);
		tvCancelAtt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Confirming sends the cancel request and closes the popup without waiting for the
				// response.
				attention(id, url);
				attention.dismiss();
			}

		});
		TextView tvCancel = (TextView) attentionView.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				attention.dismiss();
			}

		});
	}

	private void onLoad()
	{
		// Stops both the refresh and the load-more indicators. reflashDate changes only in
		// onRefresh, so a load-more keeps showing the last refresh time.
		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh()
	{
		reflashDate = new Date();
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Resetting the cursor makes getDate fetch the first page again and clear the
				// adapter when it succeeds.
				lastTime = "";
				getDate();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore()
	{
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// 加载更多时不用把lastTime清为“”，保留该值查询
				getDate();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
		// Image-text posts open ImageDynamicActivity with a "dynamicID" extra; every other
		// category opens CommentActivity with an "ArticleId" extra. Both also receive the category
		// as "type".
		ResponseDynamic dynamic = (ResponseDynamic) listViewadapter.getItem((int)id);
		Intent intent;
		if (dynamic.getCategory() == ResponseDynamic.ImageText)
		{
			intent = new Intent(this, ImageDynamicActivity.class);
			intent.putExtra("type", dynamic.getCategory());
			intent.putExtra("dynamicID", dynamic.getID());
		} else
		{
			intent = new Intent(this, CommentActivity.class);
			intent.putExtra("ArticleId", dynamic.getID());
			intent.putExtra("type", dynamic.getCategory());
		}
		startActivity(intent);
	}

	/**
	 * Restores full window opacity however the popup closes: through confirm, cancel or an outside
	 * touch.
	 */
	class SharePoponDismissListener implements PopupWindow.OnDismissListener
	{

		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}

	}

	/**
	 * 添加弹框背景色时，需要添加该方法
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// Alpha on the activity window's attributes dims the whole screen behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 网络请求关注或者取消关注动作 <br>
	 * 
	 * @param id
	 *            用户id
	 * @param url
	 *            配置url
	 */
	public void attention(String id, String url)
	{
		// Follow and unfollow send the same body; only the url chooses the action.
		JSONObject param = new JSONObject();
		try
		{
			param.put("session", PreferencesUtil.getUserSession());
			param.put("associatorID", id);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(url, param);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json)
			{
				// The response is parsed as ResponseDynamicList, and only its IsSuccess and
				// PromptText fields are read.
				final ResponseDynamicList root = gson.fromJson(json, ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable()
				{

					@Override
					public void run(int resultType)
					{
						// 回调成功时执行的任务
						if (root.IsSuccess)
						{
							String str = "关注成功";
							int resId = R.drawable.have_attentioned;
							// The toast and the icon depend on the state before the toggle: from
							// not following, it shows the followed icon with a success toast; from
							// following, it shows the add icon with a cancel toast. isAttention
							// then flips.
							if (isAttention)
							{
								resId = R.drawable.add_attention;
								str = "取消成功";
							}
							ToolToast.showShort(str);
							coachInfo_attentionBtn.setImageResource(resId);
							isAttention = !isAttention;
						} else
						{
							ToolToast.showShort(root.PromptText);
						}

					}
				});
			}

		});
	}

	/**
	 * 展示大图
	 *
	 * @param position
	 *            图片下标
	 * @param urls2
	 *            图片地址列表
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		// The pager receives the whole URL list together with the index of the picture to open
		// first.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// 图片url
		intent.putExtra("image_urls", urls2);
		// 图片下标
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
