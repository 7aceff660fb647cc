/*
 * Shows the user's chat conversations plus one system-message row, newest first, in a
 * pull-to-refresh list. Each reload reads the local chat conversations and sends their user names,
 * with dashes removed, to the server for profile data. It merges that data with each
 * conversation's last text message, then fetches the system-message summary and re-sorts all rows
 * before they are shown. A load generation counter, read by the reload and by both server
 * callbacks, makes replies from an older reload drop out. A message listener added in initView
 * reloads the list on new messages; onPause removes it and sets a flag so the next resume rebuilds
 * the view.
 */
package com.syvavel.activity.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.util.DateUtils;
import com.syvavel.adapter.ConversationAdapter;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.message.GeneralGetChatUserInfoRoot;
import com.syvavel.bean.message.MessageUserBean;
import com.syvavel.bean.message.SystemMessage;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;
import com.syvavel.view.utils.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 * 
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, XListView.IXListViewListener {

	/**
	 * Sentinel chat user id that marks the system-message row, so click and delete handling can
	 * tell it apart from real chat partners.
	 */
	public static final String SystemMsgId = "SystemMsgId";
	private ConversationAdapter adapter;
	private XListView listView;
	Handler handler;
	private Gson gson = new Gson();
	/**
	 * User names of the non-empty conversations, with dashes removed, in newest-first order; this
	 * is the request body for the profile lookup.
	 */
	private JSONArray ids = new JSONArray();
	/**
	 * Conversations in the same newest-first order as ids; setMap walks this list to pair each
	 * conversation with its server profile.
	 */
	private List<EMConversation> list = new ArrayList<EMConversation>();

	// 将时间转化成24小时分钟
	private SimpleDateFormat HourMinuteOfDayFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	/**
	 * Moment of the last pull-to-refresh, shown in the list header as hour and minute.
	 */
	private Date reflashDate = new Date();

	/**
	 * Set in onPause and read in resume: true means the listener was removed and the view must be
	 * rebuilt.
	 */
	private boolean isConflict = false;

	// Bumped on each reload; replies from an older reload are ignored.
	private int loadGeneration = 0;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Endpoint that returns the latest system message, its unread count and the system sender's
	 * name and avatar path.
	 */
	private final String SelectSystemMsgCountUrl = PreferencesUtil.getServiceUrl() + "MessageMobile/MessageMobileService.svc/SelectSystemMsgCount";

	@Override
	public int bindLayout() {
		return R.layout.activity_message;
	}

	@Override
	public void initView(View view) {
		handler = new Handler();
		listView = (XListView) findViewById(R.id.xListView);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
		adapter = new ConversationAdapter(this);
		listView.setAdapter(adapter);
		// The first load runs before the listener is registered, so a message arriving during
		// setup is picked up by the load itself.
		loadConversationList();
		EMClient.getInstance().chatManager().addMessageListener(msgListener);

		TextView back = (TextView) findViewById(R.id.activity_messageBack);
		back.setOnClickListener(this);

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void resume() {
		// initView re-registers msgListener and reloads, restoring what onPause removed; it is
		// passed null because the view argument is not used.
		if (isConflict) {
			initView(null);
		}
		isConflict = false;
	}

	@Override
	protected void onResume() {
		// Turns chat notifications off while this list is visible, since the list itself shows new
		// messages; onPause and destroy turn them back on.
		MyApplication.setChatMessageNotificationFlag(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		isConflict = true;
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		MyApplication.setChatMessageNotificationFlag(true);
		super.onPause();
	}

	@Override
	public void destroy() {
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		MyApplication.setChatMessageNotificationFlag(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_messageBack:
				finish();
				break;
			default:
				break;
		}
	}

	public void getSystemMessage() {
		// Captures the generation of the reload that started this request; the callback compares
		// it and ignores the reply if a newer reload has begun.
		final int generation = loadGeneration;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", PreferencesUtil.getUserSession());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		VolleyJsonObject request = new VolleyJsonObject(SelectSystemMsgCountUrl, jsonObject);
		request.initInterface(new VolleyJsonObject.JObjectInterface() {
			@Override
			public void getJsonObject(String json) {
				final SystemMessage root = gson.fromJson(json, SystemMessage.class);
				int result = ServerResultValidate.resultValid(root);
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
					@Override
					public void run(int resultType) {
						if (generation != loadGeneration) {
							return;
						}
						if (resultType == 1) {
							// Without a system message, no row is added, but the notify call below
							// still runs so the user rows added earlier appear.
							if (root.getSystemMsg() != null) {
								MessageUserBean bean = new MessageUserBean();
								bean.setChatUserId(SystemMsgId);
								if (TextUtils.isEmpty(root.getSystemUserName())) {
									bean.setNickName("系统消息");
								} else {
									bean.setNickName(root.getSystemUserName());
								}
								bean.setPhotoPath(root.getSystemUserHeadPath());
								// Falls back to the current time if the server's timestamp does
								// not match sdf's pattern, so the row still sorts and shows a
								// time.
								Date date = new Date();
								try {

									date = sdf.parse(root.getSystemMsg().getCreateTime());
								} catch (ParseException e) {
									e.printStackTrace();
								}

								bean.setTimeLong(date.getTime());
								bean.setLastMessageTime(DateUtils.getTimestampString(date));
								bean.setLastMessage(root.getSystemMsg().getContent());
								bean.setUnreadMsgCount(root.getSystemMsgCount());

								// Builds the avatar image address from the photo path plus a fixed
								// suffix and saves it so other screens can read the system avatar.
								String aliyun_url = "http://storage.example/" + bean.getPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
								PreferencesUtil.savePreference("systemmessagephonetype", "systemmessagephonekey", aliyun_url);
								List<MessageUserBean> beans = new ArrayList<MessageUserBean>();
								beans.add(bean);
								// Copies every row already in the adapter after the new system
								// row, clears the adapter and re-adds the merged list sorted
								// newest first, so the system row takes its place by time rather
								// than always staying on top.
								for (int i = 0; i < adapter.getCount(); i++) {
									beans.add((MessageUserBean) adapter.getItem(i));
								}
								adapter.clear();
								sortBeanByLastChatTime(beans);
								adapter.addItem(beans);

							}
							adapter.notifyDataSetChanged();
						} else {
							ToolToast.showShort(MessageActivity.this, root.PromptText);
						}
					}
				});
			}
		});
	}

	/**
	 * 获取会话列表
	 */
	protected void loadConversationList() {
		// Advancing the generation here makes in-flight replies from the previous reload compare
		// unequal and return without touching the adapter.
		loadGeneration++;
		ids = new JSONArray();
		list.clear();
		adapter.clear();
		// 获取所有会话，包括陌生人
		Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

		// Locks the SDK's conversation map while iterating, which guards against concurrent
		// changes by any code that locks the same map. Empty conversations are skipped because
		// they have no last message to read a time from.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the error is only printed and the list keeps its unsorted order, so
		// the rest of the reload still runs.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (Pair<Long, EMConversation> sortItem : sortList) {

			String id = sortItem.second.getUserName();
			if (!TextUtils.isEmpty(id)) {
				// The server is queried with dashes removed; for example "ab-cd" is sent as
				// "abcd", and setMap and the delete handler strip the same way to match rows back.
				ids.put(id.replace("-", ""));
			}
			list.add(sortItem.second);
		}
		getMessageUserBeanByIds();

	}

	public void getMessageUserBeanByIds() {
		final int generation = loadGeneration;
		// With no conversations, the profile request is skipped and only the system row is
		// fetched, so the list can still show it.
		if (ids != null && ids.length() > 0) {
			String url = PreferencesUtil.getServiceUrl() + "GeneralMobile/GeneralMobileService.svc/GeneralGetChatUserInfo";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("session", PreferencesUtil.getUserSession());
				jsonObject.put("chatUserIds", ids);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			VolleyJsonObject request = new VolleyJsonObject(url, jsonObject);
			request.initInterface(new VolleyJsonObject.JObjectInterface() {
				@Override
				public void getJsonObject(String json) {
					final GeneralGetChatUserInfoRoot root = gson.fromJson(json, GeneralGetChatUserInfoRoot.class);
					int result = ServerResultValidate.resultValid(root);
					ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {
						@Override
						public void run(int resultType) {
							if (generation != loadGeneration) {
								return;
							}
							if (resultType == 1) {
								if (root.getChatUserInfoMobileList() != null && root.getChatUserInfoMobileList().size() > 0) {
									// The adapter was cleared at the start of the reload, so these
									// rows come first; getSystemMessage then merges, re-sorts and
									// notifies the list.
									adapter.addItem(setMap(root.getChatUserInfoMobileList()));
								}

								// The system row is fetched only after the profile reply succeeds,
								// so it merges with the user rows already in the adapter.
								getSystemMessage();
							} else {
								ToolToast.showShort(MessageActivity.this, root.PromptText);
							}

						}
					});

				}
			});

		} else {
			getSystemMessage();
		}
	}

	/**
	 * Returns null for a null or empty input list. Otherwise it returns one row per conversation,
	 * in the order of list, that has a matching server profile and whose last message is text.
	 * Conversations without either are left out.
	 */
	public List<MessageUserBean> setMap(List<MessageUserBean> beans) {
		Map<String, MessageUserBean> usermap = new HashMap<String, MessageUserBean>();
		List<MessageUserBean> lists = null;
		if (beans != null && beans.size() > 0) {
			for (int i = 0; i < beans.size(); i++) {
				MessageUserBean bean = beans.get(i);
				usermap.put(bean.getChatUserId(), bean);
			}
			lists = new ArrayList<MessageUserBean>();
			for (int i = 0; i < list.size(); i++) {
				EMConversation conversation = list.get(i);

				if (conversation != null && !TextUtils.isEmpty(conversation.getUserName())) {
					MessageUserBean bean = usermap.get(conversation.getUserName().replace("-", ""));
					if (conversation.getAllMsgCount() > 0) {
						EMMessage body = conversation.getLastMessage();
						if (body.getType() == EMMessage.Type.TXT) {
							EMTextMessageBody txt = (EMTextMessageBody) body.getBody();
							txt.getMessage();
							String content = "";
							// The category attribute picks the preview text; a missing attribute
							// counts as 1002, which shows the ChatTextMsg attribute or the sticker
							// label. Categories 1000 and 1001 show image and voice labels, and any
							// other value shows a generic message label.
							int type = body.getIntAttribute("SystemMsgCategory", 1002);
							if (type == 1002) {
								content = body.getStringAttribute("ChatTextMsg", "[动画表情]");
							} else if (type == 1000) {
								content = "[图片]";
							} else if (type == 1001) {
								content = "[语音]";
							} else {
								content = "[消息]";
							}

							long timeLong = new Date(body.getMsgTime()).getTime();
							String time = DateUtils.getTimestampString(new Date(body.getMsgTime()));
							int count = conversation.getUnreadMsgCount();
							// The server bean is updated in place with the local last message,
							// unread count and time before it is added.
							if (bean != null) {
								bean.setLastMessage(content);
								bean.setUnreadMsgCount(count);
								bean.setLastMessageTime(time);
								bean.setTimeLong(timeLong);
								lists.add(bean);
							}

						}

					}
				}
			}

		}
		return lists;
	}

	private void sortBeanByLastChatTime(List<MessageUserBean> conversationList) {
		Collections.sort(conversationList, new Comparator<MessageUserBean>() {
			@Override
			public int compare(final MessageUserBean lhs, final MessageUserBean rhs) {
				// Orders by time, newest first: with lhs at 100 and rhs at 200, the result is 1,
				// so lhs goes after rhs; equal times return 0 and keep their order.
				return lhs.getTimeLong() == rhs.getTimeLong() ? 0 : lhs.getTimeLong() < rhs.getTimeLong() ? 1 : -1;

			}
		});

	}

	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {

			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				// Same newest-first order on the last-message time stored in each pair: con1 at
				// 100 and con2 at 200 gives 1, so con2 comes first.
				return con1.first.longValue() == con2.first.longValue() ? 0 : con2.first.longValue() > con1.first.longValue() ? 1 : -1;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the row id as the adapter index; the system row opens its own screen with the saved
		// avatar, other rows open the chat with user id, nickname and avatar.
		MessageUserBean bean = (MessageUserBean) adapter.getItem((int) id);
		Intent intent;
		String aliyun_url = "http://storage.example/" + bean.getPhotoPath() + "@1l_1e_1pr_200w_200h_1c_.jpg";
		if (bean.getChatUserId().equals(SystemMsgId)) {
			intent = new Intent(this, SystemMessageActivity.class);
			intent.putExtra("path", aliyun_url);
		} else {
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", bean.getUserId());
			intent.putExtra("nickName", bean.getNickName());
			intent.putExtra("photo", aliyun_url);
		}
		startActivity(intent);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
		MessageUserBean bean = (MessageUserBean) adapter.getItem((int) id);
		// The id is read through the list's own adapter and then passed on, though the delete
		// handler uses only the bean.
		final int position = (int) adapterView.getAdapter().getItemId(i);
		showPhotoDialog(bean, position);
		return true;
	}

	/**
	 * Shows a two-button dialog: the first button deletes the conversation and its row, the second
	 * only closes the dialog.
	 */
	private void showPhotoDialog(MessageUserBean bean, int position) {
		final MessageUserBean lastChatBean = bean;
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);

		TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
		tv_paizhao.setText(getResources().getString(R.string.delete));
		tv_paizhao.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				adapter.removeItem(lastChatBean);
				adapter.notifyDataSetChanged();
				String conversationId = lastChatBean.getChatUserId();
				// Recovers the SDK's conversation name, dashes included, from the stripped chat
				// user id. If no conversation matches, as for the system row, the id is passed on
				// unchanged. The true argument is the SDK's delete-messages flag.
				for (EMConversation c : list) {
					if (c.getUserName() != null && c.getUserName().replace("-", "").equals(conversationId)) {
						conversationId = c.getUserName();
						break;
					}
				}
				EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
				dlg.cancel();
			}
		});

		TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
		tv_xiangce.setText(getResources().getString(R.string.button_cancel));
		tv_xiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * MessageChangeListener 刷新最近消息列表
	 */
	EMMessageListener msgListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(final List<EMMessage> messages) {
			// Posts the reload to the UI thread because it clears and refills the adapter, which
			// must happen where views may be changed.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					loadConversationList();

					// 提示新消息
					EaseUI.getInstance().getNotifier().vibrateAndPlayTone(messages.get(0));
				}
			});

		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	public void onRefresh() {

		reflashDate = new Date();
		// Waits one second and then reloads. onLoad stops the refresh header as soon as the reload
		// has started its requests, not when their replies arrive.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadConversationList();
				onLoad();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {

	}

	private void onLoad() {
		// Ends both the refresh and the load-more states, then writes the new refresh time into
		// the header.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("今天：" + HourMinuteOfDayFormat.format(reflashDate));
	}

}
