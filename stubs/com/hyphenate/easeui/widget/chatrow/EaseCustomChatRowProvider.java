// Stand-in for the Easemob UI kit's EaseCustomChatRowProvider: lets a screen supply its own rows
// to the chat list (types 1..getCustomChatRowTypeCount(); 0 or less means the default row).
package com.hyphenate.easeui.widget.chatrow;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, EaseMessageAdapter adapter);
}
