/*
 * Shows a pull-to-refresh list of course-join entries filtered by a type given as an argument.
 * Each fetch posts the session and a query holding a LastTime cursor and the type to the
 * OpenCourseJoinSelect service, parses the reply with Gson and validates it. A fetch with an empty
 * cursor replaces the list, and one with a non-empty cursor appends to it. lastTime keeps the
 * CreateTime of the last item received and serves as the cursor for loading more. Refresh and
 * load-more wait one second before fetching, and each resume after the first reloads from the
 * start.
 */
package com.syvavel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.syvavel.adapter.CrowdFundingAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.landclub.R;
import com.syvavel.landclub.coach.OpenCourseForJoinActivity;
import com.syvavel.landclub.courseBean.CourseJoin;
import com.syvavel.landclub.courseBean.CourseJoinList;
import com.syvavel.utils.CourseJoinUtil;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开课众筹的状态Fragment
 */
public class MyCrowdFundingFragment extends BaseFragmentV4 implements View.OnClickListener,
		XListView.IXListViewListener, android.widget.AdapterView.OnItemClickListener {

	/**
	 * These values are sent as Result; for example, SUCCESS sends Result 1, while GOON is
	 * rewritten in getData.
	 */
	public static final int All = 0;
	public static final int SUCCESS = 1;
	public static final int FAILTH = 2;

	/**
	 * 继续等待
	 */
	public static final int GOON = 3;

	/**
	 * Built from the stored base URL when the instance is constructed.
	 */
	String OpenCourseStartSelect_url = PreferencesUtil.getServiceUrl()
			+ "OpenCourseMobile/OpenCourseMobileService.svc/OpenCourseJoinSelect";
	private Handler mHandler;
	private XListView listView;
	private LinearLayout tvMessage;
	private CrowdFundingAdapter adapter;
	private List<CourseJoin> CourseStartList;
	Gson gson = new Gson();
	/**
	 * Paging cursor: an empty string requests the first page.
	 */
	private String lastTime = "";
	/**
	 * Changed only by onRefresh, so the label after a load-more still shows the last refresh time.
	 */
	private Date reflashDate = new Date();

	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private ProgressDialog progressDialog;
	/**
	 * Counts onResume calls; the first is skipped because initView has already fetched.
	 */
	private int count = 0;
	/**
	 * 类型
	 */
	private int type;

	/**
	 * @Description: 额的实例化
	 * @return MyCrowdFundingFragment
	 */
	public static MyCrowdFundingFragment newInstance(int type) {
		MyCrowdFundingFragment m = new MyCrowdFundingFragment();
		Bundle bundle = new Bundle();
		// Kept in the arguments so the type survives recreation; initView reads it back and falls
		// back to 0 (All).
		bundle.putInt("type", type);
		m.setArguments(bundle);
		return m;
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	/**
	 * @Description: 显示数据
	 */
	private void showInfo() {

	}

	@Override
	public int bindLayout() {
		return R.layout.crowdfundinglayout;
	}


	@SuppressWarnings("deprecation")
	@Override
	public void initView(View view) {
		mHandler = new Handler();
		type = getArguments() != null ? getArguments().getInt("type") : 0;
		if (type == All) {
			// Only the All page shows a loading dialog on first load; the response handler
			// dismisses it.
			progressDialog = ToolAlert.getLoading(getActivity());
		}
		tvMessage = (LinearLayout) view.findViewById(R.id.crowdfunding_nodata);
		tvMessage.setOnClickListener(this);
		listView = (XListView) view.findViewById(R.id.crowdfunding_list);
		// Load-more stays off until a page of at least 10 items arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new CrowdFundingAdapter(getActivity());
		listView.setAdapter(adapter);
		getData("");
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	/**
	 * @Description: 获取网络页面信息
	 * @param time
	 *            刷新数据或者加载更多
	 */
	private void getData(final String time) {
		JSONObject js = new JSONObject();
		JSONObject _js = new JSONObject();
		try {
			// 最后一次出现的时间返回空字符串
			_js.put("LastTime", time);
			_js.put("Result", type);
			// GOON overrides Result to 0 and adds State 2, so it sends a state filter rather than
			// a result code.
			if (type == GOON) {
				_js.put("State", 2);
				_js.put("Result", 0);
			}
			js.put("session", PreferencesUtil.getUserSession());
			js.put("queryParameter", _js);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject vj = new VolleyJsonObject(OpenCourseStartSelect_url, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final CourseJoinList root = gson.fromJson(json, CourseJoinList.class);
				// The validator hands a result code to run: 1 fills the list, and 3 shows the
				// server's prompt text.
				int resultType = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(resultType, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						// The dialog is dismissed before the result code is checked, so it closes
						// on every validated reply.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (resultType == 1) {
							List<CourseJoin> _CourseStartList = root.getCourseJoinList();
							Log.d("sdsd", gson.toJson(_CourseStartList));
							if (_CourseStartList != null && _CourseStartList.size() > 0) {
								// Nothing here turns load-more off again after it has been
								// enabled.
								if (_CourseStartList.size() >= 10) {
									listView.setPullLoadEnable(true);
								}
								CourseStartList = new ArrayList<CourseJoin>();
								if (time.equals("")) {
									CourseStartList.clear();
								}
								for (int i = 0; i < _CourseStartList.size(); i++) {
									CourseJoin courseStart = CourseJoinUtil.jointUrl(_CourseStartList.get(i));
									// After the loop, lastTime holds the last item's CreateTime;
									// with 10 items, that is the 10th item's time.
									lastTime = _CourseStartList.get(i).getCreateTime();
									CourseStartList.add(courseStart);
								}
								if (CourseStartList.size() > 0) {
									// Adds one false flag per new item, with keys continuing from
									// the map's size; a map of 10 plus 5 new items gains keys 10
									// to 14.
									int falg = adapter.getIsChecked().size();
									for (int i = 0; i < CourseStartList.size(); i++) {
										adapter.getIsChecked().put(falg, false);
										falg++;
									}
									showInfo();
								}
								// An empty cursor means a refresh, so the old rows are cleared
								// before the new ones are added; load-more only appends.
								if (TextUtils.isEmpty(time)) {
									adapter.clear();
								}
								adapter.addItem(CourseStartList);
								tvMessage.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							} else {
								// An empty reply shows the no-data view only on refresh; an empty
								// load-more leaves the list as it is.
								if (TextUtils.isEmpty(time)) {
									listView.setVisibility(View.GONE);
									tvMessage.setVisibility(View.VISIBLE);
								}
							}
						} else if (resultType == 3) {
							ToolToast.showShort(root.PromptText);
						}
					}
					
				});

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		count++;
		if (count > 1) {
			getData("");
		}
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh() {
		reflashDate = new Date();
		// onLoad runs right after getData returns and stops the refresh and load-more indicators.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting the cursor makes getData treat this as a first page and replace the
				// list.
				lastTime = "";
				getData(lastTime);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(lastTime);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.crowdfunding_nodata :
				// Tapping the no-data view shows a loading dialog, which the next response
				// dismisses, and refreshes.
				progressDialog = ToolAlert.getLoading(getActivity());
				onRefresh();
				break;
			default :
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// The row is looked up by the id argument cast to int, not by position.
		CourseJoin c = (CourseJoin) adapter.getItem((int) id);
		Intent intent = new Intent(getActivity(), OpenCourseForJoinActivity.class);

		intent.putExtra("startID", c.getID());
		startActivity(intent);
	}
}
