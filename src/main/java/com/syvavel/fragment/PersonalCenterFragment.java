/*
 * Shows the user's profile screen. On creation and on every resume it reads the stored session and
 * role flags, requests either the member or the coach record, and lets initView fill the header,
 * card tags, balance, avatar and background from the reply; with no session it shows the
 * logged-out layout instead. All taps go through one onClick switch, which sends logged-out users
 * to login, opens other screens, shows a QR overlay at full window brightness and restores it on
 * close, and runs logout. A new background goes from picker to crop intent to upload to a
 * FileRecord_Add request, with the crop file name passed through shared preferences. The coach and
 * associator fields, the role flags and the static FileRecordIconId carry state between the
 * network callbacks and the view code.
 */
package com.syvavel.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.dynamic.MyDynamicActivity;
import com.syvavel.activity.jointcoach.UserJointActivity;
import com.syvavel.activity.message.MessageActivity;
import com.syvavel.activity.my.MyAccountActivity;
import com.syvavel.base.AliYunPaths;
import com.syvavel.fitnessrecord.activity.FSPlanActivity;
import com.syvavel.fragment.appointcoachbean.Account;
import com.syvavel.fragment.appointcoachbean.BackgroundPhoto;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.MyCourseActivity;
import com.syvavel.landclub.loginbean.Associator;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.landclub.loginbean.General_SubmitUserInfoRoot;
import com.syvavel.landclub.member.CoachDayActivity;
import com.syvavel.landclub.member.CoachHistoryActivity;
import com.syvavel.landclub.member.MySetUpActivity;
import com.syvavel.landclub.member.UserCourseJoinActivity;
import com.syvavel.landclub.member.UserHistoryActivity;
import com.syvavel.landclub.personal.AboutActivity;
import com.syvavel.landclub.personal.MyInfoActivity;
import com.syvavel.landclub.personal.PersonalIconActivity;
import com.syvavel.landclub.personalbean.AssociatorSelectRoot;
import com.syvavel.landclub.personalbean.Coach_SelectRoot;
import com.syvavel.landclub.personalbean.FileRecord;
import com.syvavel.landclub.personalbean.FileRecord_AddRoot;
import com.syvavel.landclub.personalbean.GeneralMobileGetQRCodeRoot;
import com.syvavel.recharge.BasePayActivity;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.FileUtils;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view it registers in init, initView, initNotLoginView and
 * the QR branch, so each tap lands in the single onClick switch keyed on view id.
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = PersonalCenterFragment.class.getSimpleName();

	/**
	 * Request codes: PERSONAL_BACKGROUND tags the gallery pick and BACKGROUNDICON the crop. Both
	 * are started on the host activity, so their results reach the activity's onActivityResult
	 * rather than this fragment's.
	 */
	public static final int SET_USERHEAD_ICON = 2;
	public static final int PERSONAL_BACKGROUND = 5;
	public static final int BACKGROUNDICON = 6;

	/**
	 * Set from the head photo ID of the coach or member after each successful fetch, and reset to
	 * null when the record, its photo or the ID is absent. Being static, it is shared by all
	 * instances and can be read from other classes.
	 */
	public static String FileRecordIconId;

	/**
	 * Root of the inflated layout; init, setPullImageView and the QR branch of onClick all look
	 * their views up in it.
	 */
	private View view;

	private LinearLayout roleAndNameView;
	private LayoutInflater layoutInflater;
	private Dialog dialog;

	private LinearLayout layoutMyMessage, layoutMyDynamic;

	/**
	 * 短码二维码图片。
	 */
	private ImageView my_qrcode_get;

	/**
	 * 短码二维码图片的父view。
	 */
	private RelativeLayout my_qrcode_parent;

	/**
	 * 账户余额的文本view。
	 */
	private TextView my_appoint_nicknameText;

	/**
	 * 二维码获取地址的url。
	 */
	private String GeneralMobileGetQRCode_url = PreferencesUtil.getServiceUrl()
			+ "GeneralMobile/GeneralMobileService.svc/GeneralMobileGetQRCode";
	/**
	 * 获取教练所有的地址。
	 */
	private String Coach_Select_url = PreferencesUtil.getServiceUrl() + "CoachMobile/CoachMobileService.svc/Coach_Select";
	/**
	 * 获取会员所有的地址。
	 */
	private String AssociatorSelect_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelect";
	/**
	 * 更改图片的地址。
	 */
	private String FileRecord_Add_url = PreferencesUtil.getServiceUrl() + "FileRecordMobile/FileRecordMobileService.svc/FileRecord_Add";

	private String General_SubmitUserInfo_url = PreferencesUtil.getServiceUrl()
			+ "GeneralMobile/GeneralMobileService.svc/General_SubmitUserInfo";

	/**
	 * Role flags re-read from preferences in onCreateView and onResume and forced to member when
	 * logged out. getData tests isAss before isCoach, while initView tests isCoach first.
	 */
	private boolean isCoach, isAss;

	/**
	 * Hold the platform's manual (0) and automatic (1) brightness-mode values; the manual value is
	 * the starting default for mPrevScreenMode.
	 */
	private static int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;
	private static int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;

	/**
	 * Window brightness and system brightness mode captured when the QR overlay opens, so closing
	 * it can put them back. BRIGHTNESS_OVERRIDE_NONE (-1) means the window follows the system
	 * setting.
	 */
	private float mPrevWindowBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
	private int mPrevScreenMode = SCREEN_BRIGHTNESS_MODE_MANUAL;

	private Gson gson = new Gson();
	/**
	 * Loads network images through the app-wide request queue with an in-memory BitmapCache. It is
	 * used for both the avatar and the header image.
	 */
	private ImageLoader imageLoader = new ImageLoader(MyApplication.getHttpQueues(), new BitmapCache());

	private FileUtils mFileUtils;

	private AlertDialog savedlg;
	/**
	 * Stretch state for the header: primaryWidth and primaryHeight hold its rest size,
	 * mFirstPosition the finger Y where a stretch began, and mScaling whether a stretch is in
	 * progress.
	 */
	private int primaryWidth;
	private int primaryHeight;
	private float mFirstPosition = 0;
	private Boolean mScaling = false;

	TextView mTvUploadMsg;

	private DisplayMetrics metric;

	/**
	 * Cropped background decoded in setBackgroundCutIcon. It is shown in the header only after the
	 * server reports result type 1 for the new file record.
	 */
	Bitmap bitmap;

	private TextView personal_role, personal_name1, personal_center_nickname, personal_isCoachFlag, personal_changeBackround;

	private ImageView personal_center_member;

	private RelativeLayout mLayoutUserInfo;

	private LinearLayout layoutPinCoach, personal_center_joinCrowdfunding, layoutPay, personal_center_loginOut, personal_center_myCourse,
			personal_center_mySetUp, personal_center_record, layoutAbout, layoutPersonalCenterRecord, layoutMyPlan, layoutCard;

	private LinearLayout mLayoutCoachDay, personal_center_qrCode, personal_center_personInfo, personal_center_account;

	private ProgressBar mPbLading;

	private CircleImageView personal_icon;

	private ScrollView scrollView;

	// 当前用户信息
	private Coach coach;
	/**
	 * Whichever member or coach record was last loaded by a fetch or handed back to
	 * onActivityResult; initView reads the one that matches the role flags.
	 */
	private Associator associator;

	/**
	 * 背景图片相关
	 */
	private BackgroundPhoto BackgroundPhoto = null;

	/**
	 * 消息记录。
	 */
	private int messageCount;

	/**
	 * 未读消息。
	 */
	private TextView tvMessageCount;

	private TextView mMainTvMessageCount;

	private TextView tvLine;

	public static PersonalCenterFragment newInstance() {
		return new PersonalCenterFragment();
	}

	/**
	 * Updates the badge only once init has found it. The count is stored either way, so init can
	 * show it when the view is created later. A zero or negative count hides the badge.
	 */
	public void setMessageCount(int messageCount) {
		if (tvMessageCount != null) {
			if (messageCount > 0) {
				tvMessageCount.setText("" + messageCount);
				tvMessageCount.setVisibility(View.VISIBLE);
			} else {
				tvMessageCount.setVisibility(View.GONE);
			}
		}
		this.messageCount = messageCount;

	}

	public int getMessageCount() {
		return messageCount;
	}

	/**
	 * The layout is inflated with a null parent, so the root's layout params from XML are not
	 * applied against a container. init must run before the role branch because getData's
	 * callbacks and initNotLoginView use the views it finds. With a session the spinner stays up
	 * until a fetch callback hides it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 所有对象初始化
		view = inflater.inflate(R.layout.personal_center, null);
		init();
		/** 初始化OSS Client */
		getAliyunData();
		// 登录获取数据
		JSONObject session = PreferencesUtil.getUserSession();
		isCoach = PreferencesUtil.isCoachRole();
		isAss = PreferencesUtil.isValidUser();
		if (session != null) {
			mPbLading.setVisibility(View.VISIBLE);
			mLayoutUserInfo.setVisibility(View.GONE);
			getData();
		} else {
			// Logged-out users are treated as members, so later role checks take the member
			// branches.
			isAss = true;
			isCoach = false;
			// 未登录View
			initNotLoginView();
			mPbLading.setVisibility(View.GONE);
			mLayoutUserInfo.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// Sends exactly one request when a flag is set, with member taking precedence. If neither
		// flag is true nothing is fetched, and the spinner shown by onCreateView stays visible.
		if (isAss) {// 会员
			personal_isCoachFlag.setVisibility(View.INVISIBLE);
			getAssociatorInfo();
		} else if (isCoach) {// 教练
			personal_isCoachFlag.setVisibility(View.VISIBLE);
			getCoachInfo();
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so a login or logout done on another screen shows up here. With a
		// session the profile is fetched again and initView re-runs from the callback; unlike
		// onCreateView, the spinner is not shown first.
		if (PreferencesUtil.getUserSession() == null) {
			isAss = true;
			isCoach = false;
			// 未登录View
			initNotLoginView();
			mPbLading.setVisibility(View.GONE);
			mLayoutUserInfo.setVisibility(View.VISIBLE);
		} else {
			isCoach = PreferencesUtil.isCoachRole();
			isAss = PreferencesUtil.isValidUser();
			getData();
		}
		super.onResume();
	}

	public void init() {
		// Finds every view once and registers click handling for the rows that are always
		// tappable. The course, set-up, record, join and coach-day rows get their listeners later,
		// in initView or initNotLoginView, depending on role and login state.
		mFileUtils = new FileUtils(this.getActivity());
		layoutInflater = LayoutInflater.from(this.getActivity());
		layoutMyMessage = (LinearLayout)view.findViewById(R.id.layoutMyMessage);
		layoutMyMessage.setOnClickListener(this);
		layoutMyDynamic = (LinearLayout)view.findViewById(R.id.layoutMyDynamic);
		layoutMyDynamic.setOnClickListener(this);
		mLayoutCoachDay = (LinearLayout) view.findViewById(R.id.layoutCoachDay);
		personal_changeBackround = (TextView) view.findViewById(R.id.personal_changeBackround);
		personal_changeBackround.setOnClickListener(this);
		my_appoint_nicknameText = (TextView) view.findViewById(R.id.my_appoint_nicknameText);
		mPbLading = (ProgressBar) view.findViewById(R.id.pbLoading);
		mLayoutUserInfo = (RelativeLayout) view.findViewById(R.id.layoutUserInfo);
		personal_role = (TextView) view.findViewById(R.id.personal_role);
		personal_isCoachFlag = (TextView) view.findViewById(R.id.personal_isCoachFlag);
		personal_name1 = (TextView) view.findViewById(R.id.personal_name1);
		roleAndNameView = (LinearLayout) view.findViewById(R.id.roleAndNameView);
		roleAndNameView.setVisibility(View.VISIBLE);
		personal_center_nickname = (TextView) view.findViewById(R.id.personal_center_nickname);
		personal_center_nickname.setVisibility(View.VISIBLE);
		personal_center_loginOut = (LinearLayout) view.findViewById(R.id.personal_center_loginOut);
		personal_center_loginOut.setVisibility(View.VISIBLE);
		personal_center_loginOut.setOnClickListener(this);
		personal_icon = (CircleImageView) view.findViewById(R.id.personal_center_icon);
		personal_icon.setOnClickListener(this);
		personal_center_member = (ImageView) view.findViewById(R.id.personal_center_member);
		personal_center_member.setOnClickListener(this);
		personal_center_qrCode = (LinearLayout) view.findViewById(R.id.personal_center_qrCode);
		personal_center_qrCode.setOnClickListener(this);
		personal_center_personInfo = (LinearLayout) view.findViewById(R.id.personal_center_personInfo);
		personal_center_personInfo.setOnClickListener(this);
		personal_center_myCourse = (LinearLayout) view.findViewById(R.id.personal_center_myCourse);
		personal_center_mySetUp = (LinearLayout) view.findViewById(R.id.personal_center_mySetUp);

		personal_center_record = (LinearLayout) view.findViewById(R.id.personal_center_record);
		personal_center_joinCrowdfunding = (LinearLayout) view.findViewById(R.id.personal_center_joinCrowdfunding);
		layoutPinCoach = (LinearLayout) view.findViewById(R.id.layoutPinCoach);
		layoutPinCoach.setOnClickListener(this);
		personal_center_account = (LinearLayout) view.findViewById(R.id.personal_center_account);
		personal_center_account.setOnClickListener(this);
		tvMessageCount = (TextView)view.findViewById(R.id.tvMessageCount);
		// Applies a count that setMessageCount stored before the view existed.
		if (messageCount > 0) {
			tvMessageCount.setText("" + messageCount);
			tvMessageCount.setVisibility(View.VISIBLE);
		}else{
			tvMessageCount.setVisibility(View.GONE);
		}
		layoutCard = (LinearLayout) view.findViewById(R.id.layoutCard);
		layoutAbout = (LinearLayout) view.findViewById(R.id.layoutAbout);
		layoutAbout.setOnClickListener(this);
		layoutPersonalCenterRecord = (LinearLayout) view.findViewById(R.id.layoutPersonalCenterRecord);
		layoutPersonalCenterRecord.setOnClickListener(this);
		layoutMyPlan = (LinearLayout) view.findViewById(R.id.layoutMyPlan);
		layoutMyPlan.setOnClickListener(this);
		tvLine = (TextView) view.findViewById(R.id.tvLine);
		layoutPay = (LinearLayout) view.findViewById(R.id.layoutPay);
		layoutPay.setOnClickListener(this);
	}

	private void initView() {
		// Fills the header only if a record is held: role label, nickname with a fallback string
		// when it is empty, card tags, balance, avatar and background, then shows or hides
		// role-specific rows. The stretch listener is installed again at the end in every case.
		if (coach != null || associator != null) {
			String nickName = "";
			if (isCoach) {
				if (coach != null) {

					BackgroundPhoto = coach.getBackgroundPhoto();
					// The coach label uses the grade name when one is present and otherwise falls
					// back to the generic coach string.
					if (coach.getAssoGrade() != null && !TextUtils.isEmpty(coach.getAssoGrade().getName())) {
						personal_role.setText(coach.getAssoGrade().getName());
					} else {
						personal_role.setText(R.string.coach);
					}
					if (TextUtils.isEmpty(coach.getName())) {
						this.getActivity().getResources().getString(R.string.no_nick_name_caoch);
					}
					nickName = coach.getNickName();
					if (TextUtils.isEmpty(nickName)) {
						nickName = this.getActivity().getResources().getString(R.string.no_nick_name_caoch);
					}
				}
			} else if (PreferencesUtil.isManager()) {
				// A manager who is not a coach gets only the role label here: the nickname text
				// ends up empty and BackgroundPhoto keeps whatever value it already had.
				personal_role.setText(R.string.manager);
			} else if (isAss) {
				// Members lose the coach history row and the divider line above it.
				tvLine.setVisibility(View.GONE);
				layoutPersonalCenterRecord.setVisibility(View.GONE);
				personal_role.setText(R.string.member);
				if (associator != null) {
					BackgroundPhoto = associator.getBackgroundPhoto();
					if (associator.getAssoGrade() != null && !TextUtils.isEmpty(associator.getAssoGrade().getName())) {
						personal_role.setText(associator.getAssoGrade().getName());
					}
					if (TextUtils.isEmpty(associator.getName())) {
						this.getActivity().getResources().getString(R.string.no_nick_name);
					}
					nickName = associator.getNickName();
					if (TextUtils.isEmpty(nickName)) {
						nickName = this.getActivity().getResources().getString(R.string.no_nick_name);
					}
				}
			}

			// 卡类型。
			List<String> cards;
			// Uses the coach's cards in the coach branch and the associator's otherwise.
			if (isCoach && coach != null) {
				cards = coach.getCards();
			} else {
				cards = associator.getCards();
			}
			// Inflates one tag per non-empty string and hides the row when the list is null, empty
			// or holds only empty strings. Example: ["Gold", "", "Yoga"] adds two tags and count
			// ends at 2, so the row stays visible.
			if (cards != null && cards.size() != 0) {
				layoutCard.setVisibility(View.VISIBLE);
				layoutCard.removeAllViews();
				int count = 0;
				for (String str : cards) {
					if (!TextUtils.isEmpty(str)) {
						LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.cardtypelayout, null);
						TextView tv = (TextView) layout.findViewById(R.id.personal_name1);
						if (tv != null) {
							// An alpha of 25 out of 255 leaves the tag background at roughly 10%
							// opacity.
							tv.getBackground().setAlpha(25);
							tv.setText(str);
							layoutCard.addView(layout);
							count++;
						}
					}
				}
				if (count == 0) {
					layoutCard.setVisibility(View.GONE);
				}
			} else {
				layoutCard.setVisibility(View.GONE);
			}

			if (nickName != null) {
				personal_center_nickname.setText(nickName);
			}
			String path = null;
			// The balance is formatted into the newaccount_balance string. The member branch does
			// this only when an account object is present; the coach branch reads the account
			// directly.
			if (isCoach && coach != null) {
				mLayoutCoachDay.setOnClickListener(this);
				if (coach.getHeadPhoto() != null) {
					path = coach.getHeadPhoto().getPath();
				}
				Account account = coach.getAccount();
				double balence = account.getBalance();
				my_appoint_nicknameText.setText(String.format(getString(R.string.newaccount_balance), balence));

			} else if (isAss) {
				mLayoutCoachDay.setVisibility(View.GONE);
				if (associator != null) {
					if (associator.getHeadPhoto() != null) {
						path = associator.getHeadPhoto().getPath();
					}
					if (associator.getAccount() != null) {
						my_appoint_nicknameText = (TextView) view.findViewById(R.id.my_appoint_nicknameText);
						my_appoint_nicknameText.setText(String.format(
								getResources().getString(R.string.newaccount_balance), associator.getAccount().getBalance()));
					}
				}
			}
			// A non-empty head photo path goes through getBitmap, which prefers a local copy of
			// the file. Otherwise the shared SavedData.SavedPath is cleared.
			if (path != null && !path.equals("")) {
				getBitmap(path);
			} else {
				SavedData.SavedPath = null;
			}
			// The header image URL is the fixed storage host prefix joined with the stored path.
			// The "tap to change" hint is blanked once a background exists.
			if (BackgroundPhoto != null && !TextUtils.isEmpty(BackgroundPhoto.getPath())) {
				personal_changeBackround.setText("");
				String url = "http://media-storage.example/" + BackgroundPhoto.getPath();
				setUserIcon(url, personal_center_member);
			} else {
				personal_changeBackround.setText("轻触更换背景");
			}
			// Course and set-up rows stay visible only for coaches whose coachType has bit value 2
			// set. For example, type 3 (binary 11) keeps them and type 1 hides them; members never
			// see them. Nothing in this class sets them visible again.
			if (isCoach) {
				personal_center_myCourse.setOnClickListener(this);
				personal_center_mySetUp.setOnClickListener(this);
				if (coach == null || (coach.getCoachType() & 2) == 0) {
					personal_center_myCourse.setVisibility(View.GONE);
					personal_center_mySetUp.setVisibility(View.GONE);
				}
			} else if (isAss) {
				personal_center_myCourse.setVisibility(View.GONE);
				personal_center_mySetUp.setVisibility(View.GONE);
			}
			personal_center_record.setOnClickListener(this);
			personal_center_joinCrowdfunding.setOnClickListener(this);
		}
		// 设置移动的时候图片放大效果
		setPullImageView();
	}

	/**
	 * 设置背景图片。
	 * 
	 * @param url
	 * @param view
	 */
	private void setBackground(String url, final RelativeLayout view) {
		// Sets the loaded bitmap as the given view's background and ignores errors. getActivity()
		// is read inside the callback, so the fragment must still be attached when the response
		// arrives.
		imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isCached) {
				if (response.getBitmap() != null) {
					view.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), response.getBitmap()));
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
	}

	/**
	 * 加载网络图片到ImageView。
	 * 
	 * @param url
	 * @param image
	 */
	private void setUserIcon(String url, final ImageView image) {
		// The image loader can call onResponse first with a null bitmap while the request is
		// pending and again when the image arrives. The null check skips the first call. Errors
		// leave the current image in place.
		imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isCached) {
				if (response.getBitmap() != null) {
					image.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
	}

	/**
	 * 没有登录之前的View
	 */
	private void initNotLoginView() {
		// Resets the header to its logged-out state and hides rows that need an account. The
		// record and join rows keep their click listeners, so tapping them leads to login.
		personal_changeBackround.setText("轻触更换背景");
		personal_center_myCourse.setVisibility(View.GONE);
		personal_center_mySetUp.setVisibility(View.GONE);
		personal_center_record.setOnClickListener(this);
		personal_center_joinCrowdfunding.setOnClickListener(this);
		personal_center_loginOut.setVisibility(View.GONE);
		personal_center_loginOut.setVisibility(View.GONE);
		roleAndNameView.setVisibility(View.GONE);
		personal_center_nickname.setText("请登录");
		personal_center_member.setImageResource(R.drawable.my_background);
		personal_icon.setImageResource(R.drawable.user_icon);
		mLayoutCoachDay.setVisibility(View.GONE);
		layoutPersonalCenterRecord.setVisibility(View.GONE);
		tvLine.setVisibility(View.GONE);
		// 设置移动的时候图片放大效果
		setPullImageView();
	}

	/**
	 * 获取教练的个人所有信息。
	 */
	private void getCoachInfo() {
		// A missing session opens the login screen with a prompt toast.
		JSONObject session = PreferencesUtil.getUserSession();
		if (session == null) {// 没登录，跳转到登录页面
			Intent intent = new Intent(this.getActivity(), LoginActivity.class);
			startActivity(intent);
			ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
		}
		JSONObject js = new JSONObject();
		try {
			// The coach is looked up by the stored user ID, not by the session.
			js.put("coachId", PreferencesUtil.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(Coach_Select_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				// Gson parses the reply, ServerResultValidate classifies it, and the runnable
				// receives the result type. Type 1 with IsSuccess stores the coach, updates
				// FileRecordIconId and redraws. Every other outcome clears the stored session and
				// shows the logged-out view.
				final Coach_SelectRoot root = gson.fromJson(json, Coach_SelectRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (resultType == 1 && root.IsSuccess) {

							coach = root.getCoach();
							if (coach != null && coach.getHeadPhoto() != null && coach.getHeadPhoto().getID() != null) {
								FileRecordIconId = coach.getHeadPhoto().getID();
							} else {
								FileRecordIconId = null;
							}
							// 刷新view。
							initView();
							mPbLading.setVisibility(View.GONE);
							mLayoutUserInfo.setVisibility(View.VISIBLE);
							// A successful reply without a coach still hides the spinner, and a
							// toast reports the empty object.
							if(coach == null){
								ToolToast.showShort(getResources().getString(R.string.object_is_null));
							}
						} else {
							mPbLading.setVisibility(View.GONE);
							mLayoutUserInfo.setVisibility(View.VISIBLE);

							PreferencesUtil.clearUserSession();
							// 未登录View。
							initNotLoginView();
						}
					}
				});
			}
		});
	}

	/**
	 * 获取个人所有信息。
	 */
	private void getAssociatorInfo() {
		JSONObject js = new JSONObject();
		try {
			// The member's own session fills both session and visitSession.
			js.put("session", PreferencesUtil.getUserSession());
			js.put("visitSession", PreferencesUtil.getUserSession());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelect_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final AssociatorSelectRoot root = gson.fromJson(json, AssociatorSelectRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (resultType == 1 && root.IsSuccess) {

							associator = root.getAssociator();
							if (associator != null && associator.getHeadPhoto() != null && associator.getHeadPhoto().getID() != null) {
								FileRecordIconId = associator.getHeadPhoto().getID();
							} else {
								FileRecordIconId = null;
							}
							// 刷新view。
							initView();
							mPbLading.setVisibility(View.GONE);
							mLayoutUserInfo.setVisibility(View.VISIBLE);
						} else if (resultType == 3) {
							ToolToast.showShort(root.PromptText);
						} else {
							mPbLading.setVisibility(View.GONE);
							mLayoutUserInfo.setVisibility(View.VISIBLE);

							PreferencesUtil.clearUserSession();
							// 未登录View。
							initNotLoginView();
						}
					}
				});
			}
		});
	}

	/**
	 * Storage client and bucket built by getAliyunData from the saved temporary credentials. Both
	 * stay null if the saved data is missing or malformed.
	 */
	OSS oss;
	String endpoint = "http://img-cn-hangzhou.aliyuncs.com";
	String bucketName;

	// 获取Aliyun上传相关数据
	private void getAliyunData() {
		// Reads the saved token response and builds an STS credential provider from its key ID,
		// key secret and security token. It then creates the client for the fixed endpoint. Any
		// exception, including a null saved string that makes root null, is swallowed and leaves
		// oss unset.
		try {
			String AliYun = SavedData.getSavedInfo(getActivity(), SavedData.AliYun);
			FileRecord_AssumeRoleTokenRoot root = gson.fromJson(AliYun, FileRecord_AssumeRoleTokenRoot.class);
			String AccessKeyId = root.getAliYunAssumeRoleToken().getAccessKeyId();
			String secretKeyId = root.getAliYunAssumeRoleToken().getAccessKeySecret();
			String securityToken = root.getAliYunAssumeRoleToken().getSecurityToken();
			bucketName = root.getAliYunAssumeRoleToken().getBucketName();
			OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, secretKeyId, securityToken);
			oss = new OSSClient(getActivity(), endpoint, credentialProvider);
		} catch (Exception e) {

		}

	}

	/**
	 * 获取头像的bitmap。
	 * 
	 * @param iconNetPath
	 */
	private void getBitmap(String iconNetPath) {
		// Stores the path in the shared SavedData.SavedPath, which onActivityResult reuses, then
		// tries to decode the local file under basePath. If that fails, the image is fetched from
		// the storage host into the avatar view.
		SavedData.SavedPath = iconNetPath;
		String path = SavedData.basePath + SavedData.SavedPath;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			String userIconUrl = "http://media-storage.example/" + iconNetPath;
			setUserIcon(userIconUrl, personal_icon);
		} else {
			personal_icon.setImageBitmap(bitmap);
		}
	}

	private void setCenterMemberBlurredBitmap(Bitmap bmp) {
		try {
			// Sets the bitmap as the header image view's background. Any exception is swallowed,
			// so a failure leaves the old background in place.
			personal_center_member.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
		} catch (Exception e) {

		}
	}

	private void setPullImageView() {
		// Captures the header's rest size: width from the screen and height from its layout
		// params. A fixed pixel height is expected there, because MATCH_PARENT or WRAP_CONTENT
		// would give -1 or -2 for the ratio used below.
		metric = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		scrollView = (ScrollView) view.findViewById(R.id.personal_scrollView);
		ViewGroup.LayoutParams lp = personal_center_member.getLayoutParams();
		primaryWidth = metric.widthPixels;
		primaryHeight = lp.height;
		// Each call replaces the scroll view's single touch listener, so repeated calls to
		// initView do not stack listeners.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewGroup.LayoutParams lp = personal_center_member.getLayoutParams();
				ViewGroup.LayoutParams lp1 = personal_center_member.getLayoutParams();
				switch (event.getAction()) {
				// Lifting the finger ends any stretch and animates the header back. Returning
				// false still lets the scroll view handle the up event.
				case MotionEvent.ACTION_UP:
					mScaling = false;
					replyImage();
					break;
				case MotionEvent.ACTION_MOVE:
					// A stretch can start only while the scroll view is at the top, and the finger
					// Y at that moment becomes the origin. Until then, moves are left to the
					// scroll view.
					if (!mScaling) {
						if (scrollView.getScrollY() == 0) {
							mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
						} else {
							break;
						}
					}
					// The pull is damped to 60%. For example, a 100 px drag on a 1080 px wide
					// screen with a 600 px header gives distance 60, width 1140 and height
					// 1140*600/1080 = 633 after integer division.
					int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘以一个系数
					// Dragging above the origin leaves the event to the scroll view.
					if (distance < 0) { // 当前位置比记录位置要小，正常返回
						break;
					}

					// 处理放大
					mScaling = true;
					lp.width = metric.widthPixels + distance;
					lp.height = (metric.widthPixels + distance) * primaryHeight / primaryWidth;
					personal_center_member.setLayoutParams(lp);
					personal_center_member.setLayoutParams(lp1);
					// Consuming the move keeps the scroll view from scrolling while the header
					// stretches.
					return true; // 返回true表示已经完成触摸事件，不再处理
				}
				return false;
			}
		});
	}

	/**
	 * Animates from the current size back to primaryWidth by primaryHeight over 200 ms as cVal
	 * runs from 0 to 1. For example, at cVal 0.5 a 1140 px width becomes 1140 - 60*0.5 = 1110.
	 */
	@SuppressLint("NewApi")
	public void replyImage() {
		final ViewGroup.LayoutParams lp = personal_center_member.getLayoutParams();
		final float w = personal_center_member.getLayoutParams().width;// 图片当前宽度
		final float h = personal_center_member.getLayoutParams().height;// 图片当前高度
		ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 从当前的w和h过渡回原始大小
				float cVal = (Float) animation.getAnimatedValue();
				lp.width = (int) (w - (w - primaryWidth) * cVal);
				lp.height = (int) (h - (h - primaryHeight) * cVal);
				personal_center_member.setLayoutParams(lp);
			}
		});
		anim.start();
	}

	@Override
	public void onClick(View v) {

		// Most branches check the session first and send logged-out users to login with a toast.
		// The account, course, set-up, coach-day and about rows open their screens without that
		// check.
		switch (v.getId()) {
		case R.id.layoutPinCoach:
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				startActivity(new Intent(this.getActivity(), UserJointActivity.class));
			}
			break;
		case R.id.personal_center_member:
		case R.id.personal_changeBackround:
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType("image/*");
				// Started on the activity, so the result carrying PERSONAL_BACKGROUND goes to the
				// activity's onActivityResult.
				this.getActivity().startActivityForResult(intent, PERSONAL_BACKGROUND);

			}
			break;
		case R.id.personal_center_icon:
			if (PreferencesUtil.getUserSession() == null) {
				Intent loginIntent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent memberintent = new Intent(this.getActivity(), MemberDetailActivity.class);
				memberintent.putExtra("memberId", PreferencesUtil.getUserId());
				startActivity(memberintent);
			}
			break;
		case R.id.personal_center_qrCode:// 会员编号。
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				// The overlay views are looked up on the first QR tap, and the overlay itself
				// becomes the tap target that closes it.
				if (my_qrcode_parent == null) {
					my_qrcode_parent = (RelativeLayout) view.findViewById(R.id.my_qrcode_parent);
					my_qrcode_parent.setOnClickListener(this);
					my_qrcode_get = (ImageView) view.findViewById(R.id.my_qrcode_get);
				}

				// 加载短码二维码。
				JSONObject js = new JSONObject();
				try {
					js.put("session", PreferencesUtil.getUserSession());
					js.put("customData", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyJsonObject vj = new VolleyJsonObject(GeneralMobileGetQRCode_url, js);
				vj.initInterface(new VolleyJsonObject.JObjectInterface() {
					@Override
					public void getJsonObject(String json) {
						final GeneralMobileGetQRCodeRoot root = gson.fromJson(json, GeneralMobileGetQRCodeRoot.class);
						int resultType = ServerResultValidate.resultValid(root);
						ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int resultType) {
								// Only result type 1 shows the decoded code. The brightness state
								// is captured before it is raised, so the close branch can undo
								// it.
								if (resultType == 1) {
									// 把图片显示到页面上面。
									Bitmap bitmap = stringtoBitmap(root.getQRCode());
									my_qrcode_get.setImageBitmap(bitmap);
									my_qrcode_parent.setVisibility(View.VISIBLE);
									// The current window brightness and system mode are kept so
									// that closing the overlay can restore them. The window is
									// set to full brightness while the code is shown.
									mPrevWindowBrightness = getActivity().getWindow().getAttributes().screenBrightness;
									mPrevScreenMode = getScreenMode();
									// 255 maps to 1.0f, which is full brightness for this window
									// only; the system setting is not written.
									saveScreenBrightness(255);

								} else if (resultType == 3) {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
					}
				});
			}

			break;
		case R.id.personal_center_personInfo:// 个人信息。
			if (PreferencesUtil.getUserSession() == null) {
				Intent loginIntent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(loginIntent);
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				Intent intent = new Intent(this.getActivity(), MyInfoActivity.class);
				intent.putExtra("Operation_Action", 17);
				// Started from the fragment with request code 3, so this fragment's
				// onActivityResult receives the result and can reload the avatar.
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.personal_center_account:// 我的账户。
			Intent intent = new Intent(this.getActivity(), MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.layoutPay: // 充值
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				// The intent variable is declared in the account case above; this and later cases
				// reuse it through the switch's shared scope.
				intent = new Intent(this.getActivity(), BasePayActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layoutMyMessage: // 我的消息
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				startActivity(new Intent(this.getActivity(), MessageActivity.class));
			}
			break;
		case R.id.layoutMyDynamic: // 我的动态
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				startActivity(new Intent(this.getActivity(), MyDynamicActivity.class));
			}

			break;
		case R.id.personal_center_myCourse://我的课程
			startActivity(new Intent(this.getActivity(), MyCourseActivity.class));
			break;
		case R.id.personal_center_mySetUp://我的设置
			startActivity(new Intent(this.getActivity(), MySetUpActivity.class));
			break;
		case R.id.layoutCoachDay:
			intent = new Intent(this.getActivity(), CoachDayActivity.class);
			startActivity(intent);
			break;
		case R.id.layoutPersonalCenterRecord:
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				startActivity(new Intent(this.getActivity(), CoachHistoryActivity.class));
			}
			break;
		case R.id.personal_center_record:
			if (PreferencesUtil.getUserSession() == null) {
				Intent loginIntent = new Intent(this.getActivity(), LoginActivity.class);
				startActivity(loginIntent);
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				intent = new Intent(this.getActivity(), UserHistoryActivity.class);
				intent.putExtra("userId", PreferencesUtil.getUserId());
				intent.putExtra("isUser", 1);
				startActivity(intent);
			}
			break;
		case R.id.personal_center_joinCrowdfunding:
			if (PreferencesUtil.getUserSession() == null) {
				startActivity(new Intent(this.getActivity(), LoginActivity.class));
				ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
			} else {
				startActivity(new Intent(this.getActivity(), UserCourseJoinActivity.class));
			}
			break;
		case R.id.layoutMyPlan: // 我的计划
	        if (PreferencesUtil.getUserSession() == null) {
	            startActivity(new Intent(this.getActivity(), LoginActivity.class));
	            ToolToast.showShort(this.getActivity().getResources().getString(R.string.pleaste_login_erssage));
	        } else {
	            intent = new Intent(this.getActivity(), FSPlanActivity.class);
	            intent.putExtra("type", 2);
	            startActivity(intent);
	        }
	        break;
		case R.id.layoutAbout: // 关于我们
			intent = new Intent(this.getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_loginOut:
			// 登录之后该页面才可见。
			RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(R.layout.mydialog3, null);
			LinearLayout dialog3_detail = (LinearLayout) dialogView.findViewById(R.id.dialog3_detail);
			dialog3_detail.removeAllViews();
			dialog3_detail.addView(getTextView("您确定要退出么？"));
			dialog = ToolAlert.dialog(getActivity(), dialogView);
			TextView btnOK = (TextView) dialogView.findViewById(R.id.dialog3_ok);
			btnOK.setText(R.string.button_ok);
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonalCenterFragment.this.submitAliasToServerce();
				}
			});
			TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog3_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.my_qrcode_parent:
			// Closing the overlay restores the window brightness and the system mode that were in
			// place when it opened. Writing system settings needs permission, and failures are
			// only logged.
			Window qrWindow = getActivity().getWindow();
			WindowManager.LayoutParams qrParams = qrWindow.getAttributes();
			qrParams.screenBrightness = mPrevWindowBrightness;
			qrWindow.setAttributes(qrParams);
			setScreenMode(mPrevScreenMode);
			my_qrcode_parent.setVisibility(View.GONE);
			break;
		}
	}

	public TextView getTextView(String msg) {
		// Builds the centered, 14sp black message text used as the body of the logout dialog.
		TextView tv = new TextView(getActivity());
		tv.setText(msg);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.TextColorBlack));
		tv.setTextSize(14);
		return tv;
	}

	public Bitmap stringtoBitmap(String string) {
		// Decodes Base64 with DEFAULT flags and then the image bytes. The result is null if the
		// bytes are not an image. Bad Base64 or a null input ends in the catch, which also returns
		// null.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void setBackgroundIcon(Intent data) {
		// Passes the picked image's URI to the crop step with a 960 px output width; data must not
		// be null.
		startPhotoZoom(data.getData(), 960, 19);
	}

	public void setBackgroundCutIcon() {
		// Reads back the crop output path that startPhotoZoom stored. Only a file that decodes as
		// an image is uploaded, and the decoded bitmap stays in the bitmap field for display after
		// the server confirms.
		String fileName = SavedData.readSharedPreferences(getActivity(), "CUT_OUTPUT_BACKGROUND_FILENAME");
		bitmap = BitmapFactory.decodeFile(fileName);
		if (bitmap != null) {
			// 上传到阿里云。
			beginupload(fileName, 19);
		}
	}

	/**
	 * 开始剪切弹框
	 */
	private void SaveOpenCourseDiaLog() {
		// Shows a non-cancelable dialog whose window content is replaced with the save layout. The
		// FileRecord_Add callback dismisses it, and so does the upload failure path.
		savedlg = new AlertDialog.Builder(this.getActivity()).create();
		savedlg.show();
		savedlg.setCancelable(false);
		Window window = savedlg.getWindow();
		View root = (LayoutInflater.from(this.getActivity())).inflate(R.layout.save_open_course_dialog, null);
		window.setContentView(root);
		mTvUploadMsg = (TextView) root.findViewById(R.id.tvUploadMsg);
		mTvUploadMsg.setText("图片切换中....");
	}

	/**
	 * Bound to the looper of the thread that creates the fragment; any message shows the spinner,
	 * and msg.arg1 is not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPbLading != null) {
				mPbLading.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Shows the spinner and names the upload object with a random UUID plus the file's extension,
	 * for example crop.png becomes <uuid>.png. It builds the storage key through AliYunPathsUtil
	 * for type 19. Crop files from startPhotoZoom end in .png, which supplies the extension here
	 * and in FileInfo.
	 */
	private void beginupload(String uploadFilePath, @AliYunPaths final int aliyunType) {
		// 进度条
		Message msg = new Message();
		msg.arg1 = 1;
		handler.sendMessage(msg);
		File file = new File(uploadFilePath);
		final String objectKey;
		if (file.exists()) {
			String name = file.getName();
			final String uuidName = UUID.randomUUID().toString() + name.substring(name.lastIndexOf("."));
			objectKey = AliYunPathsUtil.getAliYunPathsByType(uuidName, 19, getActivity());
		} else {
			// A missing file leaves the key empty, and the upload is still handed to the utility.
			objectKey = "";
		}
		List<AliYunPathsUtil.FileInfo> info = new ArrayList<>();
		info.add(new AliYunPathsUtil.FileInfo(uploadFilePath, uploadFilePath.substring(uploadFilePath.lastIndexOf("."), uploadFilePath.length()),
				19, 1, objectKey));
		try {
			AliYunPathsUtil.getNewInstance(getActivity()).initUploadData(info).setIsLoading(false)
					.setUploadListener(new AliYunPathsUtil.UploadListener() {
						@Override
						public void onSuccess(String key, int type) {
							// Nothing is done once the fragment has left its activity. The upload
							// listener reports on the UI thread, and the view and dialog work runs
							// there through the activity.
							if (getActivity() == null) {
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									SaveOpenCourseDiaLog();
									JSONObject jsonObject = new JSONObject();
									FileRecord fileRecord = new FileRecord();
									fileRecord.setPath(objectKey);
									fileRecord.setType(aliyunType);
									if (BackgroundPhoto != null && !TextUtils.isEmpty(BackgroundPhoto.getID())) {
										fileRecord.setID(BackgroundPhoto.getID());
									}
									JSONObject QP_FileRecord_Add = new JSONObject();
									try {
										QP_FileRecord_Add.put("FileRecord", new JSONObject(gson.toJson(fileRecord)));
										QP_FileRecord_Add.put("RelateId", PreferencesUtil.getUserId());
										jsonObject.put("visitSession", PreferencesUtil.getUserSession());
										jsonObject.put("addRequest", QP_FileRecord_Add);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									VolleyJsonObject js = new VolleyJsonObject(FileRecord_Add_url, jsonObject);
									js.initInterface(new VolleyJsonObject.JObjectInterface() {
										@Override
										public void getJsonObject(String json) {
											final FileRecord_AddRoot root = gson.fromJson(json, FileRecord_AddRoot.class);
											int result = ServerResultValidate.resultValid(root);
											ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
												@Override
												public void run(int resultType) {
													// The dialog closes for every result type, before
													// the outcome is checked.
													savedlg.dismiss();
													if (!root.IsSuccess) {
														ToolToast.showShort("设置失败");
													}
													// The header image changes only for result
													// type 1.
													if (resultType == 1) {
														personal_center_member.setImageBitmap(bitmap);
														personal_changeBackround.setText("");
														ToolToast.showShort("设置成功");
													} else if (resultType == 3) {
														ToolToast.showShort(root.PromptText);
													}
												}
											});
										}
									});
								}
							});

						}

						@Override
						public void onFailure() {
							// The failure path also does nothing once the fragment is detached.
							// The null check is needed because the dialog is created only on
							// success.
							if (getActivity() == null) {
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 上传失败时弹框可能还未创建
									if (savedlg != null) {
										savedlg.dismiss();
									}
									ToolToast.showLong(getActivity(), "设置失败，请重新尝试！");
								}
							});

						}
					}).uploadFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 * @param size
	 */
	@SuppressLint("SdCardPath")
	private void startPhotoZoom(Uri uri, int size, final @AliYunPaths int aliyunType) {
		// Asks the system crop activity for a 5:4 crop written to a new PNG under
		// BackgroundOconPath instead of returned in the intent. For example, size 960 gives 960 by
		// 768 output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例 5：4
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 4);
		// With return-data off, the cropped image reaches the app only through the EXTRA_OUTPUT
		// file.
		intent.putExtra("return-data", false);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size * 4 / 5);

		String dirPath = SavedData.BackgroundOconPath;
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String fileName = String.format("%s%s.png", dirPath, UUID.randomUUID().toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		// The output path is saved before the crop starts because the result goes to the activity,
		// and setBackgroundCutIcon later reads the path back from preferences.
		SavedData.writeSharedPreferences(getActivity(), "CUT_OUTPUT_BACKGROUND_FILENAME", fileName);
		this.getActivity().startActivityForResult(intent, BACKGROUNDICON);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned activity can hand back an updated associator or coach extra; it replaces
		// the held record without redrawing. For request codes 2 and 3 with ModifyUserIconOK, the
		// avatar is reloaded from the local file named by SavedData.SavedPath.
		if (data != null && data.getExtras() != null) {
			if (data.getExtras().get("associator") != null) {
				associator = (Associator) data.getExtras().get("associator");
			} else if (data.getExtras().get("coach") != null) {
				coach = (Coach) data.getExtras().get("coach");
			}
		}
		if ((requestCode == 2 || requestCode == 3) && resultCode == PersonalIconActivity.ModifyUserIconOK) {
			String path = SavedData.basePath + SavedData.SavedPath;
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				personal_icon.setImageBitmap(bitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存图片到SD卡
	 *
	 * @param bm
	 * @param filePath
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String filePath) throws IOException {
		// Deletes an existing file at filePath or creates its parent directories. It then writes
		// the bitmap as JPEG at quality 100, and IOException propagates to the caller.
		File dirFile = new File(filePath);
		if (dirFile.exists()) {
			dirFile.delete(); // 删除旧图片
		} else {
			File parent = dirFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
		}
		File myCaptureFile = new File(filePath);
		BufferedOutputStream bos;

		bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * 提交推送信息。
	 */
	private void submitAliasToServerce() {
		// Sends the push registration ID with an empty alias. A null registration ID skips the
		// request and the whole logout that follows in its callback.
		String rid = JPushInterface.getRegistrationID(getActivity());
		if (rid != null) {
			JSONObject js = new JSONObject();
			try {
				js.put("session", PreferencesUtil.getUserSession());
				js.put("userID", PreferencesUtil.getUserId());
				js.put("registerID", rid);
				js.put("alias", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			VolleyJsonObject vj = new VolleyJsonObject(General_SubmitUserInfo_url, js);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String json) {
					// Local logout runs whatever the server answers: saved login data, session,
					// user ID, last user name and the chat password keys are cleared, and the chat
					// client logs out. IsSuccess only picks the toast and whether initNotLoginView
					// runs; the dialog is dismissed in both cases.
					General_SubmitUserInfoRoot root = gson.fromJson(json, General_SubmitUserInfoRoot.class);

					SavedData.saveInfo(getActivity(), SavedData.LOGINROOT, null);
					PreferencesUtil.clearUserSession();
					PreferencesUtil.putUserId("");
					my_appoint_nicknameText.setText("");
					SavedData.LoginResultRoot = null;
					personal_center_loginOut.setVisibility(View.GONE);
					roleAndNameView.setVisibility(View.GONE);
					personal_center_nickname.setText("未登录");
					personal_center_member.setImageResource(R.drawable.my_background);
					setMessageCount(0);
					personal_icon.setImageResource(R.drawable.user_icon);
					SavedData.writeSharedPreferences(getActivity(), "last_login_user", "");

					PreferencesUtil.remove("userhuanxinpasswordtype", "userhuanxinpasswordkey");

					EMClient.getInstance().logout(true);
					if (root.IsSuccess) {
						ToolToast.showShort("退出成功");
						// 未登录View。
						initNotLoginView();
						dialog.dismiss();
					} else {
						ToolToast.showShort("退出失败");
						dialog.dismiss();
					}

				}
			});
		}
	}

	/**
	 * 获取屏幕的调节模式
	 *
	 * @return 调节模式（自动或者手动）
	 */
	private int getScreenMode() {
		// Returns 0, the manual mode, when the setting cannot be read.
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception localException) {

		}
		return screenMode;
	}

	/**
	 * 获取屏幕的亮度
	 *
	 * @return 屏幕亮度
	 */
	private int getScreenBrightness() {
		// Returns 255 when the setting cannot be read.
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception localException) {

		}
		return screenBrightness;
	}

	/**
	 * 设置当前屏幕亮度的模式 SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 是自动调节 SCREEN_BRIGHTNESS_MODE_MANUAL=0 手动调节
	 *
	 * @param paramInt
	 */
	private void setScreenMode(int paramInt) {
		// Writing system settings needs the WRITE_SETTINGS permission, which the user grants on
		// API 23 and later. Without it putInt throws, and the exception is only printed.
		try {
			Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * 设置当前屏幕亮度值 0--255，越暗越接近0
	 *
	 * @param paramInt
	 */
	private void setScreenBrightness(int paramInt) {
		// Writes the system-wide value unchecked; the same permission rule as setScreenMode
		// applies.
		try {
			Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * 保存当前的屏幕亮度值，并使之生效 0-255，0的时候是灭屏的效果，255的时候是最亮
	 * 
	 * @param paramInt
	 */
	private void saveScreenBrightness(int paramInt) {
		// Changes only this window's brightness, as paramInt/255: 255 gives 1.0 and 128 about 0.5.
		// The system setting itself is not written.
		Window localWindow = getActivity().getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		float f = paramInt / 255.0F;
		localLayoutParams.screenBrightness = f;
		localWindow.setAttributes(localLayoutParams);

	}

}
