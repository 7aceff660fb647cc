/*
 * Shows the member's coach appointments in a pull-to-refresh list that pages by a time cursor.
 * getUserJoint sends the session and the LastTime cursor. It parses the reply with Gson, appends
 * the rows, and moves the cursor to the begin time of the last row. Refresh empties the cursor, so
 * the next reply replaces the list instead of extending it. Load-more keeps the cursor. The
 * tvMessage view marks an empty first page, and tapping it refreshes.
 */
package com.syvavel.activity.jointcoach;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.UserJointAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.fragment.jointcoachbean.CoachApptMobileDisplay;
import com.syvavel.fragment.jointcoachbean.CoachApptSelectConditionRoot;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolAlert;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJointActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private XListView xListView;
	private LinearLayout tvMessage;
	private Handler mHandler;
	private UserJointAdapter adapter;
	private ProgressDialog progressDialog;

	/**
	 * Built once per instance from the stored service base URL.
	 */
	private final String CoachApptSelectConditionForAssociator_url = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/CoachApptSelectConditionForAssociator";

	private TextView mTvBack;
	private Gson gson = new Gson();
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());
	private Date reflashDate = new Date();
	/**
	 * An empty cursor means "first page". It is sent as LastTime, and it also tells the reply
	 * handler to clear the adapter.
	 */
	private String lastTime = "";

	@Override
	public int bindLayout() {
		return R.layout.activity_user_joint;
	}

	@Override
	public void initView(View view) {
		progressDialog = ToolAlert.getLoading(this);
		mHandler = new Handler();
		tvMessage = (LinearLayout) findViewById(R.id.tvMessage);
		tvMessage.setOnClickListener(this);
		mTvBack = (TextView) findViewById(R.id.back);
		mTvBack.setOnClickListener(this);
		xListView = (XListView) this.findViewById(R.id.xListView);
		// Load-more stays off until a reply brings at least ten rows.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));

	}

	@Override
	public void doBusiness(Context mContext) {
		adapter = new UserJointAdapter(this);
		xListView.setAdapter(adapter);
		getUserJoint();
	}

	public void getUserJoint() {
		// Body shape: {"session": ..., "param": {"LastTime": ...}}.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());

			JSONObject param = new JSONObject();
			param.put("LastTime", lastTime);
			jsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject request = new VolleyJsonObject(
				CoachApptSelectConditionForAssociator_url, jsonObject);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final CoachApptSelectConditionRoot obj = gson.fromJson(json,
						CoachApptSelectConditionRoot.class);
				int result = ServerResultValidate.resultValid(obj);
				// The loading dialog closes on every reply, a refusal or a lost session included.
				if (progressDialog != null
						&& progressDialog.isShowing())
					progressDialog.dismiss();
				ServerResultValidate.identityVerification(result,
						new ServerResultValidate.ResultRunnable() {
							@Override
							public void run(int resultType) {
								// A reply that is not successful leaves the list and the message
								// view as they are.
								if (obj.getIsSuccess()) {
									List<CoachApptMobileDisplay> displayList = obj
											.getCoachApptMobileDisplayList();
									if (displayList != null
											&& displayList.size() > 0) {
										// A page of 10 rows turns load-more on, and a page of 9
										// does not change it.
										if (displayList.size() >= 10) {
											xListView.setPullLoadEnable(true);
										}
										// An empty cursor means this is a refresh or the first
										// load, so the old rows are dropped before the new ones
										// are added.
										if (TextUtils.isEmpty(lastTime)) {
											adapter.clear();
										}
										adapter.addItem(displayList);
										adapter.notifyDataSetChanged();
										tvMessage
												.setVisibility(View.GONE);
										// The next load-more sends this begin time as LastTime, so
										// the server continues after the last row shown.
										lastTime = displayList.get(
														displayList.size() - 1)
												.getCoachAppointment()
												.getBeginTime();
									} else if (TextUtils.isEmpty(lastTime)) {
										tvMessage
												.setVisibility(View.VISIBLE);
									}
								}

							}
						});
			}
		});
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Called right after the request is queued, so the spinners stop before the reply arrives.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// Only onRefresh updates reflashDate, so after a load-more the label still shows the last
		// refresh time.
		xListView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh() {
		reflashDate = new Date();
		// The request starts one second after the pull.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lastTime = "";
				getUserJoint();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getUserJoint();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tvMessage:
			// The new dialog replaces the field, so the reply handler dismisses this one.
			progressDialog = ToolAlert.getLoading(this);
			onRefresh();
			break;

		}

	}
}
