/*
 * Shows a pull-to-refresh list of open shared-coach bookings and lets the member search it, launch
 * a new one, or join one. Every server call goes through VolleyJsonObject; each response is parsed
 * with Gson, checked by ServerResultValidate and handled in a ResultRunnable keyed on an integer
 * result type. getData is the one loader: refresh mode replaces the contents of
 * CoachApptMobileDisplayList, load-more mode appends to it, and showInfo binds that list through a
 * CommonAdapter built once. Search conditions arrive from SearchCoachActivity through getCondition
 * and are kept in request, so refresh, resume and paging reuse them. Joining runs login, role,
 * ownership, sex-limit and time-conflict checks before a confirmation dialog or the password
 * screen leads to joinCoach, which relies on selsetItem having been set.
 */
package com.syvavel.fragment.jointcoach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.activity.jointcoach.AppointCoachActivity;
import com.syvavel.activity.jointcoach.PasswordActivity;
import com.syvavel.activity.jointcoach.SearchCoachActivity;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fragment.appointcoachbean.AssociatorUsedTimeSlotRoot;
import com.syvavel.fragment.appointcoachbean.ServiceAssoUsedTimeSlot;
import com.syvavel.fragment.jointcoachbean.AssociatorSelectAimsRoot;
import com.syvavel.fragment.jointcoachbean.CoachApptJoinRoot;
import com.syvavel.fragment.jointcoachbean.CoachApptMobileDisplay;
import com.syvavel.fragment.jointcoachbean.CoachApptSelectConditionRoot;
import com.syvavel.fragment.jointcoachbean.QP_CoachApptJoinMobile;
import com.syvavel.fragment.jointcoachbean.QP_CoachApptSelectCondition;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;
import com.syvavel.utils.CommonDialogFragment;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the list, its click handling and the search callback; the fields below carry
 * state between the asynchronous responses.
 */
public class JointCoachFragment extends BaseFragmentV4 implements
		View.OnClickListener, XListView.IXListViewListener,
		com.syvavel.activity.jointcoach.SearchCoachActivity.conditionBack {
	/**
	 * Mode flags passed to getData: reflush clears the list before adding results, loadMore
	 * appends them. Neither is reassigned anywhere in this class.
	 */
	private static int reflush = 1;// 刷新
	private static int loadMore = 2;// 加载更多
	/**
	 * Receives the time of each successful refresh through initUpdateDate; stays null unless
	 * initMainView is called, and getData checks for that.
	 */
	private MainView mainView;// 刷新时间
	public static final String TAG = JointCoachFragment.class.getSimpleName();
	/**
	 * Endpoint URLs are built from PreferencesUtil.getServiceUrl() once, when the fragment
	 * instance is constructed.
	 */
	private String AssociatorSelectAims_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectAims";
	private String CoachApptSelectCondition_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/CoachApptSelectCondition";
	private String CoachApptJoin = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/CoachApptJoin";
	private String AssociatorUsedTimeSlot_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorUsedTimeSlot";
	private XListView jointCoach_listview;// 拼教练列表

	private LinearLayout jointCoach_noData;// 无数据布局

	/**
	 * Null until the first successful getData response. The adapter is built over this same list
	 * object, so later responses clear and fill it in place rather than replacing it.
	 */
	private List<CoachApptMobileDisplay> CoachApptMobileDisplayList;// 拼教练列表数据

	private CommonAdapter<CoachApptMobileDisplay> adapter;

	private ProgressDialog progressDialog;
	private AlertDialog savedlg;

	private Dialog dialog;
	/**
	 * Booking the member is trying to join; set by the join button before the confirmation dialog
	 * or password screen opens, and read by joinCoach.
	 */
	private CoachApptMobileDisplay selsetItem;

	private Gson gson = new Gson();
	private Handler handler;

	/**
	 * Last condition JSON received from SearchCoachActivity; empty means an unfiltered query.
	 * onLoadMore builds paging queries from a copy, so this value keeps only the search
	 * conditions.
	 */
	private String request = "";// request 每次返回保存下来条件

	private Date reflashDate = new Date();// 刷新时间

	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());// 刷新时间格式

	/**
	 * Formats prices with two decimals, so 12.5 becomes 12.50 and 3 becomes 3.00.
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	public void initMainView(MainView mainView) {
		this.mainView = mainView;
	}

	public static JointCoachFragment newInstance() {
		return new JointCoachFragment();
	}

	@Override
	public int bindLayout() {
		return R.layout.joint_coach;
	}

	@Override
	public void initView(View view) {
		// The dialog created here is only a starting value; initDialog dismisses and replaces it
		// each time a confirmation is needed.
		progressDialog = ToolAlert.getLoading(getActivity());

		handler = new Handler();
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				CommonDialogFragment.getDialogTheme())).create();

		TextView joint_coach_launch = (TextView) view
				.findViewById(R.id.joint_coach_launch);
		ImageView jointCoach_searchButton = (ImageView) view
				.findViewById(R.id.jointCoach_searchButton);
		joint_coach_launch.setOnClickListener(this);
		jointCoach_searchButton.setOnClickListener(this);

		// Pull-up loading starts disabled; getData turns it on only when a response returns at
		// least 10 rows.
		jointCoach_listview = (XListView) view
				.findViewById(R.id.jointCoach_listview);

		// 设置是否可以上拉
		jointCoach_listview.setPullLoadEnable(false);
		// 是否可以下拉
		jointCoach_listview.setPullRefreshEnable(true);
		// 设置监听
		jointCoach_listview.setXListViewListener(this);
		// 刷新时间
		jointCoach_listview.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));

		jointCoach_noData = (LinearLayout) view
				.findViewById(R.id.jointCoach_noData);
		ImageView jointCoach_noDataImage = (ImageView) view
				.findViewById(R.id.jointCoach_noDataImage);
		TextView jointCoach_reflush = (TextView) view
				.findViewById(R.id.jointCoach_reflush);

		// The no-data image retries the query with the saved conditions, while the text beside it
		// opens the launch screen, as routed in onClick.
		jointCoach_noDataImage.setOnClickListener(this);
		jointCoach_reflush.setOnClickListener(this);


	}

	@Override
	public void doBusiness(Context mContext) {
		// Registers this fragment as the static receiver of search conditions before the first
		// load, so results of a later search reach getCondition.
		SearchCoachActivity.setInterface(this);
		getCoachApptPrice();
	}

	/**
	 * 加入拼教练确认
	 */
	private void initDialog(String str) {
		// Any dialog already showing is closed so only one confirmation is visible at a time.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.mydialog3, null);

		LinearLayout dialog3_detail = (LinearLayout) rl
				.findViewById(R.id.dialog3_detail);

		TextView tv = new TextView(getActivity());
		tv.setText("确定要参与拼教练吗？");

		// A null argument keeps the plain question; otherwise the message names the member's
		// existing commitments in that time slot, as built by getHaveJoined.
		if (str != null) {
			tv.setText("该时段你已有" + str + "项目，确定要参与拼教练吗？");
		}

		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12);
		dialog3_detail.addView(tv);

		TextView dialog3_cancel = (TextView) rl.findViewById(R.id.dialog3_cancel);
		TextView dialog3_ok = (TextView) rl.findViewById(R.id.dialog3_ok);

		dialog3_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog3_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The confirmed path passes an empty code, which joinCoach treats as no invitation
				// code; private bookings get their code through the PasswordActivity callback
				// instead.
				joinCoach("");
			}
		});
		// The content view is set after show(), because AlertDialog installs its own layout when
		// first shown and would replace content set earlier.
		dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
				CommonDialogFragment.getDialogTheme())).create();

		dialog.show();
		dialog.getWindow().setContentView(rl);
	}

	/**
	 * Creates a non-cancelable loading dialog in savedlg; getData dismisses it whenever a list
	 * response arrives, whatever its result.
	 */
	private void SaveSayNewsDiaLog() {
		savedlg = ToolAlert.getLoading(getActivity());
		savedlg.setMessage("正在刷新中...");
		savedlg.setCancelable(false);
	}

	// 加入拼教练
	private void joinCoach(String password) {
		// selsetItem must be non-null here. The body sent is {session, param} where param is the
		// serialized QP_CoachApptJoinMobile with the booking ID and, only for a non-empty code,
		// the invitation code.
		QP_CoachApptJoinMobile qp_cajm = new QP_CoachApptJoinMobile();
		qp_cajm.setCoachApptId(selsetItem.getCoachAppointment().getID());
		if (!TextUtils.isEmpty(password)) {
			qp_cajm.setInvitationCode(password);
		}

		JSONObject js = new JSONObject();
		// A JSONException is only printed; the request is still sent with whatever keys were added
		// before it.
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("param", new JSONObject(gson.toJson(qp_cajm)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(CoachApptJoin, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final CoachApptJoinRoot root = gson.fromJson(json,
						CoachApptJoinRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								// Results with the 0x1000 bit set show the server prompt; 1 means
								// joined and reloads the list in refresh mode with the saved
								// conditions; 3 shows a not-found message; other values do
								// nothing.
								if ((resultType & 0x1000) == 0x1000) {
									ToolToast.showShort(getActivity(),
											root.getPromptText());
								} else if (resultType == 1) {
									ToolToast.showLong(getActivity(), "参与成功");
									getData(request, reflush);
								} else if (resultType == 3) {
									ToolToast.showLong(getActivity(),
											"未找到你的信息");
								}
							}
						});
			}
		});
	}

	// 性别限制图标
	private int getSexImageResourse(int sexLinitType) {
		// Code 2 selects the male-only icon and 3 the female-only icon; 1 and every other value
		// keep the no-limit icon.
		int i = R.drawable.not_limited_to_gender;
		if (sexLinitType == 1) {
			i = R.drawable.not_limited_to_gender;
		} else if (sexLinitType == 2) {
			i = R.drawable.male_limited;
		} else if (sexLinitType == 3) {
			i = R.drawable.female_limited;
		}
		return i;
	}

	// 加入类型以及性别限制（不限性别还是限男性还是限女性）
	private String getJoinorSexLimit(int sexType) {
		// Same codes as the icon: 2 gives the male-only label, 3 the female-only label, anything
		// else the no-limit label.
		String text = "不限性别";
		if (sexType == 1) {
			text = "不限性别";
		} else if (sexType == 2) {
			text = "限男性";
		} else if (sexType == 3) {
			text = "限女性";
		}
		return text;
	}

	// 获取支付方式
	private String getPayWays(int payType) {
		// Code 1 is split payment and 2 is a treat; any other value returns an empty string, so
		// the label shows nothing.
		String text = "";
		if (payType == 1) {
			text = "AA制";
		} else if (payType == 2) {
			text = "请客";
		}
		return text;
	}

	/**
	 * 加载拼教练列表
	 */
	private void getCoachApptPrice() {
		// Initial load in refresh mode; request is still empty on the first call, so the query
		// carries no param.
		getData(request, reflush);
	}

	@Override
	public void onClick(View view) {
		// Both the launch button and the no-data text open AppointCoachActivity; the search button
		// first fetches fitness aims before opening the search screen.
		switch (view.getId()) {
		case R.id.joint_coach_launch:// 发起拼教练
			startActivity(new Intent(getActivity(), AppointCoachActivity.class));
			break;
		case R.id.jointCoach_searchButton:
			fitnessGoal();
			break;
		case R.id.jointCoach_noDataImage:
			getData(request, reflush);
			break;
		case R.id.jointCoach_reflush:
			startActivity(new Intent(getActivity(), AppointCoachActivity.class));
			break;
		}
	}

	/**
	 * 搜索条件加载
	 */
	private void fitnessGoal() {
		// 搜索条件
		JSONObject js = new JSONObject();
		try {
			// Only the session is sent; the aims list is needed by the search screen, not by this
			// fragment.
			js.put("session", PreferencesUtil.getUserSession());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelectAims_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(final String json) {
				final AssociatorSelectAimsRoot root = gson.fromJson(json,
						AssociatorSelectAimsRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								// On success the raw response JSON and the current conditions are
								// handed to SearchCoachActivity, which later calls getCondition
								// with new conditions; result 3 shows the server prompt.
								if (resultType == 1) {
									Intent intent = new Intent(getActivity(),
											SearchCoachActivity.class);
									intent.putExtra("AimData", json);
									intent.putExtra("request", request);
									startActivity(intent);
								} else if (resultType == 3) {
									ToolToast.showLong(getActivity(),
											root.getPromptText());
								}
							}
						});
			}
		});
	}

	/**
	 * 初始化数据
	 *
	 * @param type
	 *            刷新 加载更多
	 */
	public void getData(String requestData, final int type) {
		// 搜索条件
		JSONObject js = new JSONObject();
		try {
			// With empty requestData the body is an empty JSON object, and the server applies no
			// filter; a malformed condition string is only printed and also leaves param out.
			if (!TextUtils.isEmpty(requestData)) {
				js.put("param", new JSONObject(requestData));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(CoachApptSelectCondition_url,
				js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final CoachApptSelectConditionRoot root = gson.fromJson(json,
						CoachApptSelectConditionRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								// The refresh dialog is closed on every response, success or not,
								// so it cannot stay on screen after a failure.
								if (savedlg != null) {
									savedlg.dismiss();
								}
								if (resultType == 1) {
									List<CoachApptMobileDisplay> _CoachApptMobileDisplayList = root
											.getCoachApptMobileDisplayList();
									if (_CoachApptMobileDisplayList != null) {
										// Ten rows is treated as a full page: a response of 10 or
										// more enables pull-up loading, fewer disables it.
										if (_CoachApptMobileDisplayList.size() >= 10) {
											jointCoach_listview
													.setPullLoadEnable(true);
										} else {
											jointCoach_listview
													.setPullLoadEnable(false);
										}
										// Refresh clears the existing rows before appending;
										// load-more keeps them. On the first response the list is
										// created here, and the adapter later wraps this object.
										if (CoachApptMobileDisplayList != null) {
											if (type == reflush) {
												// 刷新
												CoachApptMobileDisplayList
														.clear();
											}
										} else {
											CoachApptMobileDisplayList = new ArrayList<CoachApptMobileDisplay>();
										}
										// Rows are appended in server order, so after load-more
										// the last row is the one onLoadMore uses as the next
										// starting point.
										for (int i = 0; i < _CoachApptMobileDisplayList
												.size(); i++) {
											CoachApptMobileDisplayList
													.add(_CoachApptMobileDisplayList
															.get(i));
										}
										showInfo();
									}
									// The refresh time is reported only for refresh-mode
									// responses, even when the returned list is null.
									if (type == reflush && mainView != null) {
										// 记录刷新时间
										mainView.initUpdateDate(new Date(), 2);
									}
									// The loading indicator is closed only on a successful result;
									// failures leave its state unchanged.
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								} else {
									// On failure the current rows stay as they are and only the
									// server prompt is shown.
									ToolToast.showLong(
											getActivity(), root.getPromptText());
								}
							}
						});
			}
		});
	}

	/**
	 * 设置数据
	 */
	private void showInfo() {
		// An empty list reattaches the current adapter, which is still null on the first call. The adapter
		// is built once over CoachApptMobileDisplayList and afterwards only notified of changes.
		if (CoachApptMobileDisplayList.size() == 0) {
			jointCoach_listview.setAdapter(adapter);
		}
		// A non-empty list shows the list and hides the no-data layout; the adapter is created on
		// the first non-empty call and only notified afterwards.
		if (CoachApptMobileDisplayList.size() > 0) {
			jointCoach_listview.setVisibility(View.VISIBLE);
			jointCoach_noData.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				jointCoach_listview
						.setAdapter(adapter = new CommonAdapter<CoachApptMobileDisplay>(
								getActivity(), CoachApptMobileDisplayList,
								R.layout.joint_coach_item) {
							@Override
							public void convert(ViewHolder helper,
									final CoachApptMobileDisplay item, int position) {
								// The photo URL is the image host, the stored path and a fixed
								// suffix; a null path falls back to the default user icon.
								if (item.getCoachHeadPhotoPath() != null) {
									String aliyun_url = "http://img-storage.example/"
											+ item.getCoachHeadPhotoPath()
											+ "@1l_1e_1pr_200w_200h_1c_.jpg";
									helper.setImageByUrl(R.id.joint_coach_Icon, aliyun_url);
								} else {
									helper.setImageResource(R.id.joint_coach_Icon, R.drawable.user_icon);
								}
								// 教练性别
								helper.setImageResource(R.id.joint_coach_IsMale,
												item.isCoachIsMale() ? R.drawable.boy:R.drawable.girl);

								// 教练姓名
								helper.setText(R.id.joint_coach_coachName,
										item.getCoachName());
								// Tapping the coach photo opens member details for the coach id.
								// In the price set next, pay method 7 shows 1次; otherwise an
								// amount above zero shows two decimals plus 元, as in 12.5 giving
								// 12.50元, and zero or less shows 免费.
								helper.setOnClick(R.id.joint_coach_Icon, new
												View.OnClickListener() {

													@Override
													public void onClick(View v) {

														Intent intent = new Intent(getActivity(), MemberDetailActivity.class);
														intent.putExtra("memberId", item.getCoachId());
														startActivity(intent);
													}
												});
								// 支付方式为7时显示1次
								if(item.getPayMethod()==7){
									// 拼教练的费用
									helper.setText(R.id.joint_coach_price,
											"1次");
								}
								else{
									// 拼教练的费用
									helper.setText(
											R.id.joint_coach_price,
											item.getCoachAppointment()
													.getPaymentAmount() > 0 ? df
													.format(item
															.getCoachAppointment()
															.getPaymentAmount())
													+ "元" : "免费");
								}
								// 分类名称+场地名称
								helper.setText(R.id.joint_coach_title,
										(item.getAimName() != null ? item
												.getAimName() : "")
												+ " "
												+ (item.getPlaceName() != null ? item
												.getPlaceName() : ""));

								// 剩余时间
								helper.setText(
										R.id.join_coach_remainTime,
										getTimeDifference(
												PublicWay.get24Time(), item
														.getCoachAppointment()
														.getBeginTime()));
								// The join button checks, in order: logged in, not a coach
								// account, not the member's own booking, then public versus
								// private. Only a public booking that passes the sex limit reaches
								// the conflict check.
								helper.setOnClick(R.id.joint_coach_join,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Without a session the login screen opens and a
												// prompt is shown; nothing else runs.
												if (PreferencesUtil
														.getUserSession() == null) {
													Intent loginIntent = new Intent(
															getActivity(),
															LoginActivity.class);
													startActivity(loginIntent);
													ToolToast
															.showShort(
																	getActivity()
																			.getResources()
																			.getString(
																					R.string.pleaste_login_erssage));
												} else {
													// 判断是否有教练资格
													if (PreferencesUtil
															.isCoachRole()) {
														ToolToast.showShort(
																getActivity(),
																getString(R.string.coachCannotJoint));
													} else {
														// A member who launched the booking or is its coach
														// cannot join it; both ids are compared with the
														// logged-in user id.
														if (item.getOriginatorId()
																.equals(
																		PreferencesUtil
																				.getUserId())
																|| item.getCoachId()
																.equals(PreferencesUtil
																				.getUserId())) {
															ToolToast.showShort(
																	getActivity(),
																	getString(R.string.cannotJointWithSelf));
														} else {
															// The item is stored before either path starts,
															// because both the confirmation dialog and the
															// password callback call joinCoach, which reads it.
															selsetItem = item;

															// The callback is registered statically for both
															// public and private bookings; PasswordActivity
															// returns the entered code, which joinCoach sends as
															// the invitation code.
															PasswordActivity
																	.initCallBack(new PasswordActivity.PassCallBack() {

																		@Override
																		public void translatePassword(
																				String password) {
																			joinCoach(password);
																		}
																	});

															if (item.getCoachAppointment()
																	.getIsPublic()) {
																int sexType = item
																		.getCoachAppointment()
																		.getSexLimitType();

																// If the saved login data or its associator is
																// missing, the tap does nothing further and no
																// message is shown.
																if (SavedData.LoginResultRoot != null
																		&& SavedData.LoginResultRoot
																		.getAssociator() != null) {
																	boolean isMale = SavedData.LoginResultRoot
																			.getAssociator()
																			.isIsMale();
																	// Limit 2 blocks female members and limit 3 blocks
																	// male members; limit 1 and any other value pass
																	// through to isConflict.
																	if (sexType == 2
																			&& !isMale) {
																		ToolToast
																				.showShort(
																						getActivity(),
																						getString(R.string.currentCoachLimitMan));
																	} else if (sexType == 3
																			&& isMale) {
																		ToolToast
																				.showShort(
																						getActivity(),
																						getString(R.string.currentCoachLimitWoman));
																	} else {
																		isConflict(item);
																	}
																}
															} else {
																// A private booking skips the sex-limit and conflict
																// checks and opens the password screen directly.
																getOperation()
																		.forward(PasswordActivity.class);
															}
														}
													}
												}
											}
										});
								// Begin and end times are read as text laid out like yyyy-MM-dd
								// HH:mm, with at least 16 characters, because fixed substrings are
								// cut from them.
								if (item.getCoachAppointment() != null
										&& item.getCoachAppointment()
										.getBeginTime() != null
										&& item.getCoachAppointment()
										.getEndTime() != null) {
									String b_time = item
											.getCoachAppointment()
											.getBeginTime();
									String e_time = item
											.getCoachAppointment()
											.getEndTime();
									// The first ten characters are the date; when it matches
									// today's date the row shows 今天 plus " HH:mm-HH:mm" in green,
									// the space coming from index 10 of the begin text.
									if (b_time.substring(0, 10).equals(
											PublicWay.getdate())) {
										String timeDuration = "今天"
												+ b_time.substring(10, 16) + "-"
												+ e_time.substring(11, 16);
										helper.setText(R.id.joint_coach_time,
												timeDuration);
										helper.setTextColor(
												R.id.joint_coach_time,
												getResources().getColor(
														R.color.mygreen1));
									} else {
										// Other days show MM.dd HH:mm-HH:mm in gray, built from
										// month characters 5 to 7, day and time characters 8 to
										// 16, and the end time's characters 11 to 16.
										String timeDuration = b_time
												.substring(5, 7)
												+ "."
												+ b_time.substring(8, 16)
												+ "-"
												+ e_time.substring(11, 16);
										helper.setText(R.id.joint_coach_time,
												timeDuration);
										helper.setTextColor(
												R.id.joint_coach_time,
												getResources().getColor(
														R.color.gray));
									}
								} else {
									// Missing times clear the field so a recycled row does not
									// keep an earlier booking's time.
									helper.setText(R.id.joint_coach_time,
											"");
								}
								// 加入类型
								helper.setText(
										R.id.joint_coach_sexLimit,
										getJoinorSexLimit(item
												.getCoachAppointment()
												.getSexLimitType()));
								helper.setImageResource(
										R.id.joint_coach_sexLimitImage,
										getSexImageResourse(item
												.getCoachAppointment()
												.getSexLimitType()));

								// 支付方式
								int pay_type = item.getCoachAppointment()
										.getCoachApptPayPeoleType();
								helper.setText(R.id.joint_coach_type,
										getPayWays(pay_type));

								// The payment icon follows the same code as the label: 1 shows the
								// money icon, every other value the treat icon.
								if (item.getCoachAppointment()
										.getCoachApptPayPeoleType() == 1) {
									helper.setImageResource(
											R.id.joint_coach_typeImage,
											R.drawable.money);
								} else {
									helper.setImageResource(
											R.id.joint_coach_typeImage,
											R.drawable.treat);
								}

								// 是否公开
								helper.setCanVisible(
										R.id.joint_coach_lock, item
												.getCoachAppointment()
												.getIsPublic() ? View.GONE
												: View.VISIBLE);

								// The launcher's photo uses the same URL scheme and fallback as
								// the coach photo; tapping it opens the launcher's member details.
								if (item.getOriginatorHeadPhotoPath() != null) {
									String aliyun_url = "http://img-storage.example/"
											+ item.getOriginatorHeadPhotoPath()
											+ "@1l_1e_1pr_200w_200h_1c_.jpg";
									helper.setImageByUrl(
											R.id.joint_coach_initiator, aliyun_url);
								} else {
									helper.setImageResource(
											R.id.joint_coach_initiator,
											R.drawable.user_icon);
								}
								helper.setOnClick(R.id.joint_coach_initiator,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														MemberDetailActivity.class);
												intent.putExtra("memberId", item.getOriginatorId());
												startActivity(intent);
											}
										});
								// Launcher sex icon, nickname and booking state follow; the state
								// text comes from getApptState.
								helper.setImageResource(
										R.id.joint_coach_OriginatorSex, item.getOriginatorIsMale() ? R.drawable.boy:R.drawable.girl);

								// 拼教练发起人用户昵称
								helper.setText(
										R.id.joint_coach_OriginatorNickname,
										item.getOriginatorNickName());

								// 拼教练发起人预约状态
								helper.setText(
										R.id.joint_coach_state,
										getApptState(item
												.getOriginatorApptState()));
							}
						});
			}
		} else {
			// With an empty list only the no-data layout is made visible; the list's own
			// visibility is left as it was.
			jointCoach_noData.setVisibility(View.VISIBLE);
		}
	}

	// 是否时间冲突
	private void isConflict(final CoachApptMobileDisplay c) {
		// Asks the server which of the member's time slots overlap this booking's begin and end
		// times, then decides whether to refuse, warn or confirm.
		String beginTime = c.getCoachAppointment().getBeginTime();
		String endTime = c.getCoachAppointment().getEndTime();
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			js.put("startTime", beginTime);
			js.put("endTime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(AssociatorUsedTimeSlot_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final AssociatorUsedTimeSlotRoot root = gson.fromJson(json,
						AssociatorUsedTimeSlotRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int resultType) {
								// A failed response shows its prompt and stops; result types are
								// inspected only when IsSuccess is true.
								if (!root.IsSuccess) {
									ToolToast
											.showShort(root.PromptText);
								} else {
									if (resultType == 1) {
										if (root.getAssoUsedTimeSlotList() == null
												|| root.getAssoUsedTimeSlotList()
												.size() == 0) {
											initDialog(null);
										} else {
											for (int i = 0; i < root
													.getAssoUsedTimeSlotList()
													.size(); i++) {
												// Any overlapping slot of type 3, an existing
												// shared-coach booking, blocks joining outright and
												// ends the loop and the handler.
												if (root.getAssoUsedTimeSlotList()
														.get(i).getAssoTimeUsedType() == 3) {
													ToolToast
															.showShort("在该时间段你已有拼教练项目，不能再参与！");
													return;
												}
											}
											// Overlaps of other types only add a warning: for
											// slots of types 1 and 2 the dialog says
											// 该时段你已有预约、公开课项目 before asking again.
											String haveJoined = getHaveJoined(root
													.getAssoUsedTimeSlotList());
											// If every slot has type 0, the joined text is empty
											// and the plain confirmation is shown.
											if (!TextUtils.isEmpty(haveJoined)) {
												initDialog(haveJoined);
											} else {
												initDialog(null);
											}
										}
									} else if (resultType == 3) {
										ToolToast.showShort(
												root.PromptText);
									}
								}
							}
						});
			}
		});
	}

	private String getHaveJoined(
			List<ServiceAssoUsedTimeSlot> ServiceAssoUsedTimeSlots) {
		// Concatenates the names of all non-zero types with a separator, then cuts from the last
		// separator. Types 1 and 2 give 预约、公开课、 and finally 预约、公开课; a list of only type 0 returns
		// an empty string.
		String haveJoined = "";
		for (int i = 0; i < ServiceAssoUsedTimeSlots.size(); i++) {
			int type = ServiceAssoUsedTimeSlots.get(i).getAssoTimeUsedType();
			if (type != 0) {
				haveJoined += getTypeName(type) + "、";
			}
		}
		// The trailing separator is removed only when one was added, so an empty result stays
		// empty.
		if (ServiceAssoUsedTimeSlots.size() >= 1 && haveJoined.lastIndexOf("、") >= 0) {
			haveJoined = haveJoined.substring(0, haveJoined.lastIndexOf("、"));
		}
		return haveJoined;
	}

	private String getTypeName(int type) {
		// Maps slot usage types 1 to 3 to their names; any other value returns an empty string.
		String name = "";
		if (type == 1) {
			name = "预约";
		} else if (type == 2) {
			name = "公开课";
		} else if (type == 3) {
			name = "拼教练";
		}
		return name;
	}

	private String getState(int type) {
		// Maps appointment state codes 1 to 6 and 99 to localized strings; any other value returns
		// an empty string.
		String state = "";
		switch (type) {
			case 1:
				state = getString(R.string.appointmentState_appointed);
				break;
			case 2:
				state = getString(R.string.appointmentState_success);
				break;
			case 3:
				state = getString(R.string.appointmentState_canceling);
				break;
			case 4:
				state = getString(R.string.appointmentState_disabled);
				break;
			case 5:
				state = getString(R.string.appointmentState_breach);

				break;
			case 6:
				state = getString(R.string.appointmentState_Completed);
				break;
			case 99:
				state = getString(R.string.appointmentState_canceled);
				break;
		}
		return state;
	}

	private String getApptState(int type) {
		// Maps the launcher's booking state to a localized label; only the listed values match,
		// any other value returns an empty string.
		String state = "";
		switch (type) {
			case 1:
				state = getString(R.string.ApptState_Normol);
				break;
			case 2:
				state = getString(R.string.AppState_Completed);
				break;
			case 4:
				state = getString(R.string.AppState_BreachCanceled);
				break;
			case 8:
				state = getString(R.string.AppState_AdministratorCanceled);
				break;
			case 16:
				state = getString(R.string.AppState_Signed);
				break;
			case 17:
				state = getString(R.string.appointmentState_appointed);
				break;
			case 32768:
				state = getString(R.string.AppState_Canceled);
				break;
		}
		return state;
	}

	/**
	 * 获取剩余时间
	 */
	public String getTimeDifference(String nowTime, String startTime) {
		// Both times are parsed as yyyy-MM-dd HH:mm, so seconds in the text are ignored. For a
		// start 1 day 2 hours 30 minutes away, diff is 95,400,000 ms, giving day 1, hour 26 minus
		// 24 = 2 and min 1590 minus 1440 minus 120 = 30, rendered as 剩余1天2小时30分钟.
		String timeString = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date parse = dateFormat.parse(nowTime);
			Date parse1 = dateFormat.parse(startTime);
			long diff = parse1.getTime() - parse.getTime();
			// Each unit is the whole count left after removing the larger units; a start already
			// passed gives negative values, which the checks below leave out.
			long day = diff / (24 * 60 * 60 * 1000);
			long hour = (diff / (60 * 60 * 1000) - day * 24);
			long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
					- min * 60 - 0);
			long l = diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000
					- min * 60 * 1000 - s * 1000;

			timeString = "剩余"
					+ (day > 0 ? day + "天" : "")// 天
					+ ( hour > 0 ? hour + "小时" : "")// 小时
					+ (min > 0 ? min + "分钟" : "");

			// When no unit is above zero, such as under a minute left or a start in the past, the
			// label is empty rather than 剩余 alone; a parse failure also returns empty.
			if (timeString.equals("剩余")) {
				timeString = "";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeString;
	}

	private void onLoad() {
		// Ends both pull animations and stamps the header with the current time as 今天：HH:mm.
		jointCoach_listview.stopRefresh();
		jointCoach_listview.stopLoadMore();
		reflashDate = new Date();
		jointCoach_listview.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh() {
		// The refresh query is posted after one second, and the pull animation ends right after
		// the request is queued, not when its response arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 下拉刷新
				getData(request, reflush);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Paging keeps the saved conditions and sets the begin-time start to the last row's begin
		// time, so the next page begins where the list ends; CoachApptMobileDisplayList must be
		// non-empty when this runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(request)){
					QP_CoachApptSelectCondition qp_c = new QP_CoachApptSelectCondition();
					// Without saved conditions a fresh condition object carries only the
					// begin-time start.
					qp_c.setApptBeginTimeStart(CoachApptMobileDisplayList.get(CoachApptMobileDisplayList.size()-1).getCoachAppointment().getBeginTime());
					getData(gson.toJson(qp_c), loadMore);
				} else {
					QP_CoachApptSelectCondition qp_c = gson.fromJson(request, QP_CoachApptSelectCondition.class);
					qp_c.setApptBeginTimeStart(CoachApptMobileDisplayList.get(CoachApptMobileDisplayList.size()-1).getCoachAppointment().getBeginTime());
					getData(gson.toJson(qp_c), loadMore);
				}
			}
		}, 1000);
		// Unlike onRefresh, the load-more animation is stopped immediately, before the delayed
		// query is even posted.
		onLoad();
	}

	/**
	 * 接收从 SearchCoachActivity 传过来条件
	 */
	@Override
	public void getCondition(String jsonConditon) {
		// New conditions replace the saved ones and reload the list from the start in refresh
		// mode.
		request = jsonConditon;
		getData(jsonConditon, reflush);
	}

	/**
	 * Counts how many times the fragment has been resumed.
	 */
	private int inTimes;

	@Override
	public void onResume() {
		inTimes++;
		// The first resume sends no query; the initial load comes from doBusiness. Each later
		// resume reloads in refresh mode with the saved conditions, so a booking launched or
		// joined elsewhere shows up on return.
		if (inTimes > 1) {
			getData(request, reflush);
		}
		super.onResume();
	}
}
