// Stand-in for the Easemob chat SDK's EMChatManager: each account's conversations kept in memory
// on this device. Sending stores the message with the sender and, when the peer (or a group
// member) is also an account of this device, a received, unread copy with it; listeners hear of
// the messages that reach the logged-in account, on the main thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** owner account -> (peer or group id -> conversation) */
    private static final Map<String, Map<String, EMConversation>> byOwner = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in account's conversations, keyed by peer or group id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? Collections.synchronizedMap(new HashMap<String, EMConversation>()) : conversationsOf(user);
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        return createIfNotExists ? conversation(user, id, type) : conversationsOf(user).get(id);
    }

    /**
     * The deleteMessages flag is ignored. Only the logged-in account's in-memory map entry goes,
     * whereas the SDK also erases the stored messages when the flag is true.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    /**
     * Unlike the SDK, which sends a read receipt to the sender through the server, this only marks
     * the matching local message acked and read. An unknown conversation or message id is ignored.
     */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException("not logged in");
        }
        EMConversation c = getConversation(from);
        EMMessage m = c == null ? null : c.find(msgId);
        if (m != null) {
            m.acked = true;
            m.unread = false;
        }
    }

    /**
     * Unlike the SDK, delivery finishes before this call returns, so the message is already
     * SUCCESS (or FAIL). Only the callback and listener calls wait on the main thread, and
     * progress is reported once, as 100.
     */
    public void sendMessage(final EMMessage message) {
        if (message.from == null) {
            message.from = EMClient.getInstance().getCurrentUser();
        }
        message.direct = EMMessage.Direct.SEND;
        final EMCallBack callback = message.statusCallback;
        if (message.from == null || message.to == null) {
            message.status = EMMessage.Status.FAIL;
            EMClient.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(201, "not logged in or no receiver");
                    }
                }
            });
            return;
        }
        message.status = EMMessage.Status.INPROGRESS;
        boolean group = message.chatType == EMMessage.ChatType.GroupChat;
        EMConversation.EMConversationType type = group ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat;
        conversation(message.from, message.to, type).add(message);
        String me = EMClient.getInstance().getCurrentUser();
        List<String> receivers = group ? EMGroupManager.members(message.to) : Collections.singletonList(message.to);
        final List<EMMessage> mine = new ArrayList<EMMessage>();
        for (String r : receivers) {
            if (r.equals(message.from) || !(EMClient.isAccount(r) || r.equals(me))) {
                continue;
            }
            EMMessage copy = message.receivedCopy();
            conversation(r, group ? message.to : message.from, type).add(copy);
            if (r.equals(me)) {
                mine.add(copy);
            }
        }
        message.status = EMMessage.Status.SUCCESS;
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(100, "sent");
                    callback.onSuccess();
                }
                if (!mine.isEmpty()) {
                    for (EMMessageListener l : listeners) {
                        l.onMessageReceived(new ArrayList<EMMessage>(mine));
                    }
                }
            }
        });
    }

    private static Map<String, EMConversation> conversationsOf(String owner) {
        synchronized (byOwner) {
            Map<String, EMConversation> map = byOwner.get(owner);
            if (map == null) {
                map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
                byOwner.put(owner, map);
            }
            return map;
        }
    }

    private static EMConversation conversation(String owner, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> map = conversationsOf(owner);
        synchronized (map) {
            EMConversation c = map.get(id);
            if (c == null) {
                c = new EMConversation(id, type);
                map.put(id, c);
            }
            return c;
        }
    }
}
