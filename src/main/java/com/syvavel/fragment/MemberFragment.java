/*
 * Shows one appointment's fitness record to a coach and lets the weight be edited and the lesson
 * marked complete. requestAppointmentFitnessRecord loads the record into fr and fills the weight
 * label and pickers, then chains getData for the member's avatar, name, aim and complete-button
 * visibility. The weight popup's pickers keep weight/unit and currentWeight/currentunit in step,
 * and confirm posts the edited fr back to the server. The back label, the key hook registered in
 * onAttach, and a missing record all call sCoachFragment.backCoachFragment and then clear the
 * CoachDayActivity registration, so initCallBack must run first.
 */
package com.syvavel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.Appointment;
import com.syvavel.landclub.fitnessrecords.FitnessRecord;
import com.syvavel.landclub.fitnessrecords.FitnessRecordInitialize;
import com.syvavel.landclub.fitnessrecords.RD_FitnessRecordSelectByCondition;
import com.syvavel.landclub.member.CoachDayActivity;
import com.syvavel.landclub.member.CourseLogActivity;
import com.syvavel.landclub.member.HistoryRecordActivity;
import com.syvavel.landclub.member.ThisRecordActivity;
import com.syvavel.landclub.member.UpLoadRecordPicActivity;
import com.syvavel.landclub.member.bean.ApptSelectRoot;
import com.syvavel.landclub.member.bean.FitnessRecord_EditRoot;
import com.syvavel.landclub.member.bean.QP_ApptSelect;
import com.syvavel.utils.BitmapCache;
import com.syvavel.utils.BlurBuilder;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.UrlUtil;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.PickerView;
import com.syvavel.view.utils.RoundImageView;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberFragment extends Fragment implements View.OnClickListener, FitnessRecordInitialize, OnKeyDown,
		CourseLogActivity.callBack {

	/**
	 * The non-zero state codes are distinct powers of two (1, 2, 4, 8, 0x10, 32768), so they can
	 * be combined as bit flags; getData compares the associator state with the raw values 1 and
	 * 16, which equal appointmentState_Normal and appointmentState_Signed.
	 */
	public static final int appointmentState_Init = 0;

	/***
	 * 正常
	 */
	public static final int appointmentState_Normal = 1; // 正常

	/***
	 * 已完成
	 */
	public static final int appointmentState_Completed = 2;

	/***
	 * 违约取消
	 */
	public static final int appointmentState_BreachCanceled = 4;

	/**
	 * 已签到
	 */
	public static final int appointmentState_Signed = 0x10;

	/***
	 * 管理员取消
	 */
	public static final int appointmentState_AdministratorCanceled = 8;

	/***
	 * 已取消的预约
	 */
	public static final int appointmentState_Canceled = 32768;

	/**
	 * Set only by initCallBack and dereferenced without a null check in onKeyDown, the back click
	 * and the no-record path, so it must be set before any of these run.
	 */
	skipCoachFragment sCoachFragment;

	View parentView;

	RoundImageView member_icon;

	TextView member_name;
	LinearLayout member_pop;

	TextView member_weight;

	Button btnComplete;
	PopupWindow pop;
	PickerView count_pv, unit_pv;

	/**
	 * Popup content inflated in onCreateView; the pickers and the blank, cancel and confirm views
	 * are looked up in it rather than in parentView.
	 */
	View view;
	/**
	 * Picker state as text and as indices. The defaults describe 60.5 kg, and because item i of
	 * each picker list is the value i, an index equals the number it shows.
	 */
	String weight = "60";
	String unit = ".5Kg";
	int currentWeight = 60;
	int currentunit = 5;
	/**
	 * Integer and fractional parts of the last weight loaded or saved; both 0 tells initPop there
	 * is no saved weight, so it falls back to currentWeight/currentunit.
	 */
	double f1, f2;

	private ImageLoader loader;
	private BitmapCache bitmapCache;
	private Gson gson = new Gson();
	/**
	 * Record loaded by requestAppointmentFitnessRecord and null until then; the weight confirm
	 * skips work when it is null, but setLog calls it without a check.
	 */
	FitnessRecord fr;
	/**
	 * Picker item lists, cleared and refilled on every initPop call.
	 */
	List<String> data = new ArrayList<String>();
	List<String> seconds = new ArrayList<String>();

	/**
	 * Static finals are evaluated once when the class loads, so these keep whatever base URL
	 * getServiceUrl() returned at that moment.
	 */
	private static final String FitnessRecordUri = PreferencesUtil.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_SelectByCondition";
	private static final String FitnessRecord_ComplateAppointment = PreferencesUtil.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_ComplateAppointment";
	private static final String ApptSelect_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/ApptSelect";
	private static final String FitnessRecord_Edit_url = PreferencesUtil.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_Edit";
	/**
	 * Copied from the loaded record and sent by complete(); both are null until a record has
	 * arrived.
	 */
	private String fitnessRecordID;
	private String userId;
	private String appId;
	private TextView mTvPurposeFitness;

	/**
	 * 设置SkipCoachFragment回调
	 * 
	 * @param v
	 */
	public void initCallBack(skipCoachFragment v) {
		sCoachFragment = v;
	}

	public interface skipCoachFragment {
		void backCoachFragment();
	}

	/**
	 * Leaves the screen first, then clears the key hook and interception flag so CoachDayActivity
	 * no longer routes keys here.
	 */
	@Override
	public void onKeyDown(int keyCode) {
		sCoachFragment.backCoachFragment();
		if (getActivity() instanceof CoachDayActivity) { //判断当前Fragment是否在CoachDayActivity中。
			((CoachDayActivity) getActivity()).setOnKeyDown(null); //取消按键监听。
			((CoachDayActivity) getActivity()).setInterception(false);
		}
	}

	/**
	 * Registration here is undone whenever the fragment hands back to the coach screen (onKeyDown,
	 * the back button, or a missing record), so the activity intercepts keys only while this
	 * fragment is handling them.
	 */
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		if (context instanceof CoachDayActivity) { //判断当前Fragment是否在CoachDayActivity中。
			((CoachDayActivity) context).setOnKeyDown(this);
			((CoachDayActivity) context).setInterception(true);
		}
	}

	/**
	 * Precondition: fr must already be loaded, otherwise this throws a NullPointerException.
	 */
	@Override
	public void setLog(String memo) {
		fr.setMemo(memo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.member_info, null);

		LinearLayout member_historyView = (LinearLayout) parentView.findViewById(R.id.member_historyView);
		member_historyView.setOnClickListener(this);

		// Inflated separately from parentView because init makes it the content of the
		// PopupWindow.
		view = inflater.inflate(R.layout.member_pop, null);
		member_pop = (LinearLayout) view.findViewById(R.id.member_pop);
		// init looks views up in both parentView and view, so both inflations must happen before
		// it.
		init();
		return parentView;
	}

	private void init() {

		// Passes this fragment to CourseLogActivity through a static setter before that screen can
		// be opened from the course-log row.
		CourseLogActivity.setInitInteface(this);

		TextView member_back = (TextView) parentView.findViewById(R.id.member_back);
		member_back.setOnClickListener(this);

		member_icon = (RoundImageView) parentView.findViewById(R.id.member_icon);

		member_name = (TextView) parentView.findViewById(R.id.member_name);

		LinearLayout member_weightView = (LinearLayout) parentView.findViewById(R.id.member_weightView);
		member_weightView.setOnClickListener(this);

		member_weight = (TextView) parentView.findViewById(R.id.member_weight);

		LinearLayout member_courseLog = (LinearLayout) parentView.findViewById(R.id.member_courseLog);
		member_courseLog.setOnClickListener(this);

		LinearLayout member_thisRecord = (LinearLayout) parentView.findViewById(R.id.member_thisRecord);
		member_thisRecord.setOnClickListener(this);

		LinearLayout member_uploadPic = (LinearLayout) parentView.findViewById(R.id.member_uploadPic);
		member_uploadPic.setOnClickListener(this);

		btnComplete = (Button) parentView.findViewById(R.id.btnComplete);
		btnComplete.setOnClickListener(this);
		mTvPurposeFitness = (TextView) parentView.findViewById(R.id.tvPurposeFitness);

		/*****************************
		 * 初始化pop
		 ******************************************************************/
		pop = new PopupWindow(getActivity());
		// A full-screen popup lets member_popblank cover the rest of the screen and act as a
		// dismiss area.
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// A background drawable (here fully transparent) together with focusable and
		// outside-touchable lets touches outside the content and the back key dismiss the popup.
		pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		
		count_pv = (PickerView) view.findViewById(R.id.count_pv);
		unit_pv = (PickerView) view.findViewById(R.id.unit_pv);

		count_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				weight = text;
				// Items are "0".."200", so parseInt always gets plain digits.
				currentWeight = Integer.parseInt(text);
			}
		});
		unit_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				unit = text;
				// Items look like ".7Kg"; the character at index 1 is the digit, so ".7Kg" gives
				// 7.
				currentunit = Integer.parseInt(text.substring(1, 2));

			}
		});

	}

	/**
	 * 获取会员信息(目标)
	 */
	public void getData(String id) {
		// Request body is {session, queryParameter: QP_ApptSelect as JSON}. resultType 1 fills the
		// header from the first appointment only, and resultType 3 shows the server prompt.
		JSONObject js = new JSONObject();
		QP_ApptSelect qp = new QP_ApptSelect();
		qp.setAppointmentID(id);
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("queryParameter", new JSONObject(gson.toJson(qp)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(ApptSelect_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ApptSelectRoot root = gson.fromJson(
						json,
						ApptSelectRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (resultType == 1) {

							if (root.getAppointmentList() != null && root.getAppointmentList().size() > 0
									&& root.getAppointmentList().get(0) != null) {
								//获取预约对象
								Appointment appointment = root.getAppointmentList().get(0);
								if (appointment.getAssociator() != null) {
									if (appointment.getAssociator().getHeadPhoto() != null
											&& !TextUtils.isEmpty(appointment.getAssociator().getHeadPhoto().getPath())) {
										//获取服务器文件路径
										File file = new File(appointment.getAssociator().getHeadPhoto().getPath());
										// Only the file name of the server path is kept and
										// appended to the image directory from UrlUtil; for
										// example, a path ending in "x/head.jpg" becomes that
										// directory plus "head.jpg".
										String headPhoto = UrlUtil.getAliYunAbsoluteDirectory(2) + file.getName();
										com.nostra13.universalimageloader.core.ImageLoader.getInstance()
												.displayImage(headPhoto, member_icon,
												BlurBuilder.getOptions(R.drawable.user_icon, R.drawable.user_icon));
									} else {
										member_icon.setImageResource(R.drawable.user_icon);
									}
									int state = appointment.getAssociator().getAssoState();
									// The button is shown only for associator state 1 or 16;
									// complete() hides it again after a successful call.
									if (state == 1 || state == 16) {
										btnComplete.setVisibility(View.VISIBLE);
									}
									if (appointment.getAssociator().getAim() != null)
										mTvPurposeFitness.setText(appointment.getAssociator().getAim().getName());
									else
										mTvPurposeFitness.setText("");
									if (!TextUtils.isEmpty(appointment.getAssociator().getNickName())) {
										member_name.setText(appointment.getAssociator().getNickName());
									} else {
										member_name.setText("");
									}

								}
							}
						} else if (resultType == 3) {
							ToolToast.showShort(root.getPromptText());
						}
					}
				});
			}
		}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_back:
			// Same exit sequence as onKeyDown: return to the coach view, then drop the key hook.
			sCoachFragment.backCoachFragment();
			if (getActivity() instanceof CoachDayActivity) { //判断当前Fragment是否在CoachDayActivity中。
				((CoachDayActivity) getActivity()).setOnKeyDown(null); //取消按键监听。
				((CoachDayActivity) getActivity()).setInterception(false);
			}
			break;
		case R.id.member_weightView: // 跳转pop
			// The popup listeners are reattached on every opening. initPop then resets the pickers
			// to the saved weight f1+f2, for example 72 and .3Kg for 72.3, or, if none was saved,
			// to the last picked indices.
			member_pop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			LinearLayout member_popblank = (LinearLayout) view.findViewById(R.id.member_popblank);
			TextView member_pop_cancel = (TextView) view.findViewById(R.id.member_pop_cancel);
			TextView member_pop_confirm = (TextView) view.findViewById(R.id.member_pop_confirm);
			member_popblank.setOnClickListener(this);
			member_pop_cancel.setOnClickListener(this);
			member_pop_confirm.setOnClickListener(this);
			initPop(f1, f2);
			break;
		case R.id.member_courseLog: // 跳转课程记录
			Intent logIntent = new Intent(getActivity(), CourseLogActivity.class);
			Bundle b = new Bundle();
			// fr is serialized into the intent as is, so it is null if the record has not loaded
			// yet.
			b.putSerializable("fr", fr);
			logIntent.putExtras(b);
			startActivity(logIntent);
			break;
		case R.id.member_thisRecord: // 跳转当前纪录
			Intent thisIntent = new Intent(getActivity(), ThisRecordActivity.class);
			// userId comes from the record's appointment creator and stays null until that record
			// arrives.
			thisIntent.putExtra("userId", userId);
			startActivity(thisIntent);

			break;
		case R.id.member_uploadPic: // 跳转照片上传
			Intent uploadIntent = new Intent(getActivity(), UpLoadRecordPicActivity.class);
			startActivity(uploadIntent);
			break;
		case R.id.member_historyView: // 历史纪录
			Intent intent = new Intent(getActivity(), HistoryRecordActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.member_popblank: // pop空白

			// Blank and cancel only close the popup; the picked values stay in weight/unit and
			// currentWeight/currentunit.
			pop.dismiss();
			member_pop.clearAnimation();
			break;
		case R.id.member_pop_cancel: // pop 取消
			pop.dismiss();
			member_pop.clearAnimation();
			break;
		case R.id.member_pop_confirm: // pop 确认
			pop.dismiss();
			member_pop.clearAnimation();
			// With no loaded record there is nothing to edit, so no request is sent.
			if (fr == null)
				break;
			JSONObject js = new JSONObject();
			final Double d1 = Double.parseDouble(weight);
			// Prefixing "0" turns ".5Kg" into "0.5Kg", and cutting at "Kg" leaves "0.5". weight
			// may be "60" or, after initPop, "72.0", and parseDouble accepts both. So 60 plus 0.5
			// gives a weight of 60.5, which is set on fr before the request is sent.
			final Double d2 = Double.parseDouble(("0" + unit).substring(0, ("0" + unit).indexOf("Kg")));
			fr.setWeight(d1 + d2);
			try {
				js.put("session", PreferencesUtil.getUserSession());
				js.put("record", new JSONObject(gson.toJson(fr)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("asasasas", js.toString());
			VolleyJsonObject vj = new VolleyJsonObject(FitnessRecord_Edit_url, js);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String json) {
					final FitnessRecord_EditRoot root = gson.fromJson(
							json,
							FitnessRecord_EditRoot.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
						@Override
						public void run(int resultType) {
							if (resultType == 1) {
								// On success the label shows the sum, and f1/f2 store the parts so
								// the next opening of the popup starts from this weight.
								member_weight.setText("本次记录" + (d1 + d2) + "Kg");
								f1 = d1;
								f2 = d2;
								initPop(f1, f2);
								Log.d("cccccccccccc", d1 + "/" + d2);
							} else if (resultType == 3) {
								// resultType 3 shows the server's prompt text; any other
								// non-success type shows nothing.
								ToolToast.showLong(getActivity(), root.getPromptText());
							}
						}
					});
				}
			});

			break;
		case R.id.btnComplete:
			complete();
			break;
		default:
			break;
		}
	}

	/**
	 * 完成课程
	 */
	public void complete() {
		// Sends the appointment and record IDs taken from the loaded record; org.json on Android
		// drops a key whose value is null, so before loading the body carries only the session.
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("appointmentID", appId);
			js.put("fitnessRecordID", fitnessRecordID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(FitnessRecord_ComplateAppointment, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final FitnessRecord root = gson.fromJson(
						json,
						FitnessRecord.class);

				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						// Success needs both resultType 1 and IsSuccess; every other outcome shows
						// PromptText, and the button stays visible.
						if (resultType == 1 && root.IsSuccess) {
							btnComplete.setVisibility(View.GONE);
						} else {
							ToolToast.showShort(root.PromptText);
						}
					}
				});
			}
		});
	}

	/**
	 * 初始化pop
	 */
	public void initPop(double d1, double d2) {
		// Items are "0".."200" (201 entries) for whole kilograms and ".0Kg".."9Kg" for tenths, so
		// a value's index equals the value.
		data.clear();
		seconds.clear();
		for (int i = 0; i < 201; i++) {
			data.add("" + i);
		}
		for (int i = 0; i < 10; i++) {
			seconds.add("." + i + "Kg");
		}
		// Zero in both parts means no saved weight, so the pickers show the last picked indices
		// instead.
		if (d1 == 0 && d2 == 0) {
			count_pv.setData(data, currentWeight);
			unit_pv.setData(seconds, currentunit);
		} else {
			count_pv.setData(data, (int) d1);
			// 四舍五入，避免浮点误差（如0.29999）导致小数位少1
			int count = (int) Math.round(d2 * 10);
			unit_pv.setData(seconds, count);
			weight = d1 + "";
			unit = "." + count + "Kg";
			currentWeight = (int) d1;
			currentunit = count;
		}
	}

	/**
	 * Body is {session, param: {AppointmentID}}, the shape the FitnessRecord_SelectByCondition
	 * service is called with here.
	 */
	private JSONObject createSelectByAppointmentFitnessRecord(String appointmentId) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			JSONObject param = new JSONObject();
			param.put("AppointmentID", appointmentId);
			jsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("output", jsonObject.toString());
		return jsonObject;
	}

	/**
	 * The date and weekday come from sTime only; the time range uses sTime and eTime, all in the
	 * default locale. "M月d日" writes month and day without leading zeros.
	 */
	@Override
	public void setTime(Calendar sTime, Calendar eTime) {
		TextView member_calendar = (TextView) parentView.findViewById(R.id.member_calendar);
		TextView member_dayOfWeek = (TextView) parentView.findViewById(R.id.member_dayOfWeek);
		TextView member_timeOfDay = (TextView) parentView.findViewById(R.id.member_timeOfDay);

		SimpleDateFormat dateFm = new java.text.SimpleDateFormat("EEE", Locale.getDefault());
		String dayOfWeek = dateFm.format(sTime.getTime());

		SimpleDateFormat CalenderFm = new java.text.SimpleDateFormat("M月d日", Locale.getDefault());
		String dayOfMonth = CalenderFm.format(sTime.getTime());

		SimpleDateFormat StartHourMinuteFm = new java.text.SimpleDateFormat("HH:mm", Locale.getDefault());
		String S_HMOfDay = StartHourMinuteFm.format(sTime.getTime());
		String E_HMOfDay = StartHourMinuteFm.format(eTime.getTime());

		member_calendar.setText(dayOfMonth);
		member_dayOfWeek.setText(dayOfWeek);
		member_timeOfDay.setText(S_HMOfDay + "-" + E_HMOfDay);

	}

	/**
	 * The entry point that loads the record. It takes the first record only, fills the weight
	 * label and pickers, stores the IDs used by complete(), and then chains getData for the
	 * appointment details.
	 */
	@Override
	public void requestAppointmentFitnessRecord(String appointmentId) {
		VolleyJsonObject request = new VolleyJsonObject(FitnessRecordUri,
				createSelectByAppointmentFitnessRecord(appointmentId));
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final RD_FitnessRecordSelectByCondition obj = gson.fromJson(
						json,
						RD_FitnessRecordSelectByCondition.class);

				int result = ServerResultValidate.resultValid(obj);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {

						// 返回标识是否成功
						if (resultType == 1) {
							if (obj.getFitnessRecords() != null && obj.getFitnessRecords().size() > 0) {
								fr = obj.getFitnessRecords().get(0);
								if (fr != null) {
									double w_weight = fr.getWeight();// 获取体重【本次记录0.00Kg】
									if (w_weight != 0) {
										// Rounded half-up to one decimal. new BigDecimal(double)
										// uses the exact binary value, so 72.25 (exact in binary)
										// becomes 72.3, while 72.35 (stored as 72.3499…) becomes
										// 72.3.
										double db = new BigDecimal(w_weight).setScale(1, BigDecimal.ROUND_HALF_UP)
												.doubleValue();
										member_weight.setText("本次记录" + db + "Kg");
										f1 = (int) db;
										// f2 can come out as 0.2999… rather than 0.3; initPop
										// rounds it back to a whole tenth.
										f2 = db - f1;
										initPop(f1, f2);
									} else {
										// A weight of 0 is treated as no record: the picker fields
										// go back to the 60.5 defaults, while f1/f2 keep their old
										// values and initPop is not called.
										member_weight.setText("没有最新记录");
										weight = "60";
										unit = ".5Kg";
										currentWeight = 60;
										currentunit = 5;
									}

									// 更新图片文件清单关联 ID
									PublicWay.FileRecord_FileListRelateID = fr.getID();

									if (fr.getAppointment() != null) {
										com.syvavel.landclub.fitnessrecords.Creator creator = fr.getAppointment()
												.getCreator();
										if (creator != null) {

											userId = creator.getID(); // 用户id
											String nickName = creator.getNickName();// 用户昵称
											if (nickName != null)
												member_name.setText(nickName);
										}

									}

									// getData runs only when the record has an appointment, so the
									// avatar, aim and complete button arrive after the record
									// itself.
									fitnessRecordID = fr.getID();
									if (fr.getAppointment() != null) {
										String oId = fr.getAppointment().getID();
										appId = oId;
										getData(oId); //获取预约课程详细
									}
								}
							} else {
								// An empty record list leaves the screen, using the same exit
								// sequence as onKeyDown.
								ToolToast.showShort(getActivity().getResources().getString(R.string.not_message));
								sCoachFragment.backCoachFragment();
								if (getActivity() instanceof CoachDayActivity) { //判断当前Fragment是否在CoachDayActivity中。
									((CoachDayActivity) getActivity()).setOnKeyDown(null); //取消按键监听。
									((CoachDayActivity) getActivity()).setInterception(false);
								}
							}
						} else if (resultType == 3) {
							ToolToast.showShort(obj.PromptText);
						}

					}
				});
			}
		});

	}

	// 获取异步加载图片
	@SuppressWarnings("unused")
	private void getBitmapByUrl(ImageView _imageVew, String path) {
		// The cache and the Volley loader are created on first use and then reused. The default
		// resource 0 shows nothing while loading, and the launcher icon is shown on error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(_imageVew,
				0, R.drawable.ic_launcher);
		if (bitmapCache == null)
			bitmapCache = new BitmapCache();
		if (loader == null)
			loader = new ImageLoader(MyApplication.getHttpQueues(), bitmapCache);
		loader.get(path, listener);
	}
}
