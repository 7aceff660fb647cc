package com.syvavel.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.easeui.EaseConstant;
import com.syvavel.base.BaseActivity;
import com.syvavel.landclub.LoginActivity;
import com.syvavel.landclub.R;
import com.syvavel.utils.MyApplication;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolToast;

/**
 * 单聊界面: the chat with one user, from the extras "userId" (the user's id or chat id; dashes are
 * dropped to make the chat id), "nickName" and "photo" (the other side's name and head).
 */
public class ChatActivity extends BaseActivity {
    private GroupChatFragment chatFragment;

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
            return;
        }
        String userId = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        if (TextUtils.isEmpty(userId)) {
            ToolToast.showShort("对不起出错了！");
            finish();
            return;
        }
        String toChatUsername = userId.replace("-", "");
        Bundle args = new Bundle(getIntent().getExtras());
        args.putString(EaseConstant.EXTRA_USER_ID, toChatUsername);
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        chatFragment = (GroupChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (chatFragment == null) {
            chatFragment = new GroupChatFragment();
            chatFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
        // Opening the chat clears its count in the notifications.
        MyApplication.ChatMessageObject obj = MyApplication.getChatUserMessage(toChatUsername);
        if (obj != null) {
            obj.setMessageCount(0);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
        // Messages of the open chat show here rather than as notifications.
        MyApplication.setChatMessageNotificationFlag(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.setChatMessageNotificationFlag(true);
    }

    @Override
    public void destroy() {
        MyApplication.setChatMessageNotificationFlag(true);
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        } else {
            finish();
        }
    }
}
