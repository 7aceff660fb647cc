// Stand-in for the Easemob chat SDK's EMConversation: one account's messages with one peer or
// group, in time order, with unread counts; kept in memory by EMChatManager.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final String id;
    private final EMConversationType type;
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    /** The peer's user name, or the group id. */
    public String getUserName() {
        return id;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) {
            if (m.unread) {
                n++;
            }
        }
        return n;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.unread = false;
        }
    }

    synchronized void add(EMMessage m) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).msgTime > m.msgTime) {
            i--;
        }
        messages.add(i, m);
    }

    synchronized EMMessage find(String msgId) {
        for (EMMessage m : messages) {
            if (m.msgId != null && m.msgId.equals(msgId)) {
                return m;
            }
        }
        return null;
    }
}
