// Stand-in for the Easemob chat SDK's EMMessage: a text message with its sender, receiver, times,
// status, direction, read flags and string/int/boolean attributes, kept in memory by EMClient.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat }

    private static long lastId;

    String msgId;
    String from;
    String to;
    long msgTime;
    long localTime;
    Status status = Status.CREATE;
    Direct direct = Direct.SEND;
    ChatType chatType = ChatType.Chat;
    EMTextMessageBody body;
    boolean unread;
    boolean acked;
    EMCallBack statusCallback;
    final Map<String, Object> attributes = new HashMap<String, Object>();

    EMMessage() {
    }

    /** A new outgoing text message from the current user to a user (or group, see setChatType). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = new EMMessage();
        m.msgId = newId();
        m.from = EMClient.getInstance().getCurrentUser();
        m.to = username;
        m.msgTime = m.localTime = System.currentTimeMillis();
        m.body = new EMTextMessageBody(content);
        return m;
    }

    static synchronized String newId() {
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return String.valueOf(lastId);
    }

    /** A received copy of this message, for the conversation of the receiving account. */
    EMMessage receivedCopy() {
        EMMessage m = new EMMessage();
        m.msgId = msgId;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.localTime = System.currentTimeMillis();
        m.status = Status.SUCCESS;
        m.direct = Direct.RECEIVE;
        m.chatType = chatType;
        m.body = body;
        m.unread = true;
        m.attributes.putAll(attributes);
        return m;
    }

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }

    public String getFrom() { return from; }

    /** Sets another sender (e.g. a peer account of this device, so the message reaches the logged-in user). */
    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    /** The other side of the conversation: the sender of a received chat message, else the receiver or group. */
    public String getUserName() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    public long getMsgTime() { return msgTime; }

    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }

    public void setLocalTime(long localTime) { this.localTime = localTime; }

    public EMTextMessageBody getBody() { return body; }

    public Type getType() { return Type.TXT; }

    public Status status() { return status; }

    public Direct direct() { return direct; }

    public void setDirection(Direct direct) { this.direct = direct; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    public boolean isUnread() { return unread; }

    public boolean isAcked() { return acked; }

    /** Told when sending this message ends (and of its progress). */
    public void setMessageStatusCallback(EMCallBack callback) { this.statusCallback = callback; }

    public void setAttribute(String key, String value) { attributes.put(key, value); }

    public void setAttribute(String key, int value) { attributes.put(key, value); }

    public String getStringAttribute(String key) throws HyphenateException {
        if (!attributes.containsKey(key)) {
            throw new HyphenateException("no attribute " + key);
        }
        Object v = attributes.get(key);
        return v == null ? null : v.toString();
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = attributes.get(key);
        return v == null ? defaultValue : v.toString();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object v = attributes.get(key);
        if (v instanceof Integer) {
            return (Integer) v;
        }
        try {
            return v == null ? defaultValue : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
