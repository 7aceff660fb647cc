/*
 * Shows the signed-in member's own posts in a pull-to-refresh list, and lets them start a new post
 * from a bottom popup. initView wires the views and sends the first request. getDate posts the
 * session, member ID and the lastTime cursor; its callback either replaces the list (empty cursor)
 * or appends to it, then moves the cursor to the last item's create time. onRefresh clears the
 * cursor, onLoadMore reuses it, and returning from any launch screen triggers a refresh.
 */
package com.syvavel.activity.dynamic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvavel.adapter.DynamicAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.dynamic.DynamicSelectAssoRoot;
import com.syvavel.bean.dynamic.ResponseDynamic;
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

public class MyDynamicActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	PopupWindow pop;
	LinearLayout select_dynamicType;
	View parentView;
	private DynamicAdapter adapter;
	private LinearLayout myDynamic_noData;
	private XListView listView;
	private ProgressDialog progressDialog;
	private String DynamicSelectAsso_url = PreferencesUtil.getServiceUrl() + "DynamicMobile/DynamicMobileService.svc/DynamicSelectAsso";
	Gson gson = new Gson();
	/**
	 * Paging cursor: empty means the first page. After each non-empty page it holds the create
	 * time of that page's last item, so the next load-more request continues from there.
	 */
	private String lastTime = "";

	private Handler mHandler;
	/**
	 * Only onRefresh moves this forward, so the header keeps showing the last refresh time while
	 * more pages are loaded.
	 */
	private Date reflashDate = new Date();
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private boolean falg = false;
	Context context = this;

	@Override
	public int bindLayout() {
		return R.layout.my_dynamic;
	}

	@Override
	public void initView(View view) {
		parentView = view;
		TextView myDynamic_back = (TextView) view.findViewById(R.id.myDynamic_back);
		TextView myDynamic_launch = (TextView) view.findViewById(R.id.myDynamic_launch);
		myDynamic_back.setOnClickListener(this);
		myDynamic_launch.setOnClickListener(this);
		initPop();
		mHandler = new Handler();
		myDynamic_noData = (LinearLayout) view.findViewById(R.id.myDynamic_noData);
		myDynamic_noData.setOnClickListener(this);
		progressDialog = ToolAlert.getLoading(context);
		listView = (XListView) view.findViewById(R.id.myDynamic_XListview);
		// Load-more stays off until a response returns at least ten items, and nothing in this
		// class turns it off again afterwards.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		getDate(lastTime);
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
		listView.setOnItemClickListener(this);
		adapter = new DynamicAdapter(this, true);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResponseDynamic dynamic = (ResponseDynamic) adapter.getItem((int) id);
		Intent intent;
		// Image-text posts open ImageDynamicActivity with the extra "dynamicID". Every other
		// category opens CommentActivity with "ArticleId", so the ID sits under a different key
		// depending on the branch.
		if(dynamic.getCategory() == ResponseDynamic.ImageText){
			intent = new Intent(this, ImageDynamicActivity.class);
			intent.putExtra("type", dynamic.getCategory());
			intent.putExtra("dynamicID", dynamic.getID());
		}else{
			intent = new Intent(this, CommentActivity.class);
			intent.putExtra("ArticleId", dynamic.getID());
			intent.putExtra("type", dynamic.getCategory());
		}
		startActivity(intent);
		
	}

	/**
	 * Builds the full-screen popup once. Its blank area, cancel button and three launch options
	 * all route to onClick. A background drawable is set alongside setOutsideTouchable so that
	 * touches outside the content can close the popup.
	 */
	private void initPop() {
		pop = new PopupWindow(this);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		View popView = getLayoutInflater().inflate(R.layout.launch_dynamic_type, null);
		select_dynamicType = (LinearLayout) popView.findViewById(R.id.select_dynamicType);
		LinearLayout select_dynamicTypeBlank = (LinearLayout) popView.findViewById(R.id.select_dynamicTypeBlank);
		TextView shortDynamic = (TextView) popView.findViewById(R.id.select_launchShortDynamic);
		TextView longDynamic = (TextView) popView.findViewById(R.id.select_launchLongDynamic);
		TextView ImageText = (TextView) popView.findViewById(R.id.select_launchImageText);
		TextView cancel = (TextView) popView.findViewById(R.id.select_cancel);

		select_dynamicTypeBlank.setOnClickListener(this);
		shortDynamic.setOnClickListener(this);
		longDynamic.setOnClickListener(this);
		ImageText.setOnClickListener(this);
		cancel.setOnClickListener(this);
		pop.setContentView(popView);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	/**
	 * The request body reads the lastTime field, so callers set that field before calling. The
	 * response is handled in the callback registered below.
	 */
	public void getDate(String time) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("associatorID", PreferencesUtil.getUserId());
			jsonObject.put("lastTime", lastTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(DynamicSelectAsso_url, jsonObject);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
			public void getJsonObject(String json) {
				final DynamicSelectAssoRoot root = gson.fromJson(json, DynamicSelectAssoRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

					@Override
					public void run(int resultType) {
						// On failure the server's prompt text is shown, and the list, cursor and
						// loading dialog are left as they were.
						if (root.IsSuccess) {
							List<ResponseDynamic> list = root.getResponseDynamicList();
							if (list != null && list.size() > 0) {
								if (list.size() >= 10) {
									listView.setPullLoadEnable(true);
								}
								// An empty cursor marks a refresh, so old rows are dropped before
								// the new page is added. With a cursor set, the page is appended
								// instead.
								if (TextUtils.isEmpty(lastTime)) {
									adapter.clear();
								}
								// Example: a page whose last item was created at time T makes the
								// next onLoadMore send T.
								lastTime = list.get(list.size() - 1).getCreateTime();
								adapter.addItem(list);
								adapter.notifyDataSetChanged();
								myDynamic_noData.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							} else if (TextUtils.isEmpty(lastTime)) {
								myDynamic_noData.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} else {
							ToolToast.showShort(root.PromptText);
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each popup action closes the popup and clears the slide-in animation set when it opened,
		// so the next opening starts it again.
		case R.id.select_dynamicTypeBlank:// 空白部分
			pop.dismiss();
			select_dynamicType.clearAnimation();
			break;
		case R.id.select_launchShortDynamic:// 发短动态
			Intent intent = new Intent(context, LaunchShortdynamicActivity.class);
			// All three launch screens use request code 0. onActivityResult ignores both the code
			// and the result, so returning from any of them refreshes the list.
			startActivityForResult(intent, 0);
			pop.dismiss();
			select_dynamicType.clearAnimation();
			break;
		case R.id.select_launchLongDynamic:// 发长动态
			Intent intent1 = new Intent(context, LaunchLongDynamicActivity.class);
			startActivityForResult(intent1, 0);
			pop.dismiss();
			select_dynamicType.clearAnimation();
			break;
		case R.id.select_launchImageText:// 发图文
			Intent intent3 = new Intent(context, LaunchImageTextActivity.class);
			startActivityForResult(intent3, 0);
			pop.dismiss();
			select_dynamicType.clearAnimation();
			break;
		case R.id.select_cancel:
			pop.dismiss();
			select_dynamicType.clearAnimation();
			break;
		case R.id.myDynamic_back:
			finish();
			break;
		case R.id.myDynamic_launch:
			// Members barred from posting get a toast, and the popup does not open.
			if (PreferencesUtil.isBanSpeech()) {
				ToolToast.showShort(getString(R.string.isBanSpeechForDynamic));
				return;
			}
			select_dynamicType.setAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes whatever the result, including a cancelled launch screen.
		onRefresh();
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh() {
		reflashDate = new Date();
		// After a one-second delay the cursor is cleared and the first page is requested. onLoad
		// then stops the indicator right after the request is sent, not when its response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lastTime = "";
				getDate(lastTime);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Same delay as onRefresh, but the cursor is kept, so the request continues from the last
		// loaded item's create time.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getDate(lastTime);
				onLoad();
			}
		}, 1000);
	}

}
