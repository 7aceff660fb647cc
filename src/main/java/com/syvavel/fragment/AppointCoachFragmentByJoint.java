/*
 * A coach search screen: a date, hour, gender and joint filter panel sits over a two-column grid
 * of coach results. Every request is built from one shared query object, qpc, which the click
 * handlers change. getCoachData sends qpc as JSON, parses the response into CoachList and passes
 * display to the handler. The handler then shows either the coach grid or the no-data view.
 * onCreateView sends the first request with coach type 4 and gender 0 before the date and hour
 * lists exist. It then wires the panel whose adapters read those lists.
 */
package com.syvavel.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.GridTimeForJointAdapter;
import com.syvavel.adapter.GridViewDateAdapter;
import com.syvavel.adapter.RecycleView2Adapter;
import com.syvavel.fragment.appointcoachbean.AppointState;
import com.syvavel.fragment.appointcoachbean.Coach;
import com.syvavel.fragment.appointcoachbean.Coach_SelectByCoachRestConditionRoot;
import com.syvavel.fragment.appointcoachbean.DateBean;
import com.syvavel.fragment.appointcoachbean.QP_CoachSelectByCoachRestCondition;
import com.syvavel.fragment.appointcoachbean.TimeSlot;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointCoachFragmentByJoint extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String TAG = AppointCoachFragmentByJoint.class
			.getSimpleName();
	/**
	 * Inflated root that every findViewById call searches, so the view helpers only work after
	 * onCreateView has assigned it.
	 */
	View view;
	GridView coach_Info_gridView, time_gridView, coach_gridView_date;
	ArrayList<DateBean> dateList;
	/**
	 * Nineteen hourly slots where the index equals hour minus 6. The list is shared with
	 * timeAdapter, so a change to a slot's state shows after notifyDataSetChanged.
	 */
	ArrayList<AppointState> AppointStateList;
	/**
	 * Holds the coach list parsed from the latest response. It is null until the first response
	 * arrives and onRefresh empties it before asking again.
	 */
	List<Coach> CoachList;

	private TextView back;
	/**
	 * initDate uses the first three labels as prefixes and the weekday labels for each date.
	 * NOOPOEN is the toast shown when an unopened hour is tapped.
	 */
	private static String today = "今天", tomorrow = "明天",
			the_day_after_tomorrow = "后天", MONDAY = "星期一", TUESDAY = "星期二",
			WEDNESDAY = "星期三", THURSDAY = "星期四", FRIDAY = "星期五",
			SATURDAY = "星期六", SUNDAY = "星期日", NOOPOEN = "暂未开放";
	LinearLayout timeInterface, time_buttons, man_circleView,
			woman_circleView;
	private LinearLayout layoutIsJoint;
	ImageView man_circle, woman_circle;
	private ImageView imgIsJoint;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshWidget;
	RecycleView2Adapter coachAdapter;
	GridViewDateAdapter dateAdapter;

	GridTimeForJointAdapter timeAdapter;
	String selectedTime;
	/**
	 * Static, so one value is shared by every instance and can be read from other classes. It
	 * holds the date-grid choice and goes into qpc only when the search button is pressed.
	 */
	public static String selectedDate;
	/**
	 * Hour values 6 to 24, parallel to AppointStateList. onItemClick reads position and position +
	 * 1 from it to form a one-hour slot.
	 */
	private ArrayList<Integer> intList;

	private ProgressDialog progressDialog;
	private LinearLayoutManager mLayoutManager;
	private int lastVisibleItem;
	private View footerView;
	private LinearLayout appointCoach_noData;
	private FrameLayout coach_info_layout;
	ImageView coach_info_searchButton;
	/**
	 * Built from PreferencesUtil when the field is initialised, so the service base must be
	 * available when the fragment is constructed.
	 */
	private String Coach_SelectByCoachRestCondition_url = PreferencesUtil.getServiceUrl()+"CoachMobile/CoachMobileService.svc/Coach_SelectByCoachRestCondition";// url
	private AlertDialog savedlg;

	Gson gson = new Gson();
	/**
	 * Holds at most one slot, because each hour tap clears it first. It is copied into qpc only
	 * when a search is run.
	 */
	List<TimeSlot> TimeSlotList = new ArrayList<TimeSlot>();
	/**
	 * Digits and colons in the pattern are literal text, so each output is a date followed by a
	 * fixed midnight time. This is the form stored in TimeSlotDate and sent as the request date.
	 */
	SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd 00:00:00", Locale.SIMPLIFIED_CHINESE);
	/**
	 * A single query object changed by clicks and serialized on every request. Choices made
	 * earlier therefore carry into later requests, including pull-to-refresh and retry.
	 */
	QP_CoachSelectByCoachRestCondition qpc = new QP_CoachSelectByCoachRestCondition();

	public static AppointCoachFragmentByJoint newInstance() {
		return new AppointCoachFragmentByJoint();
	}

	/**
	 * Starts true to match coach type 4 set in onCreateView. The search button maps true to 4 and
	 * false to 0.
	 */
	private boolean isJoint = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 将布局文件转换成View对象,目的是为了得到该对象并在里边寻找控件
		view = inflater.inflate(R.layout.all_coach_info, null);
		TextView appoint_coach_all = (TextView)view.findViewById(R.id.appoint_coach_all);
		back = (TextView)view.findViewById(R.id.back);
		appoint_coach_all.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		mSwipeRefreshWidget = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
		mRecyclerView = (RecyclerView) view
				.findViewById(R.id.coach_Info_gridView);

		// Two coach cards per row.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

		mSwipeRefreshWidget.setColorSchemeResources(R.color.color1,
				R.color.color2, R.color.color3, R.color.color4);

		mSwipeRefreshWidget.setOnRefreshListener(this);

		mRecyclerView.setHasFixedSize(true);

		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Set before getData so the first request already carries this coach type.
		qpc.setCoachType(4);
		// getData must run before showDateTime, because showDateTime gives the adapters dateList
		// and AppointStateList, which getData builds.
		getData();
		showDateTime();
		return view;
	}

	/**
	 * Opens the loading dialog that the response callback dismisses, then sends the request and
	 * builds the date list, hour list and toggle views.
	 */
	private void getData() {
		progressDialog = ToolAlert.getLoading(getActivity());
		CoachGridViewData();
		initDate();
		initDayTime();
		initView();
	}

	private void initView() {
		coach_info_layout = (FrameLayout)view.findViewById(R.id.coach_info_layout);
		appointCoach_noData = (LinearLayout)view
				.findViewById(R.id.appointCoach_noData);
		ImageView appointCoach_noDataImage = (ImageView)view
				.findViewById(R.id.joiappointCoach_noDataImage);
		TextView appointCoach_reflush = (TextView)view
				.findViewById(R.id.appointCoach_reflush);
		appointCoach_noDataImage.setOnClickListener(this);
		appointCoach_reflush.setOnClickListener(this);
		
		imgIsJoint = (ImageView)view.findViewById(R.id.imgIsJoint);
		// Shown filled because isJoint starts true.
		imgIsJoint.setImageResource(R.drawable.green_circle);
		layoutIsJoint = (LinearLayout)view.findViewById(R.id.layoutIsJoint);
		layoutIsJoint.setOnClickListener(this);
		
	}

	private void CoachGridViewData() {
		// 0 is the gender value search also sends when neither gender circle is selected.
		qpc.setIsMale(0);
		getCoachData();
	}

	/** 初始化从今天起的四个可选日期 */
	private void initDate() {

		dateList = new ArrayList<DateBean>();

		SimpleDateFormat formater = new SimpleDateFormat("MM.dd",
				Locale.SIMPLIFIED_CHINESE);
		Calendar c = Calendar.getInstance();

		for (int i = 0; i < 4; i++) {
			DateBean db = new DateBean();
			Calendar _c = (Calendar) c.clone();
			_c.add(Calendar.DATE, i);
			String date = formater.format(_c.getTime());
			if (i == 0) {
				date = today + date;
			} else if (i == 1) {
				date = tomorrow + date;
			} else if (i == 2) {
				date = the_day_after_tomorrow + date;
			}
			db.date = date;
			db.TimeSlotDate = format.format(_c.getTime());

			int weekday = _c.get(Calendar.DAY_OF_WEEK);

			if (Calendar.MONDAY == weekday) {
				db.weekday = MONDAY;
			} else if (Calendar.TUESDAY == weekday) {
				db.weekday = TUESDAY;
			} else if (Calendar.WEDNESDAY == weekday) {
				db.weekday = WEDNESDAY;
			} else if (Calendar.THURSDAY == weekday) {
				db.weekday = THURSDAY;
			} else if (Calendar.FRIDAY == weekday) {
				db.weekday = FRIDAY;
			} else if (Calendar.SATURDAY == weekday) {
				db.weekday = SATURDAY;
			} else if (Calendar.SUNDAY == weekday) {
				db.weekday = SUNDAY;
			}

			dateList.add(db);
		}
		// Until a date cell is tapped, the first entry, today, is the selected date.
		selectedDate = dateList.get(0).getTimeSlotDate();

	}

	/** 初始化时间 */
	private void initDayTime() {

		intList = new ArrayList<Integer>();
		AppointStateList = new ArrayList<AppointState>();
		for (int i = 6; i < 25; i++) {

			AppointState a = new AppointState();
			a.setState("unknown");
			intList.add(i);
			// Pads hours below 10 with a leading zero so every label has two digits.
			if (i > 9) {
				a.setTime(i + ":00");
			} else {
				a.setTime("0" + i + ":00");
			}
			AppointStateList.add(a);
		}
		// Index = hour − 6, so indices 0 to 3 are 06:00 to 09:00 and indices 16 and 17 are 22:00
		// and 23:00. onItemClick refuses taps on these.
		AppointStateList.get(0).setState("unopened");
		AppointStateList.get(1).setState("unopened");
		AppointStateList.get(2).setState("unopened");
		AppointStateList.get(3).setState("unopened");
		AppointStateList.get(16).setState("unopened");
		AppointStateList.get(17).setState("unopened");
	}

	private void showDateTime() {
		timeInterface = (LinearLayout)view.findViewById(R.id.timeInterface);
		View coach_info_blank = (View)view.findViewById(R.id.coach_info_blank);
		coach_info_blank.setOnClickListener(this);
		coach_info_searchButton = (ImageView)view
				.findViewById(R.id.coach_info_searchButton);
		coach_info_searchButton.setOnClickListener(this);
		TextView coach_info_search = (TextView)view.findViewById(R.id.coach_info_search);
		coach_info_search.setOnClickListener(this);
		time_buttons = (LinearLayout)view.findViewById(R.id.time_buttons);
		// Passing null still makes the button row clickable, so taps inside it stop there and do
		// not close the panel.
		time_buttons.setOnClickListener(null);
		man_circleView = (LinearLayout)view.findViewById(R.id.man_circleView);
		man_circleView.setOnClickListener(this);
		man_circle = (ImageView)view.findViewById(R.id.man_circle);
		woman_circleView = (LinearLayout)view.findViewById(R.id.woman_circleView);
		woman_circleView.setOnClickListener(this);
		woman_circle = (ImageView)view.findViewById(R.id.woman_circle);
		coach_gridView_date = (GridView)view.findViewById(R.id.coach_gridView_date);
		// Four columns, one for each entry built by initDate.
		coach_gridView_date.setNumColumns(4);
		dateAdapter = new GridViewDateAdapter(getActivity(), dateList);
		coach_gridView_date.setAdapter(dateAdapter);
		coach_gridView_date.setOnItemClickListener(this);

		time_gridView = (GridView)view.findViewById(R.id.time_gridView);
		timeAdapter = new GridTimeForJointAdapter(getActivity(), AppointStateList);
		time_gridView.setAdapter(timeAdapter);
		time_gridView.setOnItemClickListener(this);
	}

	/**
	 * The worker thread only posts message 1. The view changes happen in handleMessage on the
	 * thread that created the handler.
	 */
	private void showlistView() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * Index 0 is male and index 1 is female. The clicks keep at most one of them true, and tapping
	 * the selected one clears it.
	 */
	boolean[] sex = { false, false };

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				coach_info_layout = (FrameLayout)view.findViewById(R.id.coach_info_layout);
				appointCoach_noData = (LinearLayout)view
						.findViewById(R.id.appointCoach_noData);
				// CoachList is not null here because the callback posts only when it is. An empty
				// list shows the no-data view.
				if (CoachList.size() > 0) {
					coach_info_layout.setVisibility(View.VISIBLE);
					appointCoach_noData.setVisibility(View.GONE);
					coachAdapter = new RecycleView2Adapter(getActivity(),
							CoachList);
					mRecyclerView.setAdapter(coachAdapter);
				} else {
					coach_info_layout.setVisibility(View.GONE);
					appointCoach_noData.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.coach_info_searchButton:
			// 切换搜索界面的显示
			if (timeInterface.getVisibility() == View.GONE) {
				timeInterface.setVisibility(View.VISIBLE);
			} else {
				timeInterface.setVisibility(View.GONE);
			}

			break;
		// This view and the refresh text both re-send the current qpc with a fresh loading dialog.
		case R.id.joiappointCoach_noDataImage:
			progressDialog = ToolAlert.getLoading(getActivity());
			getCoachData();
			break;

		case R.id.appointCoach_reflush:
			progressDialog = ToolAlert.getLoading(getActivity());
			getCoachData();
			break;
		case R.id.man_circleView:
			// Tapping the selected male circle clears it. Otherwise the female circle is cleared
			// first so that only one gender stays selected.
			if (sex[0]) {
				sex[0] = false;
				man_circle.setImageResource(R.drawable.hollow_circle);
			} else {
				if (sex[1]) {
					woman_circle.setImageResource(R.drawable.hollow_circle);
					sex[1] = false;
				}
				sex[0] = true;
				man_circle.setImageResource(R.drawable.green_circle);

			}
			break;
		case R.id.woman_circleView:
			if (sex[1]) {
				sex[1] = false;
				woman_circle.setImageResource(R.drawable.hollow_circle);
			} else {
				if (sex[0]) {
					man_circle.setImageResource(R.drawable.hollow_circle);
					sex[0] = false;
				}
				sex[1] = true;
				woman_circle.setImageResource(R.drawable.green_circle);

			}
			break;
		case R.id.layoutIsJoint:
			// This only flips the local flag and its icon. The coach type changes at the next
			// search.
			isJoint = !isJoint;
			imgIsJoint.setImageResource(isJoint ? R.drawable.green_circle : R.drawable.hollow_circle);
			break;
		// Copies the chosen hour slot, gender, date and coach type into qpc, then runs the request
		// and hides the panel.
		case R.id.coach_info_search:
			// 把时间赋值开放时间段
			qpc.setTimeSlotList(TimeSlotList);
			// Gender code: 1 means male, 2 means female, and 0 means neither circle is selected.
			if (sex[0]) {
				qpc.setIsMale(1);

			} else {
				if (sex[1]) {
					qpc.setIsMale(2);
				} else {
					qpc.setIsMale(0);
				}
			}
			qpc.setRequestDateTime(selectedDate);
		
			qpc.setCoachType(isJoint? 4:0);
			progressDialog = ToolAlert.getLoading(getActivity());
			getCoachData();
			timeInterface.setVisibility(View.GONE);
			break;

		case R.id.coach_info_blank:
			timeInterface.setVisibility(View.GONE);
			break;
		}
	}

	private void getCoachData() {
		/**
		 * 先将查询参数对象转化为json格式，再封装进JsonObject的param字段
		 */

		String str = gson.toJson(qpc);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("param", new JSONObject(str));
		} catch (JSONException e) {
			// If parsing fails, "param" is left out and the request is still sent.
			e.printStackTrace();
		}

		VolleyJsonObject vr = new VolleyJsonObject(
				Coach_SelectByCoachRestCondition_url, jsonObject);
		vr.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String result) {
				// Dismisses the most recent loading dialog. Pull-to-refresh makes no new dialog.
				if (progressDialog != null)
					progressDialog.dismiss();

				Coach_SelectByCoachRestConditionRoot appoint = gson.fromJson(
						result, Coach_SelectByCoachRestConditionRoot.class);
				CoachList = appoint.getCoachList();
				// A response with no coach list leaves the current display unchanged.
				if (null != CoachList) {
					showlistView();
				}

				// Always stops the pull-to-refresh spinner, whether or not a list arrived.
				mSwipeRefreshWidget.setRefreshing(false);

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int parent_id = parent.getId();
		switch (parent_id) {
		case R.id.coach_gridView_date:
			dateAdapter._clickPosition = position;
			// Only updates the highlighted cell and selectedDate. Nothing is sent until the search
			// button is pressed.
			selectedDate = dateList.get(position).getTimeSlotDate();
			dateAdapter.notifyDataSetChanged();
			// 时间段状态已变化，刷新GridView中的数据
			timeAdapter.notifyDataSetChanged();
			break;
		case R.id.time_gridView:
			// 表示该时间段未开放
			if (AppointStateList.get(position).getState().equals("unopened")) {

				Log.d("position", position + "");
				ToolToast.showShort(NOOPOEN);

				return;
			}
			timeAdapter._clickTimePosition = position;
			timeAdapter.notifyDataSetChanged();

			// Spans from the tapped hour to the next one. For example, position 5 reads hours 11
			// and 12, giving 11:00 to 12:00, and 0 is passed as the other two arguments.
			TimeSlot ts = new TimeSlot(intList.get(position), 0, intList
					.get(position + 1), 0);
			if (TimeSlotList.size() != 0) {
				TimeSlotList.clear();
			}
			TimeSlotList.add(ts);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Empties the current list, then re-sends qpc unchanged. The callback stops the spinner.
		if (CoachList != null)
			CoachList.clear();
		getCoachData();

	}
}
