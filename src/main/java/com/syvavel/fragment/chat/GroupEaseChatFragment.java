/*
 * Shows one conversation of the chat client and sends to it. initView reads the arguments and
 * binds the message list, the emoji panel and the buttons; onResume registers the fragment as a
 * message listener and refreshes the list, and onPause unregisters it. Text goes straight to the
 * chat manager. A picture picked from the album is first uploaded with the stored storage token,
 * and only then sent as a text message tagged with SystemMsgCategory 1000 and its storage key.
 * ChatRowProvider reads those same attributes back to choose the row each message is drawn with.
 */
package com.syvavel.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
import com.syvavel.landclub.loginbean.AliYunAssumeRoleToken;
import com.syvavel.landclub.loginbean.FileRecord_AssumeRoleTokenRoot;
import com.syvavel.utils.AliYunPathsUtil;
import com.syvavel.utils.FileUtils;
import com.syvavel.utils.PreferencesUtil;
import com.syvavel.utils.SavedData;
import com.syvavel.utils.ToolToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A chat with one user or a group (arguments "userId": the chat id without dashes, "chatType":
 * EaseConstant.CHATTYPE_SINGLE or _GROUP, "nickName": the title, "photo": the other side's head):
 * the conversation's rows, an input with the emoji panel, and sending text or a picture from the
 * album (uploaded to the club's storage) to the conversation.
 */
public class GroupEaseChatFragment extends BaseFragmentV4 implements View.OnClickListener,
        EaseEmojiconMenuBase.EaseEmojiconMenuListener, EMMessageListener {

    /**
     * Request code that onActivityResult matches to pick out the album result.
     */
    private static final int REQUEST_PICTURE = 1;
    /**
     * Conversation id fixed in initView; used to bind the list, to address every sent message and
     * to filter received ones.
     */
    protected String toChatUsername;
    protected int chatType;
    /**
     * Passed to every custom row the provider builds.
     */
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
        // With no arguments an empty bundle is used, so the id is null and the chat type falls
        // back to group.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        photo = args.getString("photo");
        title = (TextView) view.findViewById(R.id.chat_title);
        title.setText(args.getString("nickName"));
        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        // Binds the list to this conversation and to the custom row provider; this must happen
        // before any refresh in onResume or after a send.
        messageList.init(toChatUsername, chatType, new ChatRowProvider());
        input = (EditText) view.findViewById(R.id.chat_input);
        emojiconMenu = (EaseEmojiconMenu) view.findViewById(R.id.chat_emoji_menu);
        // The panel gets a single group: the shared default emojis built by
        // EmojiconExampleGroupData.
        emojiconMenu.init(Collections.singletonList(EmojiconExampleGroupData.getData()));
        emojiconMenu.setEmojiconMenuListener(this);
        view.findViewById(R.id.chat_back).setOnClickListener(this);
        view.findViewById(R.id.chat_emoji).setOnClickListener(this);
        view.findViewById(R.id.chat_send).setOnClickListener(this);
        view.findViewById(R.id.chat_picture).setOnClickListener(this);
        input.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The conversation is local to the chat client; initView has shown it.
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment listens only between onResume and onPause, and the refresh picks up
        // messages that arrived while it was paused.
        EMClient.getInstance().chatManager().addMessageListener(this);
        messageList.refresh();
    }

    @Override
    public void onPause() {
        // Undoes the registration from onResume, so each resume adds the listener once.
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
                // Toggles the panel: visible becomes gone and anything else becomes visible.
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.chat_input:
                // Tapping the input hides the emoji panel.
                emojiconMenu.setVisibility(View.GONE);
                break;
            case R.id.chat_send:
                sendText(input.getText().toString());
                break;
            case R.id.chat_picture:
                // The picked image comes back in onActivityResult under REQUEST_PICTURE.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICTURE);
                break;
            default:
                break;
        }
    }

    /** Sends a text (with its emoji codes) to the conversation and shows it; a banned user is told so. */
    protected void sendText(String text) {
        // Whitespace-only text is dropped; for example "  " trims to empty and nothing is sent.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The ban flag is checked before any message is built, so a banned user sends nothing and
        // the input keeps its text.
        if (PreferencesUtil.isBanSpeech()) {
            ToolToast.showShort(getString(R.string.isBanSpeechForChat));
            return;
        }
        // The message is created as a single chat, and its type is switched to group chat just
        // below when the chat type is group.
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The conversation list and the notifications show a text message from this attribute.
        message.setAttribute("ChatTextMsg", text);
        // After the send, the input is cleared and the list refreshed so the new message shows.
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        messageList.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick and a null intent are ignored.
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            String path = new FileUtils(getActivity()).getFilePathFromUri(data.getData());
            // A path that can't be resolved, or a file that no longer exists, sends nothing.
            if (path != null && new File(path).exists()) {
                sendPicture(path);
            }
        }
    }

    /**
     * Uploads the picture to the club's storage (with the storage token of the login) and sends it
     * as a picture message (SystemMsgCategory 1000, its storage key and local path) to the conversation.
     */
    protected void sendPicture(final String path) {
        // Same ban check as sendText, done before the upload starts.
        if (PreferencesUtil.isBanSpeech()) {
            ToolToast.showShort(getString(R.string.isBanSpeechForChat));
            return;
        }
        // The storage token is read from the saved login info; missing info or a missing token
        // ends with a toast and no upload.
        FileRecord_AssumeRoleTokenRoot root = gson.fromJson(SavedData.getSavedInfo(getActivity(), SavedData.AliYun),
                FileRecord_AssumeRoleTokenRoot.class);
        AliYunAssumeRoleToken token = root == null ? null : root.getAliYunAssumeRoleToken();
        if (token == null) {
            ToolToast.showShort("图片发送失败");
            return;
        }
        // The activity is captured now, so the callbacks that arrive after the upload use it
        // rather than calling getActivity later.
        final Activity activity = getActivity();
        // The object name is a random UUID plus the file's extension; for example
        // "/sdcard/DCIM/a.png" gives "<uuid>.png", and with no dot after the first character
        // ".jpg" is used.
        String name = UUID.randomUUID().toString() + (path.lastIndexOf('.') > 0 ? path.substring(path.lastIndexOf('.')) : ".jpg");
        // Puts the name under the chat-image path; this same key is later sent in the message.
        final String key = AliYunPathsUtil.getAliYunPathsByType(name, AliYunPathsUtil.ChatImage, activity);
        // Uploads asynchronously with the token's temporary credentials; nothing is sent until
        // onSuccess.
        new OSSClient(activity.getApplicationContext(), "http://img-cn-hangzhou.aliyuncs.com",
                new OSSStsTokenCredentialProvider(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken()))
                .asyncPutObject(new PutObjectRequest(token.getBucketName(), key, path),
                        new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // The upload callbacks are handled off the main thread here, so
                                // sending and refreshing are posted to the UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EMMessage message = EMMessage.createTxtSendMessage("[图片]", toChatUsername);
                                        if (chatType == EaseConstant.CHATTYPE_GROUP) {
                                            message.setChatType(EMMessage.ChatType.GroupChat);
                                        }
                                        // Category 1000 is what ChatRowProvider maps to a picture
                                        // row; the key and the local path let that row load the
                                        // image.
                                        message.setAttribute("SystemMsgCategory", 1000);
                                        message.setAttribute("ChatImgMsgUrl", key);
                                        message.setAttribute("localpath", path);
                                        EMClient.getInstance().chatManager().sendMessage(message);
                                        messageList.refresh();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientException,
                                                  ServiceException serviceException) {
                                // On failure only a toast is shown, and no message is sent.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToolToast.showShort("图片发送失败");
                                    }
                                });
                            }
                        });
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
        // getSelectionStart gives -1 when the input has no cursor; clamping to 0 inserts at the
        // start.
        int at = Math.max(input.getSelectionStart(), 0);
        // Inserts the emoji code as smiley text, so it displays as an image span.
        input.getText().insert(at, EaseSmileUtils.getSmiledText(getActivity(), emojicon.getEmojiText()));
    }

    /** Deletes the emoji (its whole code) or the character before the cursor. */
    @Override
    public void onDeleteImageClicked() {
        Editable text = input.getText();
        int end = input.getSelectionStart();
        // With the cursor at the start there is nothing to delete.
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        // Widens the range to an image span that ends exactly at the cursor. With "ab" followed by
        // a span over 2..9 and the cursor at 9, start becomes 2 and the whole code goes; in plain
        // text only end-1..end is removed.
        for (ImageSpan span : text.getSpans(end - 1, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // One refresh is enough however many messages of this conversation arrive; messages of
        // other conversations are ignored.
        for (EMMessage message : messages) {
            if (toChatUsername != null && toChatUsername.equals(message.getUserName())) {
                messageList.refresh();
                return;
            }
        }
    }

    /**
     * Command, read-ack, delivery-ack and change events are not used by this screen.
     */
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
            // Four custom types: 1 and 2 are received and sent pictures, 3 and 4 are received and
            // sent notices.
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // A sent message adds 1 to the base type.
            int sent = message.direct() == EMMessage.Direct.SEND ? 1 : 0;
            // A missing category reads as 1002, so only an explicit 1000 counts as a picture; a
            // picture wins over a notice.
            if (message.getIntAttribute("SystemMsgCategory", 1002) == 1000) {
                return 1 + sent;
            }
            // For example, a sent message with a SystemMsgSubject and no category 1000 gives 3 + 1
            // = 4; with neither attribute the type is 0, the default row.
            return message.getStringAttribute("SystemMsgSubject", null) != null ? 3 + sent : 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, EaseMessageAdapter adapter) {
            // Returning null leaves the row to the library's default.
            if (getCustomChatRowType(message) == 0) {
                return null;
            }
            // Types 1 and 2 are pictures; 3 and 4 fall through to the notice row.
            if (getCustomChatRowType(message) <= 2) {
                return new EaseChatRowImage(getActivity(), message, position, adapter, null, photo);
            }
            return new EaseChatRowSystemMessage(getActivity(), message, position, adapter, null, photo);
        }
    }
}
