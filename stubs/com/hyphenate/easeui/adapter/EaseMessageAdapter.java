// Stand-in for the Easemob UI kit's EaseMessageAdapter: the rows of a chat list, in time order.
// Bound to a conversation (EaseChatMessageList.init) it reloads it on refresh and marks it read;
// otherwise it shows the messages added to it. Rows come from the custom row provider, else a
// plain text row built in code.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseMessageAdapter extends BaseAdapter {
    private final Context context;
    private final String toChatUsername;
    private final int chatType;
    private final ListView listView;
    private final boolean bound;
    private final EaseCustomChatRowProvider provider;
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    public EaseMessageAdapter(Context context, String toChatUsername, int chatType, ListView listView,
                              boolean boundToConversation, EaseCustomChatRowProvider provider) {
        this.context = context;
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.listView = listView;
        this.bound = boundToConversation;
        this.provider = provider;
    }

    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Adds messages not shown yet (by message id) and keeps the rows in time order. */
    public void addMessages(EMMessage[] toAdd) {
        for (EMMessage m : toAdd) {
            boolean known = false;
            for (EMMessage shown : messages) {
                known |= shown == m || (shown.getMsgId() != null && shown.getMsgId().equals(m.getMsgId()));
            }
            if (!known) {
                messages.add(m);
            }
        }
        Collections.sort(messages, new Comparator<EMMessage>() {
            @Override
            public int compare(EMMessage a, EMMessage b) {
                return a.getMsgTime() < b.getMsgTime() ? -1 : a.getMsgTime() > b.getMsgTime() ? 1 : 0;
            }
        });
    }

    /** Reloads the bound conversation (marking it read) and redraws; goes to the last row. */
    public void refresh() {
        if (bound) {
            EMConversation c = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                    chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                            : EMConversation.EMConversationType.Chat, true);
            messages.clear();
            if (c != null) {
                messages.addAll(c.getAllMessages());
                c.markAllMessagesAsRead();
            }
        }
        notifyDataSetChanged();
        // The UI kit's plain refresh leaves the scroll position alone and has a separate
        // select-last refresh. Every refresh here jumps to the last row.
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only two default row types exist here, received and sent text, where the UI kit has a pair
     * for each message kind. So custom types are shifted by 1 rather than by the kit's larger
     * offset.
     */
    @Override
    public int getViewTypeCount() {
        return 2 + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
    }

    /** 0/1: default received/sent row; a custom type t (1..count) becomes t + 1. */
    @Override
    public int getItemViewType(int position) {
        EMMessage m = getItem(position);
        int custom = provider == null ? 0 : provider.getCustomChatRowType(m);
        return custom > 0 ? custom + 1 : m.direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage m = getItem(position);
        EaseChatRow row;
        if (convertView instanceof EaseChatRow) {
            row = (EaseChatRow) convertView;
        } else if (getItemViewType(position) > 1) {
            row = provider.getCustomChatRow(m, position, this);
        } else {
            row = new TextRow(context, m, position, this);
        }
        row.setUpView(m, position, itemClickListener);
        return row;
    }

    /** The default row: the message text (emoji shown) in a bubble, left when received, right when sent. */
    private static class TextRow extends EaseChatRow {
        private TextView bubble;

        TextRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter);
        }

        @Override
        protected void onInflatView() {
            bubble = new TextView(context);
            bubble.setTextSize(15);
            bubble.setTextColor(Color.BLACK);
            bubble.setPadding(dp(10), dp(6), dp(10), dp(6));
            boolean received = message.direct() == EMMessage.Direct.RECEIVE;
            bubble.setBackgroundColor(received ? Color.WHITE : 0xFFB2E281);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = received ? Gravity.START : Gravity.END;
            addView(bubble, lp);
        }

        @Override
        protected void onFindViewById() {
        }

        @Override
        protected void onSetUpView() {
            String text = message.getBody() == null ? "" : message.getBody().getMessage();
            bubble.setText(EaseSmileUtils.getSmiledText(context, text), TextView.BufferType.SPANNABLE);
            if (message.direct() == EMMessage.Direct.SEND) {
                setMessageSendCallback();
                progressBar.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
                statusView.setVisibility(message.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
            }
        }

        @Override
        protected void onUpdateView() {
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onBubbleClick() {
        }
    }
}
