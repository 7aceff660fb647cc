/*
 * Shows a paged list of dynamics fetched from a remote service, where the type argument picks the
 * endpoint and request fields. initView reads the type, wires the views and sends the first
 * request; getDate posts the session and a lastTime cursor, and its callback replaces the list
 * when the cursor was empty or appends to it otherwise. After appending, the callback moves the
 * cursor to the last item's create time. Pull-to-refresh clears the cursor before fetching, while
 * load-more reuses it. For types 3 and 4, a null session shows a login prompt instead of sending a
 * request, and tapping a row opens a detail screen chosen by the item's category.
 */
package com.syvavel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavel.activity.dynamic.CommentActivity;
import com.syvavel.activity.dynamic.ImageDynamicActivity;
import com.syvavel.activity.dynamic.WfelfareActivity;
import com.syvavel.adapter.DynamicAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.MainView;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends BaseFragmentV4 implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Values for type: getDate sends any value below 3 as the "type" field to DynamicSelect, 3
	 * uses DynamicSelectAttention, and 4 uses DynamicSelectAsso with the user's associator ID.
	 */
	public static final int All = 0;
	public static final int HealthInfo = 2;
	public static final int MyAtt = 3;
	public static final int MyDynamic = 4;

	/**
	 * 列表类型 [int]，取值见 All、HealthInfo、MyAtt、MyDynamic
	 */
	private int type;
	public static final String typeKey = "type";

	public static final String TAG = AllFragment.class.getSimpleName();

	/**
	 * Each URL is built from PreferencesUtil.getServiceUrl() once, when the fragment instance is
	 * created.
	 */
	private final String DynamicSelectUrl = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/DynamicSelect";
    private final String DynamicSelectAttentionUrl = PreferencesUtil.getServiceUrl()
            + "DynamicMobile/DynamicMobileService.svc/DynamicSelectAttention";
	private String DynamicSelectAsso_url = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/DynamicSelectAsso";

	private Handler mHandler;

	private ProgressBar ProgressBar;// 加载框

	/*** 加载数据提示 */
	private ProgressDialog progressDialog;
	private LinearLayout tvMessage;
	private TextView tvNoData;
	private TextView tvShuaXin;
	/**
	 * Hold the layout's original message texts so getDate can put them back after the login prompt
	 * has replaced them.
	 */
	private CharSequence noDataText, refreshText;
	/**
	 * 已加载的最后一条数据的创建时间，为空时从头加载
	 */
	private String lastTime = "";

	private DynamicAdapter adapter;

	private MainView mainView;

	/** 刷新时间的显示格式 */

	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());

	/** 记录刷新时间 */
	private Date reflashDate = new Date();

	/*** 列表 */
	private XListView listView;

	public void initMainView(MainView mainView) {
		this.mainView = mainView;
	}

	public static AllFragment newInstance(int type) {
		AllFragment f = new AllFragment();
		Bundle args = new Bundle();
		args.putInt(typeKey, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public int bindLayout() {
		return R.layout.fragment_all;
	}

	@Override
	public void initView(View view) {

		// 获取参数
		type = getArguments() != null ? getArguments().getInt(typeKey) : 0;

		ProgressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
		mHandler = new Handler();

		tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
		tvMessage.setOnClickListener(this);
		tvNoData = (TextView) view.findViewById(R.id.tvNoData);
		tvShuaXin = (TextView) view.findViewById(R.id.shuaxin);
		noDataText = tvNoData.getText();
		refreshText = tvShuaXin.getText();

		// 全部动态使用加载对话框，其它类型使用进度条
		if (type == 0) {
			// Only type 0 gets a dialog here; onClick assigns a new one before each retry, and the
			// response callback dismisses whichever one is current if it is showing.
			progressDialog = ToolAlert.getLoading(getActivity());
		} else {
			ProgressBar.setVisibility(View.VISIBLE);
		}

		listView = (XListView) view.findViewById(R.id.xListViewMyUpCourse);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		// The first request goes out with lastTime empty, so its response replaces the list rather
		// than appending to it.
		getDate();

		listView.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));

		adapter = new DynamicAdapter(getActivity());

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

	}

	@Override
	public void doBusiness(final Context mContext) {

		// Repeats getDate's login check so types 3 and 4 show the "go to login" prompt, drop any
		// loaded items and turn off load-more whenever the session is null.
		if (type == 3 || type == 4) {
			if (PreferencesUtil.getUserSession() == null) {

				tvNoData.setText("您还没有登录");
				tvShuaXin.setText("去登录");
				ProgressBar.setVisibility(View.GONE);
				tvMessage.setVisibility(View.VISIBLE);

				if (null != adapter && adapter.getCount() > 0) {
					adapter.clear();
					adapter.notifyDataSetChanged();
					listView.setPullLoadEnable(false);
				}

			}
		}

	}

	/**
	 * 获取服务器动态列表数据
	 */
	public void getDate() {

		// Snapshot of the cursor that was sent, so the callback chooses between replacing and
		// appending by this request's value, even if lastTime changes before the response arrives.
		final String requestTime = lastTime;
		JSONObject jsonObject = new JSONObject();
		// Defaults to the attention endpoint for type 3; types below 3 switch to DynamicSelect and
		// type 4 switches to DynamicSelectAsso below.
		String url = DynamicSelectAttentionUrl;
		try {

			jsonObject.put("session", PreferencesUtil.getUserSession());
			if (type < 3) {
				jsonObject.put("type", type);
				url = DynamicSelectUrl;
			} else if (type == 3 || type == 4) {
				if (PreferencesUtil.getUserSession() == null) {

					tvNoData.setText("您还没有登录");
					tvShuaXin.setText("去登录");
					ProgressBar.setVisibility(View.GONE);
					tvMessage.setVisibility(View.VISIBLE);

					if (null != adapter && adapter.getCount() > 0) {
						adapter.clear();
						adapter.notifyDataSetChanged();
						listView.setPullLoadEnable(false);
					}

					return;
				}
				// A session is present, so restore the original no-data and refresh wording in
				// case an earlier pass showed the login prompt.
				tvNoData.setText(noDataText);
				tvShuaXin.setText(refreshText);
			}

			if (type == 4) {
				url = DynamicSelectAsso_url;
				jsonObject.put("associatorID", PreferencesUtil.getUserId());

			}

			jsonObject.put("lastTime", requestTime);

		} catch (JSONException e) {
			// A JSONException only skips the remaining fields; the request is still sent with
			// whatever fields were already added.
			e.printStackTrace();
		}

		VolleyJsonObject volleyJsonObject = new VolleyJsonObject(url,
				jsonObject);
		volleyJsonObject
				.initInterface(new VolleyJsonObject.JObjectInterface() {

					@Override
					public void getJsonObject(String str) {

						// The response string is parsed into ResponseDynamicList, and its
						// validation status goes to identityVerification together with the handler
						// that updates the list.
						final ResponseDynamicList obj = gson
								.fromJson(str, ResponseDynamicList.class);
						int resultStatus = ServerResultValidate
								.resultValid(obj);
						ServerResultValidate.identityVerification(resultStatus,
								new ServerResultValidate.ResultRunnable() {

									@Override
									public void run(int resultType) {
										if (obj.IsSuccess) {

											// 从头加载时更新刷新时间
											if (TextUtils.isEmpty(requestTime)) {
												// mainView is set only through initMainView, so the
												// update time is reported only when that has been
												// called.
												if (mainView != null) {
													mainView.initUpdateDate(
															new Date(), 1);
												}
											}

											List<ResponseDynamic> list;
											list = obj.getResponseDynamicList();
											if (list != null && list.size() > 0) {

												// Only a first-page response clears old items; later
												// pages are appended after them.
												if (TextUtils.isEmpty(requestTime)) {
													adapter.clear();
												}
												// A page of at least 10 items enables
												// pull-to-load-more; a shorter page turns it off.
												if (list.size() >= 10) {
													listView.setPullLoadEnable(true);
												} else {
													listView.setPullLoadEnable(false);
												}
												// The cursor becomes the create time of the page's
												// last item. For example, after a 10-item page it
												// holds item 9's time, and the next load-more sends
												// that value.
												lastTime = list.get(
														list.size() - 1)
														.getCreateTime();
												adapter.addItem(list);
												adapter.notifyDataSetChanged();
												tvMessage
														.setVisibility(View.GONE);
											} else if (TextUtils
													.isEmpty(requestTime)) {
												adapter.clear();
												tvMessage
														.setVisibility(View.VISIBLE);
												listView.setPullLoadEnable(false);
											} else {
												listView.setPullLoadEnable(false);
											}
											if (progressDialog != null
													&& progressDialog
															.isShowing()) {
												progressDialog.dismiss();
											}
											ProgressBar.setVisibility(View.GONE);
										} else {
											if (progressDialog != null
													&& progressDialog
															.isShowing()) {
												progressDialog.dismiss();
											}
											ProgressBar.setVisibility(View.GONE);
											ToolToast.showShort(obj.PromptText);
										}
									}
								});
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// For types 3 and 4 without a session this opens login; otherwise it retries with the
		// current lastTime, which is not reset here.
		case R.id.tvMessage:
			if (type == 3 || (type == 4)) {
				if (PreferencesUtil.getUserSession() != null) {
					progressDialog = ToolAlert.getLoading(getActivity());
					getDate();
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			} else {
				progressDialog = ToolAlert.getLoading(getActivity());
				getDate();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called right after getDate returns, so the refresh and load-more indicators stop whether or
	 * not a response has come back yet.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("今天："
				+ HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh() {
		reflashDate = new Date();
		// Waits 1000 ms, then clears the cursor so getDate fetches the first page and replaces the
		// list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lastTime = "";
				getDate();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {

		// Keeps lastTime, so the request asks for items after the last one already loaded.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getDate();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The lookup uses the row id as the adapter index, not the position, so it depends on the
		// id matching that index.
		ResponseDynamic dynamic = (ResponseDynamic) adapter.getItem((int) id);

		Intent intent;

		// ImageText opens ImageDynamicActivity with the type and dynamicID; AssWfelfare opens
		// WfelfareActivity with only ArticleId; every other category opens CommentActivity with
		// ArticleId and type.
		if (dynamic.getCategory() == ResponseDynamic.ImageText) {

			intent = new Intent(getActivity(), ImageDynamicActivity.class);
			intent.putExtra("type", dynamic.getCategory());
			intent.putExtra("dynamicID", dynamic.getID());

		} else if (dynamic.getCategory() == ResponseDynamic.AssWfelfare) {
			intent = new Intent(getActivity(), WfelfareActivity.class);
			intent.putExtra("ArticleId", dynamic.getID());
		} else {
			intent = new Intent(getActivity(), CommentActivity.class);
			intent.putExtra("ArticleId", dynamic.getID());
			intent.putExtra("type", dynamic.getCategory());
		}

		startActivity(intent);
	}
}
