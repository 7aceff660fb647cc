// Stand-in for the Easemob UI kit's EaseChatMessageList: a view (built in code) holding a
// pull-to-refresh list of chat rows. init binds it to a conversation with a user or group;
// sysetmInit shows only the messages a screen adds to its adapter (the system messages).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatMessageList extends RelativeLayout {
    public interface MessageListItemClickListener {
        void onResendClick(EMMessage message);

        /** True when the tap was handled; else the row's own onBubbleClick runs. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private EaseMessageAdapter messageAdapter;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the conversation with toChatUsername (chatType EaseConstant.CHATTYPE_SINGLE or _GROUP). */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        setUp(toChatUsername, chatType, provider, true);
        messageAdapter.refresh();
    }

    /** Shows only the messages added to getMessageAdapter(). */
    public void sysetmInit(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        setUp(toChatUsername, chatType, provider, false);
    }

    private void setUp(String toChatUsername, int chatType, EaseCustomChatRowProvider provider, boolean bound) {
        messageAdapter = new EaseMessageAdapter(getContext(), toChatUsername, chatType, listView, bound, provider);
        listView.setAdapter(messageAdapter);
    }

    /** Reloads the rows (and the conversation, when bound to one). */
    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    public EaseMessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
