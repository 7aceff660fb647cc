/*
 * Builds coach-appointment search filters in seven groups: a list of group titles on one side and
 * a grid of that group's options on the other. Each option's on/off state is kept in static flag
 * arrays, so picks, loaded lists and the summary text carry over to the next time the screen
 * opens. doBusiness prepares the flags and loads the aims. Tapping a group fills
 * searchCoachBeanList and shows it in the grid. Tapping an option runs reset, which updates the
 * flags, the group's text and qp_c, and then traversalData refreshes the summary. The buttons
 * report through the static callback, so setInterface must have been called before either button
 * fires it.
 */
package com.syvavel.activity.jointcoach;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.activity.MemberInfo.MemberDetailActivity;
import com.syvavel.adapter.CommonAdapter;
import com.syvavel.adapter.GridSearchAdapter;
import com.syvavel.adapter.GridSearchAdapter3;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.SearchCoachBean;
import com.syvavel.bean.StringBean;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.fragment.appointcoachbean.Coach_SelectByCoachRestConditionRoot;
import com.syvavel.fragment.jointcoachbean.Aim;
import com.syvavel.fragment.jointcoachbean.AssociatorSelectAimsRoot;
import com.syvavel.fragment.jointcoachbean.Place_SelectByConditionRoot;
import com.syvavel.fragment.jointcoachbean.QP_CoachApptSelectCondition;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.Place;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.PublicWay;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCoachActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static receiver for the result, set through setInterface and called from onClick; it is
	 * shared by every instance of this screen.
	 */
	private static conditionBack back;

	private TextView search_coach_condition;
	private LinearLayout layout_condition_select;
	private EditText search_coach_edt;
	private ListView search_coach_listview;
	private GridView search_coach_gridView;
	private CommonAdapter<StringBean> adapter;
	private List<StringBean> StringBeans;
	private GridSearchAdapter gAdapter;
	private GridSearchAdapter3 gAdapter3;
	/**
	 * Index of the group last tapped in the title list, 0 to 6 in the order of selectNames; the
	 * grid listener uses it to route taps to reset and to pick the adapter to refresh.
	 */
	private int namePosition;
	private Context context = this;
	private static int searchConditionOk = 5;
	/**
	 * Concatenation of the seven group texts, where each picked item ends in the separator "、";
	 * the summary view drops only the final character of it.
	 */
	public static String selectedConditions;
	/**
	 * Each array runs parallel to its option array or loaded list, so index i flags element i.
	 * They are static and stay null until first needed, and a tap on search_coach_all sets them
	 * back to null.
	 */
	public static boolean[] b_timeWays, b_sexs, b_PayWays, b_secrecyWays,b_CoachList,b_AimList,b_placeList;
	/**
	 * TYPE1 and TYPE2 are passed to GridSearchAdapter.setType: TYPE2 for the time group and TYPE1
	 * for the other groups the grid adapter shows.
	 */
	private static int TYPE1 = 1, TYPE2 = 2, TYPE3 = 3;
	/**
	 * timeWays[1] is overwritten with a chosen date and restored to its label when the first time
	 * option is picked; being static, the date survives the screen closing.
	 */
	public static String[] timeWays = { "不限时间", "指定时间" };
	public static String[] sexs = { "限男", "限女", "不限性别" };
	public static String[] PayWays = { "AA制", "请客" };
	public static String[] secrecyWays = { "公开", "保密" };
	/**
	 * Lists loaded from the server are cached statically; once one is non-null its request is not
	 * sent again.
	 */
	public static List<Coach> CoachList;
	public static List<Aim> AimList;
	public static List<Place> placeList;
	/**
	 * Backing list shared by both grid adapters, which keep this reference, so it is cleared and
	 * refilled in place for each group rather than replaced.
	 */
	private List<SearchCoachBean> searchCoachBeanList = new ArrayList<SearchCoachBean>();
	CommonAdapter<SearchCoachBean> _gAdapter3;

	Gson gson = new Gson();
	/**
	 * The order of these titles fixes the group indices used by both click listeners and by reset.
	 */
	String[] selectNames = { "健身目的", "锻炼部位", "指定教练", "锻炼时间", "性别限制", "付费方式",
			"保密方式" };
	/**
	 * Highlight flag per title; after setState exactly one entry is true.
	 */
	boolean[] states = new boolean[selectNames.length];
	/**
	 * Request object sent back as JSON; doBusiness replaces it when the launching intent carries
	 * aims.
	 */
	QP_CoachApptSelectCondition qp_c = new QP_CoachApptSelectCondition();
	/**
	 * Per-group text pieces that traversalData joins in this fixed order; each is empty when its
	 * group has no pick.
	 */
	String aimCondition = "", placeCondition = "", coachCondition = "",
			timeCondition = "", sexCondition = "", payCondition = "",
			secrecyCondition = "";
	/**
	 * Each endpoint is built once, from the stored service address, when the screen object is
	 * created.
	 */
	private String AssociatorSelectAims_url = PreferencesUtil.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectAims";// 健身目的
	private String Place_SelectByCondition_url = PreferencesUtil
			.getServiceUrl()
			+ "SportProjectMobile/SportProjectMobileService.svc/Place_SelectByCondition";// 场地
	private String Coach_SelectByCoachRestCondition_url = PreferencesUtil
			.getServiceUrl()
			+ "CoachMobile/CoachMobileService.svc/Coach_SelectByCoachRestCondition";// 教练

	/**
	 * Static, so it can be called before the screen starts, and the receiver stays set across
	 * instances.
	 */
	public static void setInterface(conditionBack cBack) {
		back = cBack;
	}

	public interface conditionBack {
		public void getCondition(String condition);
	}

	@Override
	public int bindLayout() {
		return R.layout.search_coach;
	}

	@Override
	public void initView(View view) {
		// Reassigned to this screen, which is the context used by the adapters, the date dialog
		// and the toasts.
		context = SearchCoachActivity.this;
		ImageView cloaseButton = (ImageView) view
				.findViewById(R.id.search_coach_cloaseButton);
		cloaseButton.setOnClickListener(this);
		search_coach_edt = (EditText) view.findViewById(R.id.search_coach_edt);
		TextView search_coach_all = (
				TextView) findViewById(R.id.search_coach_all);
				search_coach_all.setOnClickListener(this);
		layout_condition_select = (LinearLayout) findViewById(R.id.layout_condition_select);
		search_coach_condition = (TextView) findViewById(R.id.search_coach_condition);
		TextView search_coach_pick = (TextView) view
				.findViewById(R.id.search_coach_pick);
		search_coach_pick.setOnClickListener(this);
		search_coach_listview = (ListView) view
				.findViewById(R.id.search_coach_listview);
		search_coach_gridView = (GridView) view
				.findViewById(R.id.search_coach_gridView);
		// A transparent selector hides the grid's default press highlight; the selected state is
		// drawn from each item's own selected flag.
		search_coach_gridView.setSelector(new ColorDrawable(0));
	}

	@Override
	public void doBusiness(Context mContext) {
		// Registers this screen with the application's activity list through a weak reference, so
		// the list does not keep a closed screen alive.
		MyApplication.getInstance().addActivity(
				new WeakReference<>(this));
		// Flags for the four fixed groups are made here; flags for aims, places and coaches are
		// made only once those lists are known.
		if (b_timeWays == null)
			b_timeWays = new boolean[timeWays.length];
		if (b_sexs == null)
			b_sexs = new boolean[sexs.length];
		if (b_PayWays == null)
			b_PayWays = new boolean[PayWays.length];
		if (b_secrecyWays == null)
			b_secrecyWays = new boolean[secrecyWays.length];

		// Picks "no time limit" by default unless a date option is already on; on a first visit
		// both flags are false, so index 0 becomes true.
		if (!b_timeWays[1])
			b_timeWays[0] = true;

		initCondition();
		// Restores the summary from an earlier visit, cutting the trailing separator; for example
		// "A、B、" shows as "A、B".
		if (selectedConditions != null && !selectedConditions.equals("")) {
			String text = selectedConditions.substring(0,
					selectedConditions.length() - 1);
			search_coach_condition.setText(text);
			layout_condition_select.setVisibility(View.VISIBLE);
		} else {
			search_coach_condition.setText("");
			layout_condition_select.setVisibility(View.GONE);
		}
		// When the intent carries aim JSON, the aims come from it instead of the server, and qp_c
		// is rebuilt from the "request" extra or starts empty. Otherwise the aims are fetched,
		// because group 0 is shown first.
		if (getIntent() != null && getIntent().getStringExtra("AimData") != null) {
			String Condition = getIntent().getStringExtra("AimData");
			String request = getIntent().getStringExtra("request");
			if (!TextUtils.isEmpty(request))
				qp_c = gson.fromJson(request,
						QP_CoachApptSelectCondition.class);
			else
				qp_c = new QP_CoachApptSelectCondition();
			if (Condition != null) {
				initAimData(Condition);// 进行初始化操作
			}
	    	} else {
			fitnessGoal();
		}

		search_coach_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the shared list before the new group fills it. It then resets the grid to
				// three columns with default spacing, and the coach and time cases override that
				// layout below.
				namePosition = position;
				searchCoachBeanList.clear();
				setState(position);
				if (adapter != null)
					adapter.notifyDataSetChanged();
				search_coach_gridView.setNumColumns(3);
				search_coach_gridView.setVerticalSpacing(2);
				search_coach_gridView.setPadding(15, 15, 15, 15);
				switch (position) {
				case 0:
					fitnessGoal();
					break;
				case 1:
					getPlace();
					break;
				case 2:
					// Coach cards get tighter padding and larger row spacing; the time group uses
					// one column.
					search_coach_gridView.setPadding(5, 5, 5, 5);
					search_coach_gridView.setVerticalSpacing(18);
					getCoachInfo();
					break;
				case 3:
					search_coach_gridView.setNumColumns(1);
					setTimeWays();
					break;
				case 4:
					setSex();
					break;
				case 5:
					setPayWays();
					break;
				case 6:
					setSecrecyWays();
					break;

				}
			}
		});
		search_coach_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 健身目的0； 锻炼部位1；指定教练2；锻炼时间 3 性别限制4;付费方式5；保密方式6；
				reset(namePosition, position);
				// Groups 0, 1, 2 and 4 toggle each item freely. Time is radio-style, and its
				// second item opens the date picker. Pay and secrecy allow at most one item, and
				// tapping the selected one turns it off. reset runs first, so the static flags
				// change before the beans mirror them.
				if (namePosition == 0 || namePosition == 1
						|| namePosition == 2 || namePosition == 4) {
					searchCoachBeanList.get(position).setSelected(!searchCoachBeanList.get(position).isSelected());
				} else if (namePosition == 3) {
					if (position == 0) {
						searchCoachBeanList.get(0).setSelected(true);
						searchCoachBeanList.get(1).setSelected(false);
					} else {
						searchCoachBeanList.get(1).setSelected(true);
						searchCoachBeanList.get(0).setSelected(false);
						showDateDialog();
					}

				} else {
					for (int i = 0; i < searchCoachBeanList.size(); i++) {
						if (position != i)
							searchCoachBeanList.get(i).setSelected(false);
						else
							searchCoachBeanList.get(i).setSelected(!searchCoachBeanList.get(i).isSelected());
					}
				}
				// The coach group is drawn by _gAdapter3 and every other group by gAdapter, so the
				// matching adapter must be refreshed.
				if (namePosition == 2)
					_gAdapter3.notifyDataSetChanged();
				else
					gAdapter.notifyDataSetChanged();
			}
		});

	}

	private Calendar calendar;

	/**
	 * Keeps any existing aim flags so earlier picks survive; new flags are made only for a
	 * non-empty list when none exist yet.
	 */
	private void initAimData(String Condition) {
		AssociatorSelectAimsRoot data = gson.fromJson(Condition,
				AssociatorSelectAimsRoot.class);
		AimList = data.getAimList();
		if (AimList != null && AimList.size() > 0
				&& b_AimList == null)
			b_AimList = new boolean[AimList.size()];
		traversalGoal(AimList);
	}

	private void showDateDialog() {

		// The picker opens on today's date.
		calendar = Calendar.getInstance();

		// 设置日期对话框控件
		DatePickerDialog date_dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear starts at 0, so 1 is added, and both parts are zero-padded;
						// monthOfYear 2 and day 5 give "03" and "05", so the result is
						// "year-03-05".
						String month, day;
						if (monthOfYear + 1 < 10)
							month = "0" + (monthOfYear + 1);
						else
							month = "" + (monthOfYear + 1);
						if (dayOfMonth < 10)
							day = "0" + dayOfMonth;
						else
							day = "" + dayOfMonth;

						String date = year + "-" + month + "-" + day;
						// Stores the date where reset and setTimeWays read it. reset(namePosition,
						// 1) then turns it into the time text and sets both the start and end of
						// qp_c to that date at " 00:00:00". The reset made by the earlier grid tap
						// saw only the label and set no time.
						timeWays[1] = date;
						searchCoachBeanList.get(1).setName(date);
						reset(namePosition, 1);
						gAdapter.notifyDataSetChanged();

					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		date_dialog.show();
	}

	/**
	 * Applies a tap on option position in group namePosition: it updates the static flags,
	 * rebuilds that group's condition text, and writes matching ids or codes into qp_c. The
	 * group's list and flag array must already exist; qp_c is created with the screen.
	 */
	private void reset(int namePosition, int position) {
		// Each case rebuilds its group text from scratch out of the whole flag array, so the text
		// always matches every flag and not just the tapped one.
		switch (namePosition) {
		case 0:
			List<String> AimIds = new ArrayList<String>();
			aimCondition = "";
			// Flips the tapped aim; every aim still on adds its name plus "、" to the text and its
			// ID to qp_c.
			b_AimList[position] = b_AimList[position] ? false : true;
			for (int i = 0; i < b_AimList.length; i++) {
				aimCondition += b_AimList[i] ? AimList.get(i).getName()
						+ "、" : "";
				if (b_AimList[i])
					AimIds.add(AimList.get(i).getID());
			}
			qp_c.setAimIds(AimIds);

			break;
		case 1:
			placeCondition = "";
			List<String> PlaceIds = new ArrayList<String>();
			b_placeList[position] = b_placeList[position] ? false : true;
			for (int i = 0; i < b_placeList.length; i++) {
				placeCondition += b_placeList[i] ? placeList.get(i).getName()
						+ "、" : "";
				if (b_placeList[i])
					PlaceIds.add(placeList.get(i).getID());
			}
			qp_c.setPlaceIds(PlaceIds);

			break;
		case 2:
			coachCondition = "";
			List<String> CoachIds = new ArrayList<String>();
			b_CoachList[position] = b_CoachList[position] ? false : true;
			for (int i = 0; i < b_CoachList.length; i++) {
				coachCondition += b_CoachList[i] ? CoachList.get(i).getName()
						+ "、" : "";
				if (b_CoachList[i])
					CoachIds.add(CoachList.get(i).getID());
			}
			qp_c.setCoachIds(CoachIds);

			break;
		case 3:
			// Radio behaviour: only the tapped index stays on. Index 0 restores the label and
			// clears both times in qp_c. Index 1 sets a time only once it holds a real date rather
			// than the label.
			timeCondition = "";
			for (int i = 0; i < b_timeWays.length; i++) {
				if (position != i)
					b_timeWays[i] = false;
				else {
					b_timeWays[i] = true;
					if (i == 0){
						timeWays[1] = "指定时间";
						timeCondition = "";
						qp_c.setApptBeginTimeStart(null);
						qp_c.setApptBeginTimeEnd(null);

					}else if (!"指定时间".equals(timeWays[i])){
						timeCondition = timeWays[i] + "、";
						qp_c.setApptBeginTimeStart(timeWays[i]+" 00:00:00");
						qp_c.setApptBeginTimeEnd(timeWays[i]+" 00:00:00");
					}
				}
			}
			break;
		case 4:
			List<Integer> intList = new ArrayList<Integer>();
			sexCondition = "";
			// Multi-select; the existing list in qp_c is cleared, then a new one replaces it. The
			// sex codes sent are 2, 3 and 1 for indices 0, 1 and 2, so turning on the first and
			// third gives [2, 1].
			b_sexs[position] = b_sexs[position] ? false : true;
			if (qp_c.getSexLimitTypes() != null)
				qp_c.getSexLimitTypes().clear();
			for (int i = 0; i < b_sexs.length; i++) {
				if (i == 0) {
					if (b_sexs[0]) {
						intList.add(2);
						sexCondition += sexs[0] + "、";
					}
				} else if (i == 1) {
					if (b_sexs[1]) {
						intList.add(3);
						sexCondition += sexs[1] + "、";
					}
				} else if (i == 2) {
					if (b_sexs[2]) {
						intList.add(1);
						sexCondition += sexs[2] + "、";
					}
				}
			}
			qp_c.setSexLimitTypes(intList);

			break;
		case 5:
			payCondition = "";
			// At most one item stays on, and tapping it again turns it off. The payer type becomes
			// 1 for index 0, 2 for index 1, and 0 when the tapped item ends up off.
			for (int i = 0; i < b_PayWays.length; i++) {
				if (position != i)
					b_PayWays[i] = false;
				else {
					b_PayWays[i] = b_PayWays[i] ? false : true;
					payCondition = b_PayWays[i] ? PayWays[i] + "、" : ""; // "AA制",
																			// "请客"
					if (position == 0)
						qp_c.setPayPersonType(b_PayWays[0] ? 1 : 0);
					else
						qp_c.setPayPersonType(b_PayWays[1] ? 2 : 0);
				}
			}
			break;
		case 6:
			secrecyCondition = "";
			// Same single toggle: setPublic receives true when index 0 ends up on, false when
			// index 1 ends up on, and null when the tapped item ends up off.
			for (int i = 0; i < b_secrecyWays.length; i++) {
				if (position != i)
					b_secrecyWays[i] = false;
				else {
					b_secrecyWays[i] = b_secrecyWays[i] ? false : true;
					secrecyCondition = b_secrecyWays[i] ? secrecyWays[i] + "、"
							: "";
					if (position == 0)
						qp_c.setPublic(b_secrecyWays[0] ? b_secrecyWays[0]
								: null);
					else
						qp_c.setPublic(b_secrecyWays[i] ? !b_secrecyWays[i]
								: null);
				}
			}
			break;
		}
		traversalData();

	}

	private void traversalData() {
		// Joins the group texts in fixed group order; the view update is posted to the UI thread,
		// so it is safe from any caller.
		selectedConditions = aimCondition + placeCondition + coachCondition
				+ timeCondition + sexCondition + payCondition
				+ secrecyCondition;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (selectedConditions != null
						&& !selectedConditions.equals("")) {
					String text = selectedConditions.substring(0,
							selectedConditions.length() - 1);
					layout_condition_select.setVisibility(View.VISIBLE);
					search_coach_condition.setText(text);
				} else {
					layout_condition_select.setVisibility(View.GONE);
					search_coach_condition.setText("");
				}
			}
		});
	}

	/**
	 * Both lifecycle hooks from BaseActivity are empty; because nothing static is cleared on
	 * close, selections persist until search_coach_all is tapped.
	 */
	@Override
	public void resume() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears every flag array and the summary but keeps the cached lists, then reports an
		// empty condition and closes; back must be set or this call fails.
		case R.id.search_coach_all:
				b_timeWays = null;
				b_sexs = null;
				b_PayWays = null;
				b_secrecyWays = null;
			b_CoachList = null;
			b_AimList = null;
			b_placeList = null;
			selectedConditions = null;
			back.getCondition("");
			finish();
			
			break;
		case R.id.search_coach_cloaseButton:
			finish();
			break;
		case R.id.search_coach_pick:
			// The typed text is sent as both the coach name and the originator name, together with
			// all filters, as qp_c JSON.
			String name = search_coach_edt.getText().toString();
			qp_c.setCoachName(name);
			qp_c.setOriginatorName(name);
			back.getCondition(gson.toJson(qp_c));
			finish();
			break;
		}
	}

	/**
	 * Builds the seven title rows, highlights group 0 and binds the title list.
	 */
	private void initCondition() {
		StringBeans = new ArrayList<StringBean>();
		for (int i = 0; i < 7; i++) {
			states[i] = false;
			StringBean sb = new StringBean();
			sb.setTitle(selectNames[i]);
			StringBeans.add(sb);
		}
		setState(0);
		show();
	}

	private void setState(int k) {
		for (int i = 0; i < states.length; i++) {
			if (k != i) {
				states[i] = false;
			} else {
				states[i] = true;
			}
		}
	}

	/**
	 * 锻炼目的
	 */
	private void fitnessGoal() {
		// Fetches aims only when none are cached. On result 1, a non-empty list replaces the cache
		// and gets fresh flags, discarding earlier aim picks; on result 3 the server's prompt is
		// shown. An empty list leaves the grid as it was.
		if (AimList == null) {
			JSONObject js = new JSONObject();
			try {
				js.put("session", PreferencesUtil.getUserSession());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(AssociatorSelectAims_url,
					js);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {

				@Override
				public void getJsonObject(String s) {
					final AssociatorSelectAimsRoot data = gson.fromJson(s,
							AssociatorSelectAimsRoot.class);
					int result = ServerResultValidate.resultValid(data);
					ServerResultValidate.identityVerification(result,
							new ServerResultValidate.ResultRunnable() {

								@Override
								public void run(int Result) {
									if (Result == 1) {
										AimList = data.getAimList();
										if (AimList != null
												&& AimList.size() > 0){
											b_AimList = new boolean[AimList
													.size()];
											traversalGoal(AimList);
										}
									} else if (Result == 3) {
										ToolToast.showLong(context,data.getPromptText());
									}
								}
							});
				}
			});
		} else {
			// With cached aims, flags are made only if missing, and rendering is posted to the UI
			// thread.
			if (b_AimList == null && AimList.size() > 0)
				b_AimList = new boolean[AimList.size()];
			runOnUiThread(new Runnable() {
				public void run() {
					traversalGoal(AimList);
				}
			});
		}
	}

	/**
	 * Mirrors each aim and its flag into the shared list; this needs b_AimList to be at least as
	 * long as the list.
	 */
	private void traversalGoal(List<Aim> AimList) {
		searchCoachBeanList.clear();
		// 数据拼装
		for (int i = 0; i < AimList.size(); i++) {
			SearchCoachBean scb = new SearchCoachBean();
			scb.setName(AimList.get(i).getName());
			scb.setSelected(b_AimList[i]);
			searchCoachBeanList.add(scb);
		}
		// 适配器相关
		showData(searchCoachBeanList, TYPE1);
	}

	/**
	 * 场地
	 */
	private void getPlace() {
		// Asks for places with an empty name filter; unlike aims, existing place flags are kept
		// after a load.
		if (placeList == null) {
			JSONObject js = new JSONObject();
			JSONObject js1 = new JSONObject();
			try {
				js1.put("Name", "");
				js.put("param", js1);
				js.put("session", PreferencesUtil.getUserSession());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vj = new VolleyJsonObject(
					Place_SelectByCondition_url, js);
			vj.initInterface(new VolleyJsonObject.JObjectInterface() {

				@Override
				public void getJsonObject(String s) {
					final Place_SelectByConditionRoot data = gson.fromJson(s,
							Place_SelectByConditionRoot.class);
					int result = ServerResultValidate.resultValid(data);
					ServerResultValidate.identityVerification(result,
							new ServerResultValidate.ResultRunnable() {

								@Override
								public void run(int Result) {
									if (Result == 1) {
										placeList = data.getPlaceList();
										if (placeList != null
												&& placeList.size() > 0) {
											if (b_placeList == null)
												b_placeList = new boolean[placeList
														.size()];
											traversalPlace(placeList);
										}
									} else if (Result == 3) {
										ToolToast.showLong(context,data.getPromptText());
									}
								}
							});
				}
			});
		} else {
			if (b_placeList == null)
				b_placeList = new boolean[placeList.size()];
			runOnUiThread(new Runnable() {
				public void run() {
					traversalPlace(placeList);
				}
			});
		}
	}

	private void traversalPlace(List<Place> placeList) {
		searchCoachBeanList.clear();
		// 数据拼装
		for (int i = 0; i < placeList.size(); i++) {
			SearchCoachBean scb = new SearchCoachBean();
			scb.setName(placeList.get(i).getName());
			scb.setSelected(b_placeList[i]);
			searchCoachBeanList.add(scb);
		}
		// 适配器相关
		showData(searchCoachBeanList, TYPE1);
	}

	/**
	 * 指定教练
	 */
	private void getCoachInfo() {

		// Asks for coaches with isMale "0"; existing coach flags are kept after a load, as with
		// places.
		if (CoachList == null) {
			JSONObject js = new JSONObject();
			JSONObject js1 = new JSONObject();
			try {
				js1.put("isMale", "0");
				js.put("param", js1);
				js.put("session", PreferencesUtil.getUserSession());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyJsonObject vr = new VolleyJsonObject(
					Coach_SelectByCoachRestCondition_url, js);
			vr.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String s) {
					final Coach_SelectByCoachRestConditionRoot data = gson
							.fromJson(s,
									Coach_SelectByCoachRestConditionRoot.class);
					int Result = ServerResultValidate.resultValid(data);
					ServerResultValidate.identityVerification(Result,
							new ServerResultValidate.ResultRunnable() {
								@Override
								public void run(int result) {
									if (result == 1) {
										CoachList = data.getCoachList();
										if (CoachList != null
												&& CoachList.size() > 0) {
											if (b_CoachList == null)
												b_CoachList = new boolean[CoachList
														.size()];
											traversalCoach(CoachList);
										}
									} else if (result == 3) {
										ToolToast.showLong(context,data.getPromptText());
									}
								}
							});

				}
			});
		} else {
			if (b_CoachList == null)
				b_CoachList = new boolean[CoachList.size()];
			runOnUiThread(new Runnable() {
				public void run() {
					traversalCoach(CoachList);
				}
			});
		}
	}

	/**
	 * Copies each coach's id, name, sex and pick into a bean. A card image address is built only
	 * when a background image path exists; otherwise the URL stays null and the placeholder is
	 * drawn.
	 */
	private void traversalCoach(List<Coach> CoachList) {
		searchCoachBeanList.clear();
		for (int i = 0; i < CoachList.size(); i++) {
			SearchCoachBean scb = new SearchCoachBean();
			Coach c = CoachList.get(i);
			scb.setId(c.getID());
			scb.setName(c.getName());
			scb.setMale(c.isIsMale());
			scb.setSelected(b_CoachList[i]);
			if (c.getBackgroundImage() != null
					&& c.getBackgroundImage().getPath() != null) {
				String url = "http://images.example/"
						+ c.getBackgroundImage().getPath()
						+ "@1l_1e_1pr_160w_200h_1c_.jpg";
				scb.setUrl(url);
			}
			searchCoachBeanList.add(scb);
		}
		// 适配器相关
		showData3(searchCoachBeanList);
	}

	/**
	 * If the date slot is an empty string, it is filled from PublicWay.getdate() before display.
	 */
	private void setTimeWays() {
		searchCoachBeanList.clear();
		for (int i = 0; i < timeWays.length; i++) {
			SearchCoachBean scb = new SearchCoachBean();
			if (i == 1 && timeWays[i].equals(""))
				timeWays[i] = PublicWay.getdate();
			scb.setName(timeWays[i]);
			scb.setSelected(b_timeWays[i]);
			searchCoachBeanList.add(scb);
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showData(searchCoachBeanList, TYPE2);
			}
		});
	}

	private void setSex() {
		searchCoachBeanList.clear();
		for (int i = 0; i < sexs.length; i++) {
			SearchCoachBean scb = new SearchCoachBean();
			scb.setName(sexs[i]);
			scb.setSelected(b_sexs[i]);
			searchCoachBeanList.add(scb);
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showData(searchCoachBeanList, TYPE1);
			}
		});
	}

	private void setPayWays() {
		searchCoachBeanList.clear();
		for (int i = 0; i < PayWays.length; i++) {
			SearchCoachBean scb = new SearchCoachBean();
			scb.setName(PayWays[i]);
			scb.setSelected(b_PayWays[i]);
			searchCoachBeanList.add(scb);
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showData(searchCoachBeanList, TYPE1);
			}
		});
	}

	private void setSecrecyWays() {
		searchCoachBeanList.clear();
		for (int i = 0; i < secrecyWays.length; i++) {
			SearchCoachBean scb = new SearchCoachBean();
			scb.setName(secrecyWays[i]);
			scb.setSelected(b_secrecyWays[i]);
			searchCoachBeanList.add(scb);
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showData(searchCoachBeanList, TYPE1);
			}
		});
	}

	/**
	 * Reuses gAdapter, which already holds the shared list, changing only its display type.
	 * Setting it on the grid again swaps it back in after the coach adapter was shown.
	 */
	private void showData(List<SearchCoachBean> searchCoachBeanList, int type) {
		// 适配器相关
		if (gAdapter != null) {
			gAdapter.setType(type);
			gAdapter.notifyDataSetChanged();
			search_coach_gridView.setAdapter(gAdapter);
		} else {
			gAdapter = new GridSearchAdapter(context, searchCoachBeanList);
			gAdapter.setType(type);
			search_coach_gridView.setAdapter(gAdapter);
		}
	}

	/**
	 * 教练列表
	 * 
	 * @param searchCoachBeanList
	 */
	private void showData3(List<SearchCoachBean> searchCoachBeanList) {
		// Coach cards show a sex icon and green or black name styling by pick state; tapping a
		// card's photo opens MemberDetailActivity with that coach's id as "memberId".
		if (_gAdapter3 != null) {
			_gAdapter3.notifyDataSetChanged();
			search_coach_gridView.setAdapter(_gAdapter3);
		} else {
			search_coach_gridView
					.setAdapter(_gAdapter3 = 
							new CommonAdapter<SearchCoachBean>(context, searchCoachBeanList,
									R.layout.search_coach_detail_item3) {
								@Override
								public void convert(ViewHolder helper,
										final SearchCoachBean item, int position) {
									if (item.getUrl() != null)
										helper.setImageByUrl(
												R.id.search_coach_icon,
												item.getUrl());
									else
										helper.setImageResource(
												R.id.search_coach_icon,
												R.drawable.pictures_no);
									
									helper.setOnClick(R.id.search_coach_icon, new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(context,MemberDetailActivity.class);
											intent.putExtra("memberId", item.getId());
											context.startActivity(intent);
										}
									});
									helper.setImageResource(R.id.search_coach_sex,
											item.isMale() ? R.drawable.boy
													: R.drawable.girl);
									helper.setText(R.id.search_coach_name3,
											item.getName());
									helper.setTextColor(
											R.id.search_coach_name3,
											item.isSelected() ? context
													.getResources().getColor(
															R.color.white)
													: context.getResources()
															.getColor(
																	R.color.myblack0));
									helper.setTextBackGround(
											R.id.search_coach_name3,
											item.isSelected() ? R.drawable.stroke_radius2_green_textview
													: R.drawable.stroke_radius2_black_textview);
								}
							});
		}
	}

	/**
	 * Binds the title list; each row's background and text colour follow states, so the list must
	 * be refreshed after setState.
	 */
	private void show() {
		search_coach_listview
				.setAdapter(adapter = new CommonAdapter<StringBean>(context,
						StringBeans, R.layout.search_coach_detail_item) {
					@Override
					public void convert(ViewHolder helper, StringBean item,
							int position) {
						helper.setText(R.id.titleName, item.getTitle());
						helper.setTextBackGround(
								R.id.titleName,
								states[position] ? R.drawable.white_background
										: R.drawable.gray_min4_background);
						helper.setTextColor(
								R.id.titleName,
								states[position] ? getResources().getColor(
										R.color.mygreen1) : getResources()
										.getColor(R.color.myblack0));
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Only delegates to BaseActivity; the layout, views and data are set up through bindLayout,
	 * initView and doBusiness.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
