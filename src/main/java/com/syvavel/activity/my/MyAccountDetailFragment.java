/*
 * Shows the current session's account income and expense records in a pull-to-refresh list, loaded
 * page by page from a remote service. Each request sends the session and a lastTime cursor. An
 * empty cursor means the first page, and after each non-empty page the cursor becomes the last
 * row's creation time. Refresh and load-more both run getData after a one-second delay. The
 * empty-state view doubles as a reload button.
 */
package com.syvavel.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.syvavel.adapter.AccountAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.my.ResponseAssoCostDetail;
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

/**
 * 个人账户收支详情
 *
 */
public class MyAccountDetailFragment extends BaseFragmentV4 implements
		View.OnClickListener, XListView.IXListViewListener {
	private AccountAdapter adapter;
	private ProgressDialog progressDialog;
	private Gson gson = new Gson();
	/**
	 * Resolved once, when the class is initialised, from the service URL stored at that moment.
	 */
	private static final String AssociatorSelectCostDetailUrl = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AssociatorSelectCostDetail";
	private XListView xListView;
	private LinearLayout tvMessage;
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());
	private Date reflashDate = new Date();
	private Handler mHandler;
	/**
	 * Paging cursor. The empty string asks for the first page; otherwise it holds the createTime
	 * of the last row already shown and is sent as lastTime.
	 */
	private String lastTime = "";

	public static Fragment newInstance() {
		return new MyAccountDetailFragment();
	}

	@Override
	public int bindLayout() {
		return R.layout.mycount_detail;
	}

	@Override
	public void initView(View view) {
		progressDialog = ToolAlert.getLoading(getActivity());
		mHandler = new Handler();
		tvMessage = (LinearLayout) view.findViewById(R.id.tvMessage);
		tvMessage.setOnClickListener(this);
		xListView = (XListView) view.findViewById(R.id.myCountDetail_listView);
		// Load-more stays off until a response returns at least 10 rows.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		// Label is the today prefix plus reflashDate as HH:mm, so a refresh at 14:05 shows
		// 今天：14:05.
		xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void doBusiness(Context mContext) {
		// The adapter must be attached before getData, because the response callback clears and
		// fills this adapter.
		adapter = new AccountAdapter(getActivity());
		xListView.setAdapter(adapter);
		getData();

	}

	public void getData() {
		JSONObject jsonObject = new JSONObject();
		// Snapshot of the cursor this request was sent with; the callback compares it with the
		// current cursor and drops replies made stale in the meantime. Example: a load-more sent
		// with lastTime T returns after a refresh reset lastTime to empty, so T differs and that
		// page is ignored.
		final String requestLastTime = lastTime;
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("lastTime", lastTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(
				AssociatorSelectCostDetailUrl, jsonObject);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final ResponseAssoCostDetail obj = gson.fromJson(json,
						ResponseAssoCostDetail.class);
				// resultValid turns the reply into a result code, and identityVerification then
				// calls run with a resultType; only resultType 1 is treated as a normal reply
				// below.
				int result = ServerResultValidate.resultValid(obj);
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int resultType) {
								if (progressDialog != null && progressDialog.isShowing())
									progressDialog.dismiss();
								// With resultType 1 a failed reply still shows its prompt text,
								// then falls through to the list handling.
								if (!obj.IsSuccess && resultType == 1) {
									ToolToast.showShort(obj.PromptText);
								}
								if (resultType == 1) {
									if (!TextUtils.equals(requestLastTime, lastTime))
										return;
									List<ResponseAssoCostDetail> displayList = obj
											.getResponseAssoCostDetailList();
									if (displayList != null
											&& displayList.size() > 0) {
										xListView.setVisibility(View.VISIBLE);
										tvMessage.setVisibility(View.GONE);
										if (displayList.size() >= 10) {
											xListView.setPullLoadEnable(true);
										}
										// First page replaces the list; later pages append to it.
										if (TextUtils.isEmpty(lastTime))
											adapter.clear();
										adapter.addItem(displayList);
										adapter.notifyDataSetChanged();
										// Moves the cursor to the last row's creation time, so the
										// next load-more continues after it.
										lastTime = displayList.get(
												displayList.size() - 1)
												.getCreateTime();
									} else {
										// An empty first page swaps the list for the empty-state
										// view; an empty later page leaves the list as it is.
										if (TextUtils.isEmpty(lastTime)) {
											xListView
													.setVisibility(View.GONE);
											tvMessage
													.setVisibility(View.VISIBLE);
										}
									}
								} else {
									ToolToast.showShort(obj.PromptText);
								}
							}
						});
			}
		});
	}

	/**
	 * Ends both the refresh and load-more animations and updates the time label. Callers run it
	 * straight after issuing getData, so it does not wait for the reply.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh() {
		// Records the refresh time now. After one second the cursor is reset to empty, so getData
		// fetches the first page and the callback replaces the list.
		reflashDate = new Date();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lastTime = "";
				getData();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Keeps the current cursor, so getData after the one-second delay asks for the rows after
		// the last one shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the empty-state view creates a new loading dialog and runs a full refresh.
		case R.id.tvMessage:
			//重新加载
			progressDialog = ToolAlert.getLoading(getActivity());
			onRefresh();

			break;

		default:
			break;
		}

	}

}
