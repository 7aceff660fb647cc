/*
 * Shows a member's attention list in a pull-to-page list and lets the user add or cancel attention
 * from each row. initView calls getData. Each server response is merged into the shared list, and
 * showInfo refreshes the list or the empty view on the UI thread. Tapping a row's attention icon
 * first records that item's state and position in fields, then calls attention(String). That goes
 * straight to the add request, or for a cancel first asks in a bottom popup. The response callback
 * updates the tapped item and redraws the rows.
 */
package com.syvavel.activity.MemberInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.syvavel.adapter.CommonAdapter;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.bean.dynamic.ResponseDynamicList;
import com.syvavel.bean.memberdtail.AttentionSelectAssoRoot;
import com.syvavel.bean.memberdtail.ResponseAttention;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ServerResultValidate.ResultRunnable;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.ViewHolder;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.utils.VolleyJsonObject.JObjectInterface;
import com.syvavel.view.utils.XListView;
import com.syvavel.view.utils.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注
 */
public class MframentAttention extends BaseFragmentV4 implements
		OnClickListener, IXListViewListener {

	/**
	 * The list and the empty-data layout are shown alternately by showInfo: exactly one of them is
	 * visible at a time.
	 */
	private XListView attention_listview;
	private LinearLayout Attention_noData;

	private LayoutInflater layoutInflater;
	/**
	 * Three endpoints: the list query, add attention and cancel attention. Each is built once,
	 * when the class loads, from the configured service URL.
	 */
	private static final String AttentionSelectAsso_url = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionSelectAsso";
	private static final String AttentionAddNewUrl = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionAddNew";
	private static final String AttentionCancelUrl = PreferencesUtil
			.getServiceUrl()
			+ "AssociatorMobile/AssociatorMobileService.svc/AttentionCancel";

	/**
	 * getData clears and appends to this one list rather than replacing it. showInfo passes the
	 * same list to the adapter, so rows reflect its contents.
	 */
	private List<ResponseAttention> ResponseAttentionList = new ArrayList<ResponseAttention>();
	private CommonAdapter<ResponseAttention> adapter;

	private Handler mHandler;
	private Date reflashDate = new Date();
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());
	/**
	 * Null or empty means the first page. onRefresh sets it to "", so the next response replaces
	 * the list instead of appending to it.
	 */
	private String lastTime; // 最后一条的时间，用于分页加载

	/**
	 * Copied from the tapped item. attention(String) uses it to choose between the add and cancel
	 * endpoints.
	 */
	private boolean isAttention; // 是否已经关注
	/**
	 * Created on the first cancel request and reused afterwards, together with attentionView.
	 */
	private PopupWindow attention;
	private LinearLayout attentionView;// 保存界面的view

	@Override
	public int bindLayout() {
		return R.layout.my_fragment_attention;
	}

	@Override
	public void initView(View view) {
		// The Handler is created here because onRefresh and onLoadMore post their delayed reloads
		// through it.
		layoutInflater = LayoutInflater.from(getActivity());
		mHandler = new Handler();
		attention_listview = (XListView) view
				.findViewById(R.id.attention_listview);
		// Load-more stays off until a response brings back a full page of at least 10 items.
		// Pull-to-refresh is turned off here and never turned on in this class.
		attention_listview.setPullLoadEnable(false);
		attention_listview.setXListViewListener(this);
		attention_listview.setPullRefreshEnable(false);
		attention_listview.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
		Attention_noData = (LinearLayout) view
				.findViewById(R.id.Attention_noData);
		// lastTime is still null here, so this request asks for the first page.
		getData();
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	/**
	 * Returns without doing anything if the fragment is detached, since every step below needs the
	 * activity.
	 */
	private void showInfo() {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Example: after a response with 0 items and an empty list, the empty view shows
				// and the list is hidden.
				if (ResponseAttentionList.size() > 0) {
					Attention_noData.setVisibility(View.GONE);
					attention_listview.setVisibility(View.VISIBLE);
				} else {
					Attention_noData.setVisibility(View.VISIBLE);
					attention_listview.setVisibility(View.GONE);
				}
				// The adapter is built on the first call and only notified on later calls. Later
				// additions to the list are picked up this way.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new CommonAdapter<ResponseAttention>(
							getActivity(), ResponseAttentionList,
							R.layout.attention_listview_item) {
						@Override
						public void convert(ViewHolder helper,
								final ResponseAttention item, final int position) {
							helper.setText(R.id.attention_item_title,
									item.getNickName());
							helper.setText(R.id.attention_item_content,
									item.getSignature());
							// The avatar URL is the image host, then the item's head path, then a
							// fixed size suffix.
							String aliyun_url = "http://image-storage.example/"
									+ item.getHeadPath()
									+ "@1l_1e_1pr_200w_200h_1c_.jpg";
							helper.setImageByUrl(R.id.attention_item_img,
									aliyun_url);
							// The icon reflects the item's current state. A successful add or
							// cancel changes that state and redraws the row.
							helper.setImageResource(
									R.id.attention_item_AttentionImg,
									item.getIsAttention() ? R.drawable.have_attentioned
											: R.drawable.add_attention);

							helper.setOnClick(R.id.attention_item_AttentionImg,
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// With no session, this opens the login screen and
											// shows a toast, and no request is made.
											if (PreferencesUtil
													.getUserSession() == null) {
												Intent loginItent = new Intent(
														getActivity(),
														LoginActivity.class);
												MframentAttention.this
														.startActivity(loginItent);
												ToolToast
														.showShort((getActivity()
																.getResources()
																.getString(R.string.pleaste_login_erssage)));
											} else {
												// The item's state and position are kept in fields;
												// the request reads them when it is sent.
												isAttention = item
														.getIsAttention();
												addAttentionPosition = position;
												attention(item.getTargetID());
											}
										}
									});
							// Tapping the avatar opens the member detail screen for that row's
							// target ID.
							helper.setOnClick(R.id.attention_item_img,
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(
													getActivity(),
													MemberDetailActivity.class);
											intent.putExtra("memberId",
													item.getTargetID());
											MframentAttention.this
													.startActivity(intent);
										}
									});
						}
					};
					attention_listview.setAdapter(adapter);
				}
			}

		});
	}

	/**
	 * The request body holds the session, the member ID held statically by MemberDetailActivity,
	 * and the lastTime cursor for paging.
	 */
	private void getData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
			jsonObject.put("associatorID", MemberDetailActivity.memberId);
			jsonObject.put("lastTime", lastTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyJsonObject request = new VolleyJsonObject(
				AttentionSelectAsso_url, jsonObject);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final AttentionSelectAssoRoot root = gson.fromJson(json,
						AttentionSelectAssoRoot.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {
							@Override
							public void run(int resultType) {
								// The list is only updated when identityVerification reports
								// resultType 1. Any other result leaves it unchanged.
								if (resultType == 1) {
									List<ResponseAttention> list = root
											.getResponseAttentionList();
									if (list != null && list.size() > 0) {
										// Example: a page of 10 items turns load-more on. A page
										// of 4 leaves the current setting as it is.
										if (list.size() >= 10) {
											attention_listview
													.setPullLoadEnable(true);
										}
										// An empty cursor means a first load or a refresh, so old
										// rows are dropped before the new ones are added.
										if (TextUtils.isEmpty(lastTime)) {
											ResponseAttentionList.clear();
										}
										// The create time of the last item becomes the cursor.
										// Example: if the page ends with an item created at time
										// T, the next onLoadMore sends lastTime T.
										lastTime = list.get(list.size() - 1)
												.getCreateTime();
										for (int j = 0; j < list.size(); j++) {
											ResponseAttentionList
													.add(list.get(j));
										}
										showInfo();
									} else {
										// An empty page still calls showInfo, so the empty view
										// appears when nothing has been loaded.
										if (ResponseAttentionList != null) {
											showInfo();
										}
									}
								}
							}
						});
			}
		});
	}

	/**
	 * -1 until an attention icon is tapped; the request reads it as an index into
	 * ResponseAttentionList when it is sent.
	 */
	int addAttentionPosition = -1;

	/**
	 * Adding is sent at once. Cancelling first shows the confirmation popup, which sends the
	 * cancel request only if the user confirms.
	 */
	public void attention(String id) {
		String url = AttentionAddNewUrl;
		if (isAttention) {
			url = AttentionCancelUrl;
			initAttentionPop(id, url);
		} else {
			attention(id, url);
		}
	}

	/**
	 * 初始化取消弹框
	 */
	public void initAttentionPop(final String id, final String url) {
		// Each call sets the listeners again with the current id and url, so the reused popup acts
		// on the latest tapped item.
		if (attention == null) {
			attention = new PopupWindow(getActivity());
			attentionView = (LinearLayout) layoutInflater.inflate(
					R.layout.user_cancel_att_dialog, null);
		}
		attention.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		attention.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		attention.setFocusable(true);
		// The popup has a transparent background and accepts outside touches, so a tap outside
		// closes it and runs the dismiss listener.
		attention.setBackgroundDrawable(new ColorDrawable(0));
		attention.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		attention.setOutsideTouchable(true);
		attention.setContentView(attentionView);
		attention.setOnDismissListener(new SharePoponDismissListener());
		attention.showAtLocation(attentionView, Gravity.BOTTOM, 0, 0);
		// The window is dimmed to 0.7 while the popup is open. SharePoponDismissListener sets it
		// back to 1 on any dismissal.
		backgroundAlpha(0.7f);// 设置透明度
		TextView tvCancelAtt = (TextView) attentionView
				.findViewById(R.id.tvCancelAtt);
		tvCancelAtt.setOnClickListener(new OnClickListener() {// 取消关注
					@Override
					public void onClick(View v) {
						// The request is sent before the popup closes, so the dismissal does not
						// affect it.
						attention(id, url);
						attention.dismiss();
					}
				});
		TextView tvCancel = (TextView) attentionView.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {// 取消关注取消
					@Override
					public void onClick(View v) {
						attention.dismiss();
					}
				});
	}

	/**
	 * 实现屏幕背景变暗的效果
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window. The fragment must still be attached to
		// an activity.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	// 关注取消
	public void attention(String id, String url) {
		// The associatorID sent here is the target member's ID, not the ID of the member whose
		// list is shown.
		JSONObject param = new JSONObject();
		try {
			param.put("session", PreferencesUtil.getUserSession());
			param.put("associatorID", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Position and state are copied at send time. If another row is tapped before the reply
		// arrives, the reply still updates the row that sent it.
		final int position = addAttentionPosition;
		final boolean wasAttention = isAttention;
		VolleyJsonObject request = new VolleyJsonObject(url, param);
		request.initInterface(new JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final ResponseDynamicList root = gson.fromJson(json,
						ResponseDynamicList.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result,
						new ResultRunnable() {

							@Override
							public void run(int resultType) {
								// Success is judged by IsSuccess; the resultType passed in is not
								// used here.
								if (root.IsSuccess) {
									String message = "关注成功";
									// Example: the item at position 3 was attended, so the cancel
									// succeeds, sets its flag to false and shows the cancel
									// message.
									if (wasAttention) {
										message = "取消成功";
										ResponseAttentionList
												.get(position)
												.setIsAttention(false);
									} else {
										ResponseAttentionList
												.get(position)
												.setIsAttention(true);
									}
									ToolToast.showShort(message);
									// Flipped only on success, and only if no other item was
									// tapped since, so isAttention matches addAttentionPosition.
									if (addAttentionPosition == position) {
										isAttention = !wasAttention;
									}
									// Redraws the rows so the tapped item's icon matches its new
									// state.
									adapter.notifyDataSetChanged();
								} else {
									ToolToast.showShort(root.PromptText);
								}
							}
						});
			}
		});
	}

	/**
	 * Restores full window opacity when the popup closes, whatever closed it.
	 */
	class SharePoponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Stops both the refresh and load-more indicators and shows the time of the last refresh.
	 */
	private void onLoad() {
		attention_listview.stopRefresh();
		attention_listview.stopLoadMore();
		attention_listview.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

	@Override
	public void onRefresh() {
		// The time is recorded now, but the reload runs 1000 ms later on the Handler.
		reflashDate = new Date();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing the cursor makes the next getData reply replace the list instead of
				// appending.
				lastTime = ""; // 置空时间
				getData();
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The cursor is kept, so this request asks for the items after the last one already
		// loaded.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
				onLoad();
			}
		}, 1000);
	}

	// 按钮监听器
	@Override
	public void onClick(View v) {

	}
}
