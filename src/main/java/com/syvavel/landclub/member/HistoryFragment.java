/*
 * Shows the signed-in member's booked-session history in a pull-to-refresh list and pages through
 * it from a remote service. init() reads the user from the host activity's intent, wires the list
 * and adapter, then asks for the first page. Each reply is parsed with Gson and checked by
 * ServerResultValidate. On success it is turned into display rows plus a parallel list of raw
 * records, both kept by HistoryAdapter. The shared field lastTime is the paging cursor: it is
 * empty for a fresh load and is advanced to the latest record's begin time as replies arrive.
 * Tapping a row opens RecordDetailActivity with that row's raw record.
 */
package com.syvavel.landclub.member;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.syvavel.adapter.HistoryAdapter;
import com.syvavel.landclub.R;
import com.syvavel.landclub.fitnessrecords.FitnessRecord;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlace;
import com.syvavel.landclub.fitnessrecords.FitnessRecordPlaceTemplate;
import com.syvavel.landclub.fitnessrecords.RD_FitnessRecordSelectByCondition;
import com.syvavel.utils.DateUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订课记录
 */
public class HistoryFragment extends Fragment implements
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Built once when the class initialises, so the service base URL is read from PreferencesUtil
	 * at that moment and later changes do not reach this constant.
	 */
	private static final String FitnessRecordUri = PreferencesUtil
			.getServiceUrl()
			+ "FitnessRecordMobile/FitnessRecordMobileService.svc/FitnessRecord_SelectByCondition";

	/**
	 * 上拉和下拉
	 */
	private static final int LIMITLASTTIMEREFLASH = 0;
	/**
	 * REFLASH makes a reply replace the adapter contents; LOAD makes a reply append after what is
	 * already shown.
	 */
	private static final int LIMITLASTTIMELOAD = 1;

	/**
	 * 刷新时长形式
	 */
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());

	/**
	 * 刷新的时间
	 */
	private Date reflashDate = new Date();

	private ProgressDialog progressDialog;
	private LinearLayout tvMessage;
	private View view_1;

	private Gson gson = new Gson();

	XListView history_fragment_listview;
	/**
	 * listview适配器
	 */
	private HistoryAdapter adapter;

	private Handler mHandler;
	View view;

	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * Read from the launching intent with a default of 0 and handed to HistoryAdapter.
	 */
	private int isUser = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.history_fragment, null);
		// init() has to run after view is assigned, because every lookup in it goes through view.
		init();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		view_1 = view.findViewById(R.id.view_1);
		tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
		tvMessage.setOnClickListener(this);
		progressDialog = ToolAlert.getLoading(getActivity());

		// Both values come from the host activity's intent, so the fragment depends on the
		// activity having been started with these extras.
		userId = getActivity().getIntent().getStringExtra("userId");
		isUser = getActivity().getIntent().getIntExtra("isUser", 0);

		mHandler = new Handler();
		history_fragment_listview = (XListView) view
				.findViewById(R.id.history_fragment_listview);
		history_fragment_listview.setPullLoadEnable(true);
		history_fragment_listview.setXListViewListener(this);
		/**
		 * 点击事件
		 */
		history_fragment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
				// The detail activity is started on every tap, but the data extra is attached only
				// when the adapter holds records; position is shifted down by one before indexing
				// the record list.
				if(adapter.getRd_FitnessRecordSelectByCondition() != null
						&& adapter.getRd_FitnessRecordSelectByCondition().getFitnessRecords() != null
						&& adapter.getRd_FitnessRecordSelectByCondition().getFitnessRecords().size() > 0){
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", (Serializable) adapter.getRd_FitnessRecordSelectByCondition().getFitnessRecords().get(position - 1));
					intent.putExtras(bundle);
				}
				startActivity(intent);
			}

		});
		adapter = new HistoryAdapter(getActivity(), isUser);
		history_fragment_listview.setAdapter(adapter);
		// Shows "今天：" followed by reflashDate as HH:mm, which only changes on a pull-down refresh.
		history_fragment_listview.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));

		getInfo(LIMITLASTTIMEREFLASH);
	}

	/**
	 * Paging cursor: empty means no page has been loaded yet, otherwise it holds the begin time of
	 * the last record received.
	 */
	private String lastTime;// 最后时间，用于分页加载

	/**
	 * 
	 * @param lastLimit
	 */
	private void getInfo(int lastLimit) {
		requestAppointmentFitnessRecord(userId, lastLimit);
	}

	/**
	 * 构造查询参数
	 * 
	 * @param userId
	 * @return
	 */
	private JSONObject createSelectByAppointmentFitnessRecord(String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			JSONObject param = new JSONObject();
			param.put("UserID", userId);
			// With an empty cursor the LastTime key is left out, so the request asks for the first
			// page.
			if (!TextUtils.isEmpty(lastTime)) {
				param.put("LastTime", lastTime);
			}
			jsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("output", jsonObject.toString());
		return jsonObject;
	}

	/**
	 * 动作记录
	 * 
	 * @param userId
	 */
	public void requestAppointmentFitnessRecord(String userId,
			final int lastLimit) {
		VolleyJsonObject jsonObjectRequest = new VolleyJsonObject(
				FitnessRecordUri, createSelectByAppointmentFitnessRecord(userId));

		jsonObjectRequest.initInterface(
				new VolleyJsonObject.JObjectInterface() {

					@Override
					public void getJsonObject(String t) {

						final RD_FitnessRecordSelectByCondition obj = gson
								.fromJson(t, RD_FitnessRecordSelectByCondition.class);
						// The reply is parsed before validation, so obj is what the result code
						// and PromptText are read from.
						int result = ServerResultValidate.resultValid(obj);
						// The loading dialog closes on every reply, a refusal or a lost session included.
						if(progressDialog != null
								&& progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

							@Override
							public void run(int resultType) {
								// resultType 1 builds the rows, 3 shows the server's prompt text
								// as a toast, and any other value changes nothing here.
								if(resultType == 1){
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
									List<ExerciseInfo> ExerciseInfoList = new ArrayList<ExerciseInfo>();
									List<FitnessRecord> parsedRecords = new ArrayList<FitnessRecord>();
									if(obj.getFitnessRecords() == null
											|| obj.getFitnessRecords().size() == 0){
										history_fragment_listview.setPullLoadEnable(false);
										if(TextUtils.isEmpty(lastTime)){
											tvMessage.setVisibility(View.VISIBLE);
											view_1.setVisibility(View.GONE);
										}
									}
									if(obj.getFitnessRecords() != null
											&& obj.getFitnessRecords().size() > 0){
										for(FitnessRecord record : obj.getFitnessRecords()){
											// The cursor is set before parsing, so a record whose
											// times fail to parse still advances it, and after the
											// loop it holds the last record's begin time.
											lastTime = record.getAppointment().getBeginTime();
											SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
											try {
												// Begin and end times must match "yyyy-MM-dd HH:mm";
												// a ParseException skips the record, leaving it out
												// of both the rows and parsedRecords.
												Date beginDate = sdf.parse(record.getAppointment().getBeginTime());
												String dayOfMonth = dayOfMonthFormat.format(beginDate);
												String S_HMOfDay = HourMinuteOfDayFormat.format(beginDate);
												String E_HMOfDay = HourMinuteOfDayFormat.format(sdf.parse(record.getAppointment().getEndTime()));
												String week = DateUtil.getWeekOfDate(beginDate);
												// For example, a 09:00 to 10:30 session gives the
												// weekday name, a tab, then "09:00-10:30".
												String timeStr = week+"\t"+S_HMOfDay+"-"+E_HMOfDay;

												StringBuffer plactStr = new StringBuffer();

												List<FitnessRecordPlace> FitnessRecordPlaceList = record.getFitnessRecordPlaceList();
												if(FitnessRecordPlaceList != null && FitnessRecordPlaceList.size() > 0){
													// Each non-null place adds one line, e.g.
													// "【A】:X、Y\n" for place A with templates X and Y: j
													// starts at 1, so the separator follows X (1 < 2)
													// but not Y (2 == 2).
													for(int i = 0 ;i < FitnessRecordPlaceList.size();i++){
														FitnessRecordPlace fitnessRecordPlace = FitnessRecordPlaceList.get(i);
														if(fitnessRecordPlace != null){
															plactStr.append("【"+fitnessRecordPlace.getPlace().getName()+"】:");
															List<FitnessRecordPlaceTemplate> FitnessRecordPlaceTemplateList = fitnessRecordPlace.getFitnessRecordPlaceTemplateList();
															if(FitnessRecordPlaceTemplateList != null && FitnessRecordPlaceTemplateList.size() > 0){
																int j = 1;
																for(FitnessRecordPlaceTemplate fitnessRecordPlaceTemplate : FitnessRecordPlaceTemplateList){
																	if(fitnessRecordPlaceTemplate != null){
																		plactStr.append(fitnessRecordPlaceTemplate.getSportProjectTemplate().getSportName());
																		if(j < FitnessRecordPlaceTemplateList.size()){
																			plactStr.append("、");																		
																		}
																		j++;
																	}
																}
															}
															plactStr.append("\n");
														}
													}
												}

												ExerciseInfo info = new ExerciseInfo(dayOfMonth, timeStr, plactStr.toString());
												info.setState(record.getAppointment().getState());
												info.setAppID(record.getAppointment().getID());
												if(record.getAppointment().getCoach() != null){
													// An empty coach name becomes "", so the text is the
													// name (or nothing), a tab, then the coach's phone
													// number.
													String str = record.getAppointment().getCoach().getName();
													if (TextUtils
															.isEmpty(record.getAppointment().getCoach().getName())) {
														str = "";
													}
													info.setCoachPosition(str + "\t" + record.getAppointment().getCoach().getPhoneNum());
												}
												if (record.getAppointment() != null) {
													info.setCoachAppt(record
															.getAppointment().isCoachAppt());
													info.setCoachApptId(record
															.getAppointment().getCoachApptID());
													info.setStartTime(DateUtil.strToTime(record.getAppointment().getBeginTime()));
												}
												ExerciseInfoList.add(info);
												// parsedRecords grows only alongside
												// ExerciseInfoList, keeping raw records in the same
												// order as the rows the click handler indexes into.
												parsedRecords.add(record);
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
										tvMessage.setVisibility(View.GONE);
										view_1.setVisibility(View.VISIBLE);
										history_fragment_listview.setPullLoadEnable(true);
									}
									// A refresh empties both the stored records and the rows
									// before adding, so a pull-down replaces the list; a load
									// leaves them and appends.
									if (lastLimit == LIMITLASTTIMEREFLASH) {
										adapter.getRd_FitnessRecordSelectByCondition().getFitnessRecords().clear();
										adapter.clear();
									}
									adapter.addItem(ExerciseInfoList);
									adapter.notifyDataSetChanged();
									if(obj != null
											&& obj.getFitnessRecords() != null
											&& obj.getFitnessRecords().size() > 0){
										// The raw records are appended after the rows, in the same
										// order.
										adapter.getRd_FitnessRecordSelectByCondition().getFitnessRecords().addAll(parsedRecords);
									}

								}else if(resultType == 3){
									ToolToast.showShort(obj.PromptText);
								}
							}



						});
					}

				});

	}

	/*
	 * 停止刷新和停止加载的方法,切换上拉和下拉
	 */
	private void onLoad() {
		// Called from the posted runnables right after getInfo queues the request, so the refresh
		// and load indicators stop without waiting for the reply.
		history_fragment_listview.stopRefresh();
		history_fragment_listview.stopLoadMore();
		history_fragment_listview.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		reflashDate = new Date();
		// The reload runs after a 1000 ms delay; clearing lastTime inside it makes the request
		// leave out LastTime and start again from the first page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lastTime = "";
				getInfo(LIMITLASTTIMEREFLASH);
				onLoad();
			}
		}, 1000);

	}

	/*
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The cursor is left as it is, so the request carries LastTime and continues after
				// the last record received.
				getInfo(LIMITLASTTIMELOAD);
				onLoad();
			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvMessage:
			// A fresh loading dialog is assigned before the refresh, which the reply callback
			// dismisses if it is showing.
			progressDialog = ToolAlert.getLoading(getActivity());
			onRefresh();
			break;

		default:
			break;
		}

	}

}
