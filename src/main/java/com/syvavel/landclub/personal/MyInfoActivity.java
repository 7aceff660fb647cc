/*
 * Shows and edits the signed-in user's profile, branching on PreferencesUtil.isCoachRole() between
 * a Coach model and an Associator (member) model. doBusiness fetches the right model from the
 * server, and the callback stores it in a field and calls showView, which copies it into the text
 * views and swaps the loading layout for the content layout. The height, weight, birthday,
 * birthday type, sex and fitness-aim pickers change the in-memory model and post the whole object
 * to the matching edit endpoint. Other fields are edited in child activities started for a result,
 * and onActivityResult takes the updated model back from their extras. On back, the model and
 * modify_status are returned to the caller.
 */
package com.syvavel.landclub.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.google.gson.Gson;
import com.syvavel.adapter.AimAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.landclub.R;
import com.syvavel.landclub.loginbean.Aim;
import com.syvavel.landclub.loginbean.Associator;
import com.syvavel.landclub.loginbean.GeneralMobileLoginResultRoot;
import com.syvavel.landclub.loginbean.SelectAims;
import com.syvavel.landclub.personalbean.AssociatorModifyRoot;
import com.syvavel.landclub.personalbean.Coach_EditRoot;
import com.syvavel.landclub.personalbean.Coach_SelectRoot;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ServerResultValidate.ResultRunnable;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.pickerview.OptionsPopupWindow;
import com.syvavel.view.utils.pickerview.TimePopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 个人信息界面
 */
public class MyInfoActivity extends BaseActivity implements
		OnClickListener, AdapterView.OnItemClickListener {
	/** 信息修改请求 */
	public static int RequestCode_2 = 2;
	/** 背景图片请求 */
	public static int RequestCode_3 = 3;
	/** 姓名请求 */
	public static int RequestNameCode = 5;
	/** 信息修改返回 */
	public static int MODIFY_USERICON_OK = 2;
	/**
	 * Starting value of modify_status, so the caller gets 3 unless a new user icon is decoded in
	 * onActivityResult. Request codes and result codes are separate spaces, so RequestCode_2 and
	 * MODIFY_USERICON_OK both being 2 does not clash.
	 */
	public static int MODIFY_USERICON_CANCEL = 3;
	/** 教练风采背景图map键值 */
	public static String CoachMien = "CoachMien";

	/**
	 * The service URLs are built when the activity instance is created, from whatever
	 * PreferencesUtil.getServiceUrl() returns at that moment. Both ModifyCoach and ModifyCoachSex
	 * post to this one.
	 */
	String Coach_Edit_url = PreferencesUtil.getServiceUrl()
			+ "CoachMobile/CoachMobileService.svc/Coach_Edit";
	/**
	 * Both associatorModify and associatorAimModify post to this endpoint, each sending the whole
	 * member object under the key "newAssociator".
	 */
	String AssociatorModify_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorModify";

	/**
	 * Unlike the other requests, this one is keyed by "coachId" (the stored user id) rather than
	 * the session.
	 */
	String Coach_Select_url = PreferencesUtil.getServiceUrl()
			+ "CoachMobile/CoachMobileService.svc/Coach_Select";

	/**
	 * Used by getAssociator with only the session in the body.
	 */
	private final String AssociatorSelect_url = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelect";

	/**
	 * Returns the list of fitness aims that fills aimAdapter for the aim popup.
	 */
	private final String AssociatorSelectAims_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectAims";

	/**
	 * Holds the activity itself; used to build intents and to read SavedData.
	 */
	Context context = MyInfoActivity.this;
	/**
	 * Used both to parse server responses into the root beans and to turn Coach or Associator
	 * objects into JSONObject request bodies.
	 */
	Gson gson = new Gson();
	/** 教练会员共有属性 */
	private String nickname = "";// 昵称
	private boolean isMale = true;// 男 女
	private String signature;// 个性签名
	private String name;// 姓名
	/**
	 * The birthday type label (公历 or 农历) from getBirthdayStrByType. It is not birthDayStr on the
	 * next line, which holds the date as "yyyy-MM-dd"; the two names differ only in letter case.
	 */
	private String birthdayStr;// 阳历农历
	private String birthDayStr;// 生日
	/**
	 * Height in cm, -1 until loaded. Because the cm picker's index equals the centimetre value,
	 * this also serves as the picker selection, and showCmPop falls back to 170 when it is not
	 * positive.
	 */
	private int higet = -1;// 身高
	/**
	 * Current birthday type code, compared in initBirthdayPop so that picking the type already set
	 * sends nothing.
	 */
	private int birthdayType;// 生日类型
	/** 返回给上一界面的结果码 */
	private int modify_status = MyInfoActivity.MODIFY_USERICON_CANCEL;
	/** 背景图id */
	public static String coachMeinIconId;
	// 教练特有属性视图
	private LinearLayout layoutCoachInfo;// 教练信息列表布局
	private LinearLayout my_info_coachMienView;// 教练风采布局
	private LinearLayout layoutPurposeFitness;// 健身目的
	private LinearLayout layoutCoachPicturesIntroduce;// 图片介绍
	private LinearLayout layoutCoachVideoIntroduce;// 视频介绍
	private LinearLayout layoutCoachStrongPoint;// 教练擅长
	/** 生日类型 */
	private int New = 1;
	private String NewStr = "公历";
	/**
	 * These codes are what the model's birthday type holds: New = 1 (solar) and Lunar = 2 (lunar).
	 * initBirthdayPop uses 0 for its cancel row.
	 */
	private int Lunar = 2;
	private String LunarStr = "农历";
	/**
	 * The loading layout stays visible until a fetch callback succeeds and shows mLayoutShow. On a
	 * failed fetch the screen stays on loading.
	 */
	private RelativeLayout mLayoutShow;
	private RelativeLayout mLayoutLoading;

	private LinearLayout my_info_nicknameView;

	private LinearLayout my_info_sexView;

	private LinearLayout my_info_signView;
	/** 偏好列表 */
	private AimAdapter aimAdapter;
	/** listView弹出窗口 */
	private PopupWindow pop;
	/** 弹出dialog视图 */
	private View mPopView;

	// 数据
	/** 会员属性 */
	private Associator associator;

	/** 教练属性 */
	private Coach coach;
	// 视图
	/** 弹出窗口的定位布局 */
	private LinearLayout parView;

	private ListView mListViewAim;

	/** 返回 */
	private TextView my_info_back;

	/** 用户头像容器 */
	private LinearLayout my_info_iconView;
	/** 用户头像 */
	private ImageView my_info_icon;

	private ImageView my_info_coachMien;
	/** 昵称 */
	private TextView my_info_nickname;
	/** 教练的擅长部分 */
	private TextView my_info_coachStrongPoint;
	/** 性别 */
	private TextView my_info_sex;
	/** 个性签名 */
	private TextView my_info_sign;

	private TextView tvName;

	private TextView tvBirthday;

	private TextView tvThelunarcalendar;

	private TextView tvCm;
	private TextView tvWeight;

	/** 性别选择 */
	private LinearLayout my_info_selectSex;

	private LinearLayout layoutName;

	private LinearLayout layoutCm;

	private LinearLayout layoutWeight;

	private TextView tvPurposeFitness;
	/** cm集合 */
	private List<String> cmList;

	private OptionsPopupWindow cmPop;
	/** 时间选择控件 */
	private TimePopupWindow pwTime;

	private OptionsPopupWindow weightPop;

	/**
	 * Weight text in the form "<kilos>.<tenth>kg", for example "65.3kg". showWeightPop parses it
	 * back into picker indexes, so it must keep both the dot and the "kg" suffix.
	 */
	private String weightStr;

	/**
	 * Whole kilos from 0 to 199 (see getWeightList). The picker index equals the kilo value.
	 */
	private ArrayList<String> weightList;

	/**
	 * A single inner list of tenths. Every read goes through kgList.get(0), whatever the first
	 * column shows.
	 */
	private ArrayList<ArrayList<String>> kgList;
	/**
	 * Created lazily on the first getBitmapByUrl call and reused for every later image load.
	 */
	BitmapCache bitmapCache;
	ImageLoader loader;

	/** 通过类型获取生日类型str */
	public String getBirthdayStrByType(int typeStr) {
		// Any code other than Lunar or New, such as 0, gives "". showView then leaves the birthday
		// type label unchanged, because it skips empty strings.
		String birthdayStr = "";
		if (typeStr == Lunar) {
			birthdayStr = LunarStr;
		} else if (typeStr == New) {
			birthdayStr = NewStr;
		}
		return birthdayStr;
	}

	/** 初始化CM */
	public List<String> getCmList() {
		// Builds 256 entries from "0cm" to "255cm", so entry i is i centimetres. That is why
		// initCmPop uses option1 directly as the height and showCmPop selects higet directly.
		List<String> cmList = new ArrayList();
		for (int i = 0; i < 256; i++) {
			cmList.add(i + "cm");
		}
		return cmList;
	}

	/** 初始化kg */
	public ArrayList<String> getWeightList() {
		// Builds 200 entries from "0" to "199", plain numbers without a unit. The weight listener
		// appends the tenth and the "kg" suffix.
		ArrayList<String> weightList = new ArrayList();
		for (int i = 0; i < 200; i++) {
			weightList.add(i + "");
		}
		return weightList;
	}

	/** 初始化kg */
	public ArrayList<ArrayList<String>> getKgList() {
		// Builds one column of ten strings, ".0kg" to ".9kg". Index j is j tenths of a kilo.
		ArrayList<ArrayList<String>> kgList = new ArrayList();
		ArrayList<String> kgStr = new ArrayList();
		for (int i = 0; i < 10; i++) {
			kgStr.add("." + i + "kg");
		}
		kgList.add(kgStr);
		return kgList;
	}

	/** 初始化体重控件 */
	public void initWeightPop() {
		// A transparent background, focus and outside-touch dismissal let a tap outside close the
		// picker. The shared dismiss listener then restores the window alpha that showWeightPop
		// lowered.
		weightPop = new OptionsPopupWindow(this);
		weightPop.setBackgroundDrawable(new ColorDrawable(0));
		weightPop.setFocusable(true);
		weightPop.setOutsideTouchable(true);
		weightPop.setOnDismissListener(new poponDismissListener());
		// weightList and kgList must already be filled. initView calls getKgList and getWeightList
		// before initWeightPop for that reason.
		weightPop.setPicker(weightList, kgList, null, false);
		weightPop
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int option1, int option2,
							int option3) {
						// The local weightStr shadows the field, so the field is set below with
						// the "kg" suffix that showWeightPop later parses. For example, option1 = 65 and
						// option2 = 3 give "65" + ".3", which is "65.3", and 65.3 is sent.
						String weightStr = weightList.get(option1)
								+ kgList.get(0).get(option2).replace("kg", "");
						// The joined string is always a plain decimal such as "65.3", so parsing
						// cannot fail for any picker position.
						double weight = Double.parseDouble(weightStr);
						// The whole model object is re-sent with only the weight changed. Which
						// object is used depends on the role at selection time, and that object
						// must already be loaded.
						if (PreferencesUtil.isCoachRole()) {
							coach.setWeight(weight);
							ModifyCoach(coach);
						} else {
							associator.setWeight(weight);
							associatorModify(associator);
						}
						tvWeight.setText(weightStr + "kg");
						String weight3 = weightStr + "kg";
						MyInfoActivity.this.weightStr = weight3;
					}
				});
	}

	/** 初始化Cm控件 */
	public void initCmPop() {
		// Same popup setup as the weight picker, but with one column. The list is copied into a
		// new ArrayList because cmList is held as a List.
		cmPop = new OptionsPopupWindow(this);
		cmPop.setBackgroundDrawable(new ColorDrawable(0));
		cmPop.setFocusable(true);
		cmPop.setOutsideTouchable(true);
		cmPop.setOnDismissListener(new poponDismissListener());
		cmPop.setPicker(new ArrayList<String>(cmList));
		cmPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int option1, int option2, int option3) {
				// option1 is already the height in cm, because entry i of cmList is "icm". For
				// example, index 175 stores 175 and shows "175cm".
				higet = option1;
				if (PreferencesUtil.isCoachRole()) {
					coach.setHeight(higet);
					ModifyCoach(coach);
				} else {
					associator.setHeight(higet);
					associatorModify(associator);
				}
				// The label is set at once, before the server answers. The success toast comes
				// later from the request callback.
				tvCm.setText(higet + "cm");
			}
		});
	}

	/** 初始化选择时间控件 */
	public void initPickTimePop() {
		// 弹出时间选择器
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// A year-month-day picker with cyclic wheels. Its dismiss listener restores window alpha
		// like the other popups.
		pwTime.setCyclic(true);
		pwTime.setBackgroundDrawable(new ColorDrawable(0));
		pwTime.setFocusable(true);
		pwTime.setOutsideTouchable(true);
		pwTime.setOnDismissListener(new poponDismissListener());
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// A date later than now shows the error toast and returns: nothing is stored or
				// sent, and the label keeps its old value.
				if (date.after(new Date())) {
					ToolToast.showShort(getResources().getString(
							R.string.birthdayTimeError));
					return;
				} else {
					if (PreferencesUtil.isCoachRole()) {
						// The server gets a full timestamp from getSerivceTime, while the label
						// and birthDayStr use getTime's date only. For example, 4 May 1990 at
						// midnight sends "1990-05-04 00:00:00" and shows "1990-05-04".
						coach.setBirthday(getSerivceTime(date));
						ModifyCoach(coach);
					} else {
						associator.setBirthday(getSerivceTime(date));
						associatorModify(associator);
					}
					// Keeping birthDayStr current makes initTimePop open the wheel on the date
					// just chosen next time.
					birthDayStr = getTime(date);
					tvBirthday.setText(getTime(date));
				}
			}
		});

	}

	/** 转换年月日 */
	public Date getTime(String UTCDate) {
		// Parses only a leading yyyy-MM-dd, since SimpleDateFormat.parse(String) ignores trailing
		// text. "1990-05-04 00:00:00" gives that day at midnight. A ParseException returns null.
		// Only ParseException is caught here, so other exceptions reach the caller.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sf.parse(UTCDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/** 转换年月日 */
	public String getTime(Date date) {
		// Formats as yyyy-MM-dd. Any exception, for example from a null date, is printed and null
		// is returned.
		String time = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			time = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 转换年月日 */
	public String getSerivceTime(Date date) {
		// Formats with time of day, as the birthday is sent to the server by the pickers. Failure
		// returns null, like getTime(Date).
		String time = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 转换年月日 */
	public Date getServiceTime(String UTCDate) {
		// Same pattern and null-on-failure rule as getTime(String). showView and initTimePop use
		// it to turn stored birthday strings into a Date.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sf.parse(UTCDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/** 初始化时间控件 */
	public void initTimePop() {
		// When no birthday is known, the wheel opens at "1980-01-01". pwTime is created in
		// initPickTimePop, which initView runs, so this must not be reached before initView.
		backgroundAlpha(0.7f);
		String timeStr = birthDayStr;
		timeStr = TextUtils.isEmpty(timeStr) ? "1980-01-01" : timeStr;
		pwTime.showAtLocation(parView, Gravity.BOTTOM, 0, 0,
				getServiceTime(timeStr));
	}

	/** 初始化视图 */
	@Override
	public int bindLayout() {
		// The layout that initView's findViewById calls look up.
		return R.layout.my_info;
	}

	/**
	 * Finds and wires all rows. The list-building calls before initPickTimePop, initCmPop and
	 * initWeightPop must stay before them, because those popups read cmList, weightList and kgList
	 * when they are built.
	 */
	@Override
	public void initView(final View view) {
		my_info_icon = (ImageView) findViewById(R.id.my_info_icon);
		// Inflated once here and reused as the content of every popup that initPop creates. The
		// aim ListView inside it is found again on each initPop.
		mPopView = (View) LayoutInflater.from(this).inflate(
				R.layout.open_course_class_room, null);

		// 弹出窗口的定位布局
		parView = (LinearLayout) findViewById(R.id.my_info_selectSex);
		/** 返回 */
		my_info_back = (TextView) findViewById(R.id.my_info_back);
		my_info_back.setOnClickListener(this);
		/** 用户头像容器 */
		my_info_iconView = (LinearLayout) findViewById(R.id.my_info_iconView);
		my_info_iconView.setOnClickListener(this);
		/** 教练信息 */
		layoutCoachInfo = (LinearLayout) findViewById(R.id.layoutCoachInfo);
		/** 教练风采 */
		my_info_coachMienView = (LinearLayout) findViewById(R.id.my_info_coachMienView);
		/** 健身目的 */
		layoutPurposeFitness = (LinearLayout) findViewById(R.id.layoutPurposeFitness);
		// 教练属性布局
		layoutCoachPicturesIntroduce = (LinearLayout) findViewById(R.id.layoutCoachPicturesIntroduce);
		layoutCoachVideoIntroduce = (LinearLayout) findViewById(R.id.layoutCoachVideoIntroduce);
		layoutCoachStrongPoint = (LinearLayout) findViewById(R.id.layoutCoachStrongPoint);
		// 添加单击监听
		my_info_coachMienView.setOnClickListener(this);
		layoutCoachPicturesIntroduce.setOnClickListener(this);
		layoutCoachVideoIntroduce.setOnClickListener(this);
		layoutCoachStrongPoint.setOnClickListener(this);
		my_info_nicknameView = (LinearLayout) findViewById(R.id.my_info_nicknameView);
		my_info_nicknameView.setOnClickListener(this);
		/** 教练擅长标签 */
		my_info_coachStrongPoint = (TextView) findViewById(R.id.my_info_coachStrongPoint);
		/** 昵称 */
		my_info_nickname = (TextView) findViewById(R.id.my_info_nickname);
		my_info_sexView = (LinearLayout) findViewById(R.id.my_info_sexView);
		my_info_sexView.setOnClickListener(this);
		/** 性别 */
		my_info_sex = (TextView) findViewById(R.id.my_info_sex);
		my_info_signView = (LinearLayout) findViewById(R.id.my_info_signView);
		my_info_signView.setOnClickListener(this);
		/** 个性签名 */
		my_info_sign = (TextView) findViewById(R.id.my_info_sign);
		/** 偏好 */
		tvPurposeFitness = (TextView) findViewById(R.id.tvPurposeFitness);

		/** 偏好适配器 */
		aimAdapter = new AimAdapter(this);
		mLayoutShow = (RelativeLayout) findViewById(R.id.layoutShow);
		mLayoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
		/** 风采图片 */
		my_info_coachMien = (ImageView) findViewById(R.id.my_info_coachMien);
		// Cleared so that an earlier value is not reused. getCoachInfo sets it again when the
		// coach has a background image.
		SavedData.CoachMienUrl = null;
		// 如果是会员 则请求服务器获取偏好
		if (PreferencesUtil.isValidUser()) {
			getAimData();
		}
		/*
		 * 会员属性
		 */
		tvName = (TextView) findViewById(R.id.tvName);

		layoutName = (LinearLayout) findViewById(R.id.layoutName);
		layoutName.setOnClickListener(this);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		tvBirthday.setOnClickListener(this);
		tvThelunarcalendar = (TextView) findViewById(R.id.tvThelunarcalendar);
		tvThelunarcalendar.setOnClickListener(this);
		layoutCm = (LinearLayout) findViewById(R.id.layoutCm);
		layoutCm.setOnClickListener(this);
		tvCm = (TextView) findViewById(R.id.tvCm);
		// The three lists are built here, before the init*Pop calls below that read them.
		cmList = getCmList();
		layoutWeight = (LinearLayout) findViewById(R.id.layoutWeight);
		layoutWeight.setOnClickListener(this);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		kgList = getKgList();
		weightList = getWeightList();
		initPickTimePop();
		initCmPop();
		initWeightPop();

	}

	/** 获取会员信息 */
	public void getAssociator() {
		// Sends the session. Only when the validated result is 1 and IsSuccess is true does it
		// store the member, fill the aim label, call showView and reveal the content. Any other
		// answer only toasts PromptText.
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelect_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final GeneralMobileLoginResultRoot root = gson.fromJson(json,
						GeneralMobileLoginResultRoot.class);
				// The raw response is first reduced to an int by resultValid and then handed to
				// identityVerification, which calls back with a result. This file treats 1 as
				// success.
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {
							@Override
							public void run(int result) {
								if (result == 1 && root.IsSuccess) {
									associator = root.getAssociator();
									if (associator.getAim() != null) {
										tvPurposeFitness.setText((associator
												.getAim().getName()));
									}
									showView();
									mLayoutLoading.setVisibility(View.GONE);
									mLayoutShow.setVisibility(View.VISIBLE);
								} else {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}

		});
	};

	/** 初始化弹出控件 */
	public void initPop() {
		// A new PopupWindow is created on every tap, while the content view mPopView is shared.
		// The window is dimmed here, and the dismiss listener restores it.
		pop = new PopupWindow(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		backgroundAlpha(0.7f);
		pop.setContentView(mPopView);
		pop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
		pop.setOnDismissListener(new poponDismissListener());
		// 初始化页面数据
		mListViewAim = (ListView) mPopView.findViewById(R.id.listClassRoom);
		// The adapter holds the aims loaded by getAimData, with a trailing cancel entry. Item taps
		// go to this activity's onItemClick.
		mListViewAim.setAdapter(aimAdapter);
		mListViewAim.setOnItemClickListener(this);
	}

	/** 背景不透明度 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of this activity's window. The popups pass 0.7 when shown, and
		// poponDismissListener passes 1 to undo it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Shared by every popup in this activity, so closing any of them returns the window to full
	 * opacity.
	 */
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 获取偏好数据
	 */
	public void getAimData() {
		// On success with a non-empty list, the adapter is cleared and refilled with the server
		// aims, followed by one entry holding only the cancel text. onItemClick dismisses the
		// popup for any item whose ID is empty.
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelectAims_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final SelectAims root = gson.fromJson(json, SelectAims.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {
							@Override
							public void run(int result) {
								if (result == 1 && root.IsSuccess) {
									List<Aim> aiminfos = root.getAimList();
									// A null or empty aim list leaves the adapter unchanged, so
									// earlier items stay.
									if (aiminfos != null && aiminfos.size() > 0) {
										aimAdapter.clear();
										aimAdapter.addItem(aiminfos);
										aimAdapter
												.addItem(new Aim(
														getResources()
																.getString(
																		R.string.button_cancel)));
									}
								} else {
									ToolToast.showShort(root.PromptText);
								}

							}
						});
			}
		});
	}

	/**
	 * 获取教练个人信息
	 */
	private void getCoachInfo() {
		// Success is only result == 1; IsSuccess is not checked here. A null coach shows an error
		// toast and the screen stays on loading. Otherwise the background image, nickname and
		// strong points are filled before showView.
		JSONObject js = new JSONObject();
		try {
			js.put("coachId", PreferencesUtil.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(Coach_Select_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final Coach_SelectRoot root = gson.fromJson(json,
						Coach_SelectRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {

							@Override
							public void run(int result) {
								if (result == 1) {
									coach = root.getCoach();
									if (coach == null) {
										ToolToast.showShort((getResources()
												.getString(R.string.error_message)));
									} else {
										// 获取风采图片id和url
										if (coach.getBackgroundImage() != null) {
											String mienPath = coach.getBackgroundImage()
													.getPath();
											if (mienPath != null) {
												coachMeinIconId = coach
														.getBackgroundImage().getID();
												String mien_utl = "http://media-storage.example/"
														+ mienPath + "@200h_200W_0e";
												getBitmapByUrl(my_info_coachMien, mien_utl);
												SavedData.CoachMienUrl = "http://media-storage.example/"
														+ mienPath;
											} else {
												coachMeinIconId = null;
											}
										}
										// 获取昵称和擅长标签
										if (coach.getNickName() != null) {
											my_info_nickname.setText(coach
													.getNickName());
										}
										if (coach.getStrongPoints() != null) {
											my_info_coachStrongPoint
													.setText(coach
															.getStrongPoints());
										}
										// This runs only after the null check above, which matters
										// because showView reads coach fields without checking for
										// null.
										showView();
										mLayoutLoading.setVisibility(View.GONE);
										mLayoutShow.setVisibility(View.VISIBLE);
									}
								}
							}
						});
			}
		});
	}

	/** 前进 */
	public void forWord(Intent intent) {
		// Starts the activity without asking for a result, so changes made there do not come back
		// through onActivityResult.
		startActivity(intent);
	}

	/**
	 * 修改教练信息
	 */
	private void ModifyCoach(Coach coach) {
		// Posts the session and the whole serialized coach. A JSONException is only printed, and
		// the request is still sent with whatever body was built. Result 1 toasts success, result
		// 3 toasts PromptText, and any other result shows nothing.
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			JSONObject resultObj = new JSONObject(gson.toJson(coach));
			js.put("coach", resultObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(Coach_Edit_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final Coach_EditRoot root = gson.fromJson(json,
						Coach_EditRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {

							@Override
							public void run(int result) {
								if (result == 1) {
									ToolToast.showShort("修改成功");
								} else if (result == 3) {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}
		});

	}

	/**
	 * 修改教练性别
	 */
	private void ModifyCoachSex(final boolean isMale) {
		// isMale is set on the coach before the request, so the model changes even if the server
		// refuses. The label is updated only on result 1, and isMale is then copied back from the
		// coach in the response.
		coach.setIsMale(isMale);
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			JSONObject resultObj = new JSONObject(gson.toJson(coach));
			js.put("coach", resultObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(Coach_Edit_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final Coach_EditRoot root = gson.fromJson(json,
						Coach_EditRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {

							@Override
							public void run(int result) {
								if (result == 1) {
									if (isMale) {
										my_info_sex.setText(R.string.sex_men);
									} else {
										my_info_sex
												.setText(R.string.sex_women);
									}
									ToolToast.showShort("修改成功");
									coach.setIsMale(root.getCoach().isIsMale());
								} else if (result == 3) {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}

		});

	}

	/**
	 * 修改会员性别
	 */
	private void ModifyMemberSex(final boolean isMale) {
		// Delegates to associatorModify. That callback sets the sex label from the server's copy
		// of the member.
		associator.setIsMale(isMale);
		associatorModify(associator);
	}

	/** 显示视图 */
	public void showView() {
		// The avatar is first decoded from the local file at SavedData.basePath +
		// SavedData.SavedPath. Only if that gives no bitmap and SavedPath is set is it loaded from
		// the URL built by AliYunPathsUtil with 200 and 200.
		String userIconPath = SavedData.basePath + SavedData.SavedPath;
		Bitmap i_bitmap = BitmapFactory.decodeFile(userIconPath);
		if (i_bitmap != null) {
			my_info_icon.setImageBitmap(i_bitmap);
		} else {
			if (SavedData.SavedPath != null) {
				getBitmapByUrl(my_info_icon, AliYunPathsUtil.geiImageUrlByType(
						SavedData.SavedPath, 200, 200));
			}
		}

		// For members, the coach section and name row are hidden, and the aim row gets its click
		// listener only here, so it does nothing before member data loads. For coaches, the aim
		// row is hidden and the mien image is loaded from the SavedData entry keyed CoachMien, if
		// one exists.
		if (!PreferencesUtil.isCoachRole()) {
			layoutCoachInfo.setVisibility(View.GONE);
			layoutPurposeFitness.setOnClickListener(this);
			layoutName.setVisibility(View.GONE);
		} else {
			layoutPurposeFitness.setVisibility(View.GONE);
			String mien_url = SavedData.getSavedInfo(context, CoachMien);
			if (mien_url != null) {
				getBitmapByUrl(my_info_coachMien, mien_url);
			}
		}
		// The coach branch reads coach without a null check, and the member branch checks for
		// null. Either way the model is copied into the fields that the label code below and the
		// pickers read.
		if (PreferencesUtil.isCoachRole()) {
			nickname = coach.getNickName();
			isMale = coach.isIsMale();
			signature = coach.getSignature();
			name = coach.getName();
			birthdayStr = getBirthdayStrByType(coach.getBirthdayType());
			birthdayType = coach.getBirthdayType();
			birthDayStr = coach.getBirthday();
			higet = coach.getHeight();
			// The weight is kept only when positive. For example, 65.3 becomes "65.3kg", which
			// showWeightPop splits into 65 and 3.
			if (coach.getWeight() > 0) {
				weightStr = coach.getWeight() + "kg";
			}
			// Reduces a stored birthday to yyyy-MM-dd. For example, "1990-05-04 00:00:00" becomes
			// "1990-05-04". An unparseable value becomes null through getTime, and any thrown
			// exception gives "". Either way the birthday label is left unchanged below.
			try {
				birthDayStr = getTime(getServiceTime(birthDayStr));
			} catch (Exception e) {
				birthDayStr = "";
			}
		} else if (PreferencesUtil.isValidUser()) {
			if (associator != null) {
				nickname = associator.getNickName();
				isMale = associator.isIsMale();
				signature = associator.getSignature();
				name = associator.getName();
				birthdayStr = getBirthdayStrByType(associator.getBirthdayType());
				birthdayType = associator.getBirthdayType();
				birthDayStr = associator.getBirthday();
				higet = associator.getHeight();
				if (associator.getWeight() > 0) {
					weightStr = associator.getWeight() + "kg";
				}
				try {
					birthDayStr = getTime(getServiceTime(birthDayStr));
				} catch (Exception e) {
					birthDayStr = "";
				}
			}
		}

		// Text labels are overwritten only with non-empty values, so the layout's own text remains
		// otherwise. Sex is always set, and it shows male while isMale keeps its default of true.
		if (nickname != null && !nickname.equals("")) {
			my_info_nickname.setText(nickname);
		}
		if (isMale == true) {
			my_info_sex.setText(R.string.sex_men);
		} else {
			my_info_sex.setText(R.string.sex_women);
		}
		if (signature != null && !signature.equals("")) {
			my_info_sign.setText(signature);
		}
		if (!TextUtils.isEmpty(name)) {
			tvName.setText(name);
		}

		if (!TextUtils.isEmpty(birthdayStr)) {
			tvThelunarcalendar.setText(birthdayStr);
		}
		if (!TextUtils.isEmpty(birthDayStr)) {
			tvBirthday.setText(birthDayStr);
		}
		if (higet > 0) {
			tvCm.setText(higet + "cm");
		}
		if (!TextUtils.isEmpty(weightStr)) {
			tvWeight.setText(weightStr);
		}

	}

	@Override
	public void doBusiness(Context mContext) {
		// Chooses which model to fetch. Both callbacks end in showView.
		if (PreferencesUtil.isCoachRole()) {
			getCoachInfo();
		} else {
			getAssociator();
		}
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up by its row id. An item with an empty ID only closes the popup. Any
		// other item sets the member's aim and sends it, and associatorAimModify closes the popup
		// on success.
		Aim aim = (Aim) aimAdapter.getItem((int) id);
		if (aim != null) {
			if (TextUtils.isEmpty(aim.getID())) {
				pop.dismiss();
			} else {
				associator.setAim(aim);
				associatorAimModify(associator);
			}
		}
	}

	/**
	 * The cache and loader are created on the first call and reused. While loading, the view gets
	 * no placeholder (resource 0), and it shows pictures_no on error. Exceptions are printed and
	 * the view is left as it was.
	 */
	private void getBitmapByUrl(ImageView _imageVew, String path) {
		try {
			ImageListener listener = ImageLoader.getImageListener(_imageVew, 0,
					R.drawable.pictures_no);
			if (bitmapCache == null) {
				bitmapCache = new BitmapCache();
			}
			if (loader == null) {
				loader = new ImageLoader(MyApplication.getHttpQueues(),
						bitmapCache);
			}
			loader.get(path, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used for every member edit: height, weight, birthday, birthday type and sex. On result 1
	 * with IsSuccess, the sex label is reset on the UI thread from the server's copy and a success
	 * toast is shown.
	 */
	public void associatorModify(final Associator newAssociator) {
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			JSONObject resultObj = new JSONObject(gson.toJson(newAssociator));
			js.put("newAssociator", resultObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(AssociatorModify_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final AssociatorModifyRoot root = gson.fromJson(json,
						AssociatorModifyRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {

							@Override
							public void run(int result) {
								if (result == 1 && root.IsSuccess) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (root.getAssociator().isIsMale()) {
												my_info_sex
														.setText(R.string.sex_men);
											} else {
												my_info_sex
														.setText(R.string.sex_women);
											}
											ToolToast.showShort("修改成功");
										}
									});
									// This runs on the callback's thread, not inside the runnable
									// above. It brings the passed object's isMale in line with the
									// server answer.
									newAssociator.setIsMale(root.getAssociator()
											.isIsMale());
								} else {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}
		});
	}

	/**
	 * 替换健身目的
	 */
	public void associatorAimModify(final Associator newAssociator) {
		// Sends the same request as associatorModify. On success it also sets the aim label from
		// the chosen aim's name, then replaces the stored aim with the server's aim object, and
		// closes the aim popup. The aim step is skipped when either side's aim is null.
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			JSONObject resultObj = new JSONObject(gson.toJson(newAssociator));
			js.put("newAssociator", resultObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(AssociatorModify_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final AssociatorModifyRoot root = gson.fromJson(json,
						AssociatorModifyRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {

							@Override
							public void run(int result) {
								if (result == 1 && root.IsSuccess) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (root.getAssociator().isIsMale()) {
												my_info_sex
														.setText(R.string.sex_men);
											} else {
												my_info_sex
														.setText(R.string.sex_women);
											}
											if (newAssociator.getAim() != null
													&& root.getAssociator()
															.getAim() != null) {
												tvPurposeFitness
														.setText(newAssociator
																.getAim()
																.getName());
												newAssociator.setAim(root
														.getAssociator()
														.getAim());
											}
											ToolToast.showShort("修改成功");
											if (pop != null) {
												pop.dismiss();
											}
										}
									});
									newAssociator.setIsMale(root.getAssociator()
											.isIsMale());
								} else {
									ToolToast.showShort(root.PromptText);
								}
							}
						});

			}
		});
	}

	@Override
	public void onClick(View v) {
		// One handler for every row, overlay button and back control wired in initView and in the
		// sex-selector setup below.
		switch (v.getId()) {

		// 选择健身目的
		case R.id.layoutPurposeFitness:
			initPop();
			break;
		/** 返回 */
		case R.id.my_info_back:
			// Returns the current model under "coach" or "associator" with modify_status, as
			// onKeyDown does. For example, modify_status stays 3 unless a new icon was decoded.
			Intent intent = new Intent();
			if (PreferencesUtil.isCoachRole()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("coach", coach);
				intent.putExtras(bundle);
			} else if (PreferencesUtil.isValidUser()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("associator", associator);
				intent.putExtras(bundle);
			}
			setResult(modify_status, intent);
			finish();
			break;
		/** 用户头像容器 */
		case R.id.my_info_iconView:
			Intent i_intent = new Intent(this, PersonalIconActivity.class);
			// Avatar and mien both open PersonalIconActivity. They differ in PublicWay.isIcon, the
			// Operation_Action extra and the request code, and onActivityResult uses the request
			// code to tell the two results apart.
			PublicWay.isIcon = true;
			i_intent.putExtra("Operation_Action", 16);
			startActivityForResult(i_intent, RequestCode_2);
			break;
		/** 教练风采 */
		case R.id.my_info_coachMienView:
			Intent c_intent = new Intent(this, PersonalIconActivity.class);
			PublicWay.isIcon = false;
			c_intent.putExtra("Operation_Action", 17);
			startActivityForResult(c_intent, RequestCode_3);
			break;
		/** 图片介绍 */
		case R.id.layoutCoachPicturesIntroduce:
			forWord(new Intent(this, CoachPicIntroduceActivity.class));
			break;
		/** 视频介绍 */
		case R.id.layoutCoachVideoIntroduce:
			Intent intent2 = new Intent(this, UploadCoachVideoActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("coach", coach);
			intent2.putExtras(bundle2);
			forWord(intent2);
			break;
		/** 教练擅长 */
		case R.id.layoutCoachStrongPoint:
			Intent s_intent = new Intent(this, CoachStrongPointsActivity.class);
			// The current label text is passed as the starting value. The coach is attached only
			// when it has loaded.
			s_intent.putExtra("StrongPoints", my_info_coachStrongPoint
					.getText().toString());
			if (coach != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("coach", coach);
				s_intent.putExtras(bundle);
			}
			startActivityForResult(s_intent, RequestCode_2);
			break;
		/** 修改名字 */
		case R.id.layoutName:
			// Uses RequestNameCode rather than RequestCode_2, so the result reaches the
			// NameActivity branch of onActivityResult.
			Intent nameIntent = new Intent(context, NameActivity.class);
			nameIntent.putExtra("name", name);
			Bundle bundle1 = new Bundle();
			if (PreferencesUtil.isCoachRole()) {
				bundle1.putSerializable("coach", coach);
			} else {
				bundle1.putSerializable("associator", associator);
			}
			nameIntent.putExtras(bundle1);
			startActivityForResult(nameIntent, RequestNameCode);
			break;
		/** 昵称 */
		case R.id.my_info_nicknameView:
			// Passes the current nickname and the model. The edited model comes back through the
			// extras check at the start of onActivityResult.
			Intent nickIntent = new Intent(context, NickNameActivity.class);
			nickIntent.putExtra("nickName", nickname);
			Bundle bundle = new Bundle();
			if (PreferencesUtil.isCoachRole()) {
				bundle.putSerializable("coach", coach);
			} else {
				bundle.putSerializable("associator", associator);
			}
			nickIntent.putExtras(bundle);
			startActivityForResult(nickIntent, RequestCode_2);
			break;
		/** 性别 */
		case R.id.my_info_sexView:
			// The sex overlay's buttons are wired on first use only, and later taps just make it
			// visible. A tap on the overlay background hides it again.
			if (my_info_selectSex == null) {
				my_info_selectSex = (LinearLayout) findViewById(R.id.my_info_selectSex);
				my_info_selectSex.setOnClickListener(this);
				TextView my_info_male = (TextView) my_info_selectSex
						.findViewById(R.id.my_info_male);
				TextView my_info_female = (TextView) my_info_selectSex
						.findViewById(R.id.my_info_female);
				TextView my_info_cancel = (TextView) my_info_selectSex
						.findViewById(R.id.my_info_cancel);
				my_info_male.setOnClickListener(this);
				my_info_female.setOnClickListener(this);
				my_info_cancel.setOnClickListener(this);
			}
			my_info_selectSex.setVisibility(View.VISIBLE);
			break;
		case R.id.layoutWeight:
			showWeightPop();
			break;
		case R.id.layoutCm:
			showCmPop();
			break;
		case R.id.tvThelunarcalendar:
			initBirthdayPop();
			break;
		// 选择生日
		case R.id.tvBirthday:
			initTimePop();
			break;
		/** 个性签名 */
		case R.id.my_info_signView:
			// For coaches, reading the signature assumes coach has loaded. A user who is neither
			// coach nor valid gets no bundle or "describe" extra.
			Intent sign_intent = new Intent(context, PersonalSignActivity.class);
			if (PreferencesUtil.isCoachRole()) {
				Bundle bundle3 = new Bundle();
				bundle3.putSerializable("coach", coach);
				sign_intent.putExtras(bundle3);
				sign_intent.putExtra("describe", coach.getSignature());
			} else if (PreferencesUtil.isValidUser()) {
				Bundle bundle4 = new Bundle();
				bundle4.putSerializable("associator", associator);
				sign_intent.putExtras(bundle4);
				sign_intent.putExtra("describe", associator.getSignature());
			}
			startActivityForResult(sign_intent, RequestCode_2);
			break;
		case R.id.my_info_selectSex:
			my_info_selectSex.setVisibility(View.GONE);
			break;
		// 男
		case R.id.my_info_male:
			// The overlay is hidden first, and a request is sent only when the choice differs from
			// the model's current sex. Choosing male when already male sends nothing.
			my_info_selectSex.setVisibility(View.GONE);
			if (PreferencesUtil.isCoachRole()) {
				if (!coach.isIsMale()) {
					ModifyCoachSex(true);
				}
			} else {
				if (PreferencesUtil.isValidUser()) {
					if (!associator.isIsMale()) {
						ModifyMemberSex(true);
					}
				}
			}
			break;
		// 女
		case R.id.my_info_female:
			my_info_selectSex.setVisibility(View.GONE);
			if (PreferencesUtil.isCoachRole()) {
				if (coach.isIsMale()) {
					ModifyCoachSex(false);
				}
			} else {
				if (PreferencesUtil.isValidUser()) {
					if (associator.isIsMale()) {
						ModifyMemberSex(false);
					}
				}
			}
			break;
		case R.id.my_info_cancel:
			my_info_selectSex.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示体重选择
	 */
	public void showWeightPop() {
		// Defaults to 40.5 kg. For "65.3kg", the last "." is at index 2, giving i = 65 from "65",
		// and "kg" starts at index 4, giving j = 3 from index 3.
		int i = 40;
		int j = 5;
		if (!TextUtils.isEmpty(weightStr)) {
			i = Integer.parseInt(weightStr.substring(0,
					weightStr.lastIndexOf(".")));
			j = Integer.parseInt(weightStr.substring(
					weightStr.lastIndexOf(".") + 1,
					weightStr.lastIndexOf("kg")));
		}
		backgroundAlpha(0.7f);
		weightPop.setCyclic(true);
		weightPop.setSelectOptions(i, j);
		weightPop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示身高选择
	 */
	public void showCmPop() {
		// Defaults to 170 cm. Because entry i of cmList is i centimetres, the stored height is
		// used directly as the wheel index.
		int h = 170;
		if (higet > 0) {
			h = higet;
		}
		cmPop.setCyclic(true);
		cmPop.setSelectOptions(h, 0, 0);
		backgroundAlpha(0.7f);
		cmPop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
	}

	private View birthdayPopView;
	private PopupWindow birthdayPop;

	/**
	 * 初始化生日类型选择
	 */
	public void initBirthdayPop() {
		// A fresh view, popup and local adapter are built on every tap. This local aimAdapter
		// hides the field of the same name, so the aim list is untouched. The rows carry states 1,
		// 2 and 0 (cancel).
		birthdayPopView = (View) LayoutInflater.from(this).inflate(
				R.layout.open_course_class_room, null);
		birthdayPop = new PopupWindow(this);
		birthdayPop.setWidth(LayoutParams.MATCH_PARENT);
		birthdayPop.setHeight(LayoutParams.WRAP_CONTENT);
		birthdayPop.setBackgroundDrawable(new ColorDrawable(0));
		birthdayPop.setFocusable(true);
		birthdayPop.setOutsideTouchable(true);
		backgroundAlpha(0.7f);
		birthdayPop.setContentView(birthdayPopView);
		birthdayPop.showAtLocation(parView, Gravity.BOTTOM, 0, 0);
		birthdayPop.setOnDismissListener(new poponDismissListener());
		final ListView listView = (ListView) birthdayPopView
				.findViewById(R.id.listClassRoom);
		final AimAdapter aimAdapter = new AimAdapter(this);
		List<Aim> aims = new ArrayList<Aim>();
		aims.add(new Aim(NewStr, New));
		aims.add(new Aim(LunarStr, Lunar));
		aims.add(new Aim("取消", 0));
		aimAdapter.addItem(aims);
		listView.setAdapter(aimAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long lg) {
				Aim aim = (Aim) aimAdapter.getItem((int) lg);
				if (aim != null) {
					// Cancel (state 0) or the type already set only closes the popup. For example,
					// with birthdayType 1, picking 农历 (state 2) sends the model, sets the label to
					// 农历 and stores 2.
					if (aim.getState() != 0
							&& aim.getState() != birthdayType) {
						if (PreferencesUtil.isCoachRole()) {
							coach.setBirthdayType(aim.getState());
							ModifyCoach(coach);
						} else {
							associator.setBirthdayType(aim.getState());
							associatorModify(associator);
						}
						tvThelunarcalendar.setText(aim.getName());
						birthdayPop.dismiss();
						birthdayType = aim.getState();
					} else {
						birthdayPop.dismiss();
					}

				}
			}
		});

	}

	/**
	 * The model is first replaced from the extras, preferring "associator" over "coach". Then the
	 * request and result codes pick one branch. If two of those result constants share a value,
	 * the earlier else-if wins.
	 */
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (data != null && data.getExtras() != null) {
			if (data.getExtras().get("associator") != null) {
				associator = (Associator) data.getExtras().get("associator");
			} else if (data.getExtras().get("coach") != null) {
				coach = (Coach) data.getExtras().get("coach");
			}
		}

		if (requestCode == RequestCode_2
				&& resultCode == PersonalSignActivity.Modify_SignOK) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (PreferencesUtil.isCoachRole()) {
						my_info_sign.setText(coach.getSignature());
					} else if (PreferencesUtil.isValidUser()) {
						my_info_sign.setText(associator.getSignature());
					}

				}
			});
		} else if (requestCode == RequestCode_2
				&& resultCode == PersonalIconActivity.ModifyUserIconOK) {
			// This branch reads data without a null check. The icon is shown only if the returned
			// file path decodes to a bitmap, and only then does modify_status become
			// MODIFY_USERICON_OK.
			final String userIcon = data.getStringExtra("UserIcon");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = BitmapFactory.decodeFile(userIcon);
					if (bitmap != null) {
						my_info_icon.setImageBitmap(bitmap);
						setResult(
								PersonalIconActivity.ModifyUserIconOK, data);
						modify_status = MyInfoActivity.MODIFY_USERICON_OK;
					}
				}
			});

		}

		else if (requestCode == RequestCode_2
				&& resultCode == NickNameActivity.ModifyNickNameOk) {
			if (PreferencesUtil.isCoachRole()) {
				nickname = coach.getNickName();
			} else if (PreferencesUtil.isValidUser()) {
				nickname = associator.getNickName();
			}
			my_info_nickname.setText(nickname);
			// This result has no intent, and it is replaced when the back row or onKeyDown calls
			// setResult again with modify_status.
			setResult(NickNameActivity.ModifyNickNameOk);
		} else if (requestCode == RequestCode_2
				&& resultCode == CoachStrongPointsActivity.ModifyStrongPointsOk) {
			String strongPoints = coach.getStrongPoints();
			if (strongPoints != null) {
				my_info_coachStrongPoint.setText(strongPoints);
			}
		} else if (requestCode == RequestCode_3
				&& resultCode == PersonalIconActivity.ModifyUserBackOK) {
			// Reloads the mien image from whatever SavedData.CoachMienUrl holds now, plus a size
			// suffix. initView clears that value and getCoachInfo sets it.
			getBitmapByUrl(my_info_coachMien, SavedData.CoachMienUrl + "@200h_200w_0e");
		} else if (requestCode == RequestNameCode
				&& resultCode == NameActivity.ModifyNameOk) {
			if (PreferencesUtil.isCoachRole()) {
				name = coach.getName();
			} else if (PreferencesUtil.isValidUser()) {
				name = associator.getName();
			}
			tvName.setText(name);
			setResult(NameActivity.ModifyNameOk);
		}

	}

	/**
	 * For the back key, the result intent and modify_status are set first, and super.onKeyDown
	 * then does the usual back handling. Other keys only reach super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (PreferencesUtil.isCoachRole()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("coach", coach);
				intent.putExtras(bundle);
			} else if (PreferencesUtil.isValidUser()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("associator", associator);
				intent.putExtras(bundle);
			}
			setResult(modify_status, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
