/*
 * Hosts a group chat for the group id passed in the "userId" extra. initView checks login and the
 * speech ban. It keeps the raw id as "landuserid", strips hyphens to get the chat name and writes
 * that back to "userId". It then attaches the chat fragment with those extras and resets the
 * unread count. doBusiness posts ChatGroupMemberAdd for the group. Chat notifications are turned
 * off while the screen is in front and back on when it pauses or is destroyed.
 */
package com.syvavel.activity.message;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.hyphenate.util.EasyUtils;
import com.syvavel.base.BaseActivity;
import com.syvavel.bean.message.ChatGroupMemberAddRoot;
import com.syvavel.fragment.chat.GroupEaseChatFragment;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PermissionsManager;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ServerResultValidate;
import com.syvavel.utils.ToolToast;
import com.syvavel.utils.VolleyJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊界面
 */
public class GroupChatActivity extends BaseActivity {
	/**
	 * Set in initView and nulled in onDestroy, so it points at a live screen only between those
	 * calls.
	 */
	public static GroupChatActivity activityInstance;
	private GroupEaseChatFragment chatFragment;
	String toChatUsername;
	private String ChatGroupMemberAddUrl = PreferencesUtil.getServiceUrl() + "MessageMobile/MessageMobileService.svc/ChatGroupMemberAdd";
	Gson gson = new Gson();
	private String userId;

	@Override
	public int bindLayout() {
		return R.layout.activity_chat_user;
	}

	@Override
	public void initView(View view) {
		if (PreferencesUtil.getUserSession() == null) {
			ToolToast.showShort(getString(R.string.pleaste_login_erssage));
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		if (PreferencesUtil.isBanSpeech()) {
			ToolToast.showShort(getString(R.string.isBanSpeechForChat));
			finish();
		}
		activityInstance = this;
		userId = getIntent().getStringExtra("userId");
		// Returns before any fragment is created.
		if (TextUtils.isEmpty(userId)) {
			ToolToast.showShort("对不起出错了！");
			finish();
			return;
		}
		// For an id "ab-cd", "landuserid" keeps "ab-cd" and "userId" becomes "abcd".
		getIntent().putExtra("landuserid", userId);
		toChatUsername = userId.replace("-", "");
		getIntent().putExtra("userId", toChatUsername);
		// Reuses a fragment the manager restored, for example after recreation, so a second copy
		// is not added.
		chatFragment = (GroupEaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (chatFragment == null) {
			chatFragment = new GroupChatFragment();
			// The fragment's arguments are the rewritten extras, so it sees both the hyphen-free
			// id and the raw one.
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
		// Opening the chat sets its unread count back to zero.
		if (MyApplication.chatUserHasMessage(toChatUsername)) {
			MyApplication.ChatMessageObject obj = MyApplication.getChatUserMessage(toChatUsername);
			if (obj != null) {
				obj.setMessageCount(0);
			}
		}


	}

    private void ChatGroupMemberAdd() {
		JSONObject js = new JSONObject();
		try {
			js.put("session", PreferencesUtil.getUserSession());
			// Reads the extra at call time; after initView it holds the hyphen-free id.
			js.put("chatGroupID", getIntent().getStringExtra("userId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyJsonObject vj = new VolleyJsonObject(ChatGroupMemberAddUrl, js);
		vj.initInterface(new VolleyJsonObject.JObjectInterface() {

			@Override
            public void getJsonObject(String json) {
				ChatGroupMemberAddRoot root = gson.fromJson(json, ChatGroupMemberAddRoot.class);
				int result = ServerResultValidate.resultValid(root);
				// The reply only goes through the session and result checks, and success triggers
				// no further action.
				ServerResultValidate.identityVerification(result, new ServerResultValidate.ResultRunnable() {

					@Override
                    public void run(int resultType) {


					}
				});

			}
		});

	}

	@Override
	public void doBusiness(Context mContext) {
		ChatGroupMemberAdd();

	}

	@Override
	public void resume() {
		MyApplication.setChatMessageNotificationFlag(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Notifications for chat messages resume whenever this screen leaves the foreground.
        MyApplication.setChatMessageNotificationFlag(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	@Override
	public void destroy() {
        MyApplication.setChatMessageNotificationFlag(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra("userId");
		// An intent for the same chat is handled in place. Any other chat finishes this screen and
		// starts a fresh one with the new intent.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment sees the back press first, and the activity only finishes itself here when
		// EasyUtils reports it as the single activity.
		chatFragment.onBackPressed();
		if (EasyUtils.isSingleActivity(this)) {
			finish();
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to PermissionsManager, and super is not called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
