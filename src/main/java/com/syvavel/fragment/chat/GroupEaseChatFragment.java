package com.syvavel.fragment.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.syvavel.base.BaseFragmentV4;
import com.syvavel.fragment.chat.domain.EmojiconExampleGroupData;
import com.syvavel.fragment.chat.row.EaseChatRowImage;
import com.syvavel.fragment.chat.row.EaseChatRowSystemMessage;
import com.syvavel.landclub.R;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.ToolToast;

import java.util.Collections;
import java.util.List;

/**
 * A chat with one user or a group (arguments "userId": the chat id without dashes, "chatType":
 * EaseConstant.CHATTYPE_SINGLE or _GROUP, "nickName": the title, "photo": the other side's head):
 * the conversation's rows, an input with the emoji panel, and sending text to the conversation.
 */
public class GroupEaseChatFragment extends BaseFragmentV4 implements View.OnClickListener,
        EaseEmojiconMenuBase.EaseEmojiconMenuListener, EMMessageListener {

    protected String toChatUsername;
    protected int chatType;
    protected String photo;
    private TextView title;
    private EaseChatMessageList messageList;
    private EditText input;
    private EaseEmojiconMenu emojiconMenu;

    @Override
    public int bindLayout() {
        return R.layout.group_ease_chat_fragment;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        photo = args.getString("photo");
        title = (TextView) view.findViewById(R.id.chat_title);
        title.setText(args.getString("nickName"));
        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        messageList.init(toChatUsername, chatType, new ChatRowProvider());
        input = (EditText) view.findViewById(R.id.chat_input);
        emojiconMenu = (EaseEmojiconMenu) view.findViewById(R.id.chat_emoji_menu);
        emojiconMenu.init(Collections.singletonList(EmojiconExampleGroupData.getData()));
        emojiconMenu.setEmojiconMenuListener(this);
        view.findViewById(R.id.chat_back).setOnClickListener(this);
        view.findViewById(R.id.chat_emoji).setOnClickListener(this);
        view.findViewById(R.id.chat_send).setOnClickListener(this);
        input.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The conversation is local to the chat client; initView has shown it.
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        messageList.refresh();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onPause();
    }

    protected void setTitle(CharSequence text) {
        title.setText(text);
    }

    protected CharSequence getTitle() {
        return title.getText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                getActivity().finish();
                break;
            case R.id.chat_emoji:
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.chat_input:
                emojiconMenu.setVisibility(View.GONE);
                break;
            case R.id.chat_send:
                sendText(input.getText().toString());
                break;
            default:
                break;
        }
    }

    /** Sends a text (with its emoji codes) to the conversation and shows it; a banned user is told so. */
    protected void sendText(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (PreferencesUtil.isBanSpeech()) {
            ToolToast.showShort(getString(R.string.isBanSpeechForChat));
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The conversation list and the notifications show a text message from this attribute.
        message.setAttribute("ChatTextMsg", text);
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        messageList.refresh();
    }

    /** Closes the emoji panel if open, else the screen. */
    public void onBackPressed() {
        if (emojiconMenu.getVisibility() == View.VISIBLE) {
            emojiconMenu.setVisibility(View.GONE);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onExpressionClicked(EaseEmojicon emojicon) {
        int at = Math.max(input.getSelectionStart(), 0);
        input.getText().insert(at, EaseSmileUtils.getSmiledText(getActivity(), emojicon.getEmojiText()));
    }

    /** Deletes the emoji (its whole code) or the character before the cursor. */
    @Override
    public void onDeleteImageClicked() {
        Editable text = input.getText();
        int end = input.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        for (ImageSpan span : text.getSpans(end - 1, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (toChatUsername != null && toChatUsername.equals(message.getUserName())) {
                messageList.refresh();
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /**
     * The app's rows: pictures (SystemMsgCategory 1000) as EaseChatRowImage, notices (with a
     * SystemMsgSubject) as EaseChatRowSystemMessage; other messages get the default text row.
     */
    private class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            int sent = message.direct() == EMMessage.Direct.SEND ? 1 : 0;
            if (message.getIntAttribute("SystemMsgCategory", 1002) == 1000) {
                return 1 + sent;
            }
            return message.getStringAttribute("SystemMsgSubject", null) != null ? 3 + sent : 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, EaseMessageAdapter adapter) {
            if (getCustomChatRowType(message) <= 2) {
                return new EaseChatRowImage(getActivity(), message, position, adapter, null, photo);
            }
            return new EaseChatRowSystemMessage(getActivity(), message, position, adapter, null, photo);
        }
    }
}
