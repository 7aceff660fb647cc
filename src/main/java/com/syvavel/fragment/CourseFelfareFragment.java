/*
 * Shows the welfare article list in a pull-to-refresh XListView and pages through it by the create
 * time of the last loaded article. initView, a tap on the tvMessage view, onRefresh and onLoadMore
 * all go through getDate. getDate posts the session and the lastTime cursor to the
 * dynamic-activity service and fills the adapter from the JSON reply. An empty cursor means a
 * first-page load: the adapter is cleared and both MainView hooks are told that module 3 was just
 * viewed. The parent tab fragment hands in those hooks through initMainView and initMainView1
 * right after creating this fragment.
 */
package com.syvavel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syvavel.activity.dynamic.WfelfareActivity;
import com.syvavel.adapter.WfelfareAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.dynamic.Article;
import com.syvavel.bean.dynamic.ResponseDynamic;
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

public class CourseFelfareFragment extends BaseFragmentV4 implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	public static final String TAG = AllFragment.class.getSimpleName();

	/**
	 * Built when the fragment is constructed, so the service root is read once per instance.
	 */
	private final String DynamicSelectUrl = PreferencesUtil.getServiceUrl()
			+ "DynamicMobile/DynamicMobileService.svc/DynamicActivitySelect";


	private XListView			listView;
	private LinearLayout		tvMessage;								// 消息通知

	private Handler				mHandler;

	private ProgressDialog		progressDialog;
	private WfelfareAdapter adapter;								// ListView适配器

	private MainView			mainView;
	private MainView			mainView1;
	private ProgressBar			ProgressBar;

	/**
	 * Paging cursor. It is empty for the first page; after each non-empty reply it holds the
	 * create time of the last article received, and load-more sends it back to get the next page.
	 */
	private String				lastTime	= "";

	/** 刷新时间 */
	private Date				reflashDate	= new Date();

	/** 一天中的时间，格式：HH:mm */
	private SimpleDateFormat	HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());


	@Override
	public int bindLayout() {
		return R.layout.fragment_course_wfelfare;
	}

	public static CourseFelfareFragment newInstance() {
		return new CourseFelfareFragment();
	}

	public void initMainView(MainView main) {
		mainView = main;
	}

	public void initMainView1(MainView main) {
		mainView1 = main;
	}


	@Override
	public void initView(View view) {
		ProgressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
		mHandler = new Handler();
		tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
		tvMessage.setOnClickListener(this);

		progressDialog = ToolAlert.getLoading(getActivity());

		listView = (XListView) view.findViewById(R.id.xListViewMyUpCourse);
		// Load-more stays off until a reply brings a full page.
		listView.setPullLoadEnable(false);
		// 设置可刷新
		listView.setXListViewListener(this);

		getDate();

		// 设置刷新时间
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
		adapter = new WfelfareAdapter(getActivity());
		listView.setAdapter(adapter);
		// 设置点击事件
		listView.setOnItemClickListener(this);
		listView.setHeaderViewColor(R.color.gray_mine);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	public void getDate() {
		// The cursor is copied before the request, so the callback still knows whether this was a
		// first-page load even after it overwrites lastTime.
		final String requestTime = lastTime;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("lastTime", requestTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(DynamicSelectUrl, jsonObject);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final Article object;
				object = gson.fromJson(json, Article.class);

				int result = ServerResultValidate.resultValid(object);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int RESULT_CASE) {
						if (object.IsSuccess) {
							if (TextUtils.isEmpty(requestTime)) {
								if (mainView != null) {
									// Module code 3 is the welfare module; CourseTabFragment hides
									// its "new" badge when it gets this code.
									mainView.initUpdateDate(new Date(), 3);
								}
								if (mainView1 != null) {
									mainView1.initUpdateDate(new Date(), 3);
								}
							}
							List<Article> list = object.getArticleList();
							if (list != null && list.size() > 0) {

								if (TextUtils.isEmpty(requestTime)) {
									adapter.clear();
								}
								// Load-more is turned on only when a page of 10 or more items
								// arrives. A shorter page turns it off.
								if (list.size() >= 10) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
								}
								// For example, a reply of 10 articles sets the cursor to the tenth
								// one's create time, which is the value the next load-more sends.
								lastTime = list.get(list.size() - 1).getCreateTime();
								adapter.addItem(list);
								adapter.notifyDataSetChanged();

								tvMessage.setVisibility(View.GONE);
							} else {
								// 全部刷新
								if (TextUtils.isEmpty(requestTime)) {
									// Only a first-page load with no results empties the list and
									// shows tvMessage, which can be tapped to load again; an empty
									// load-more leaves the items already shown in place.
									adapter.clear();
									tvMessage.setVisibility(View.VISIBLE);
									listView.setPullLoadEnable(false);
								}
								listView.setPullLoadEnable(false);

							}
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// The ProgressBar is hidden after the first reply either way, and
							// nothing in this class shows it again.
							ProgressBar.setVisibility(View.GONE);
						} else {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							ProgressBar.setVisibility(View.GONE);
							// On a failed reply the list is left as it was and the server's prompt
							// text is shown.
							ToolToast.showShort(object.PromptText);
						}
					}
				});

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvMessage:
				// A new loading dialog replaces the old reference. getDate dismisses it only if it
				// is showing when a response arrives.
				progressDialog = ToolAlert.getLoading(getActivity());
				getDate();
				break;
		}
	}

	private void onLoad() {
		// Runs right after getDate returns rather than from its callback, so the refresh and
		// load-more indicators stop without waiting for the reply.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Only a pull-to-refresh updates this time; onLoad shows it in the header as today's time.
		reflashDate = new Date();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Waits one second before reloading; clearing lastTime makes getDate fetch the
				// first page and replace the list.
				lastTime = "";
				getDate();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Same one-second delay, but lastTime is kept, so the request asks for the page
				// after the last loaded article.
				getDate();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, cast to int, is used as the adapter index, and the chosen article's ID goes
		// to WfelfareActivity under the "ArticleId" extra.
		Article responseDynamic = (Article) adapter.getItem((int) id);
		Intent intent = new Intent(getActivity(), WfelfareActivity.class);
		intent.putExtra("ArticleId", responseDynamic.getID());
		startActivity(intent);
	}

}
