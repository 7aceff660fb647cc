// Stand-in for the Easemob UI kit's EaseChatRowFile: the base of rows for messages that carry a
// file (the app's picture row); a change of send status refreshes the list.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRowFile extends EaseChatRow {
    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter,
                           String currentUserHeadImage, String toChatUserHeadImage) {
        super(context, message, position, adapter, currentUserHeadImage, toChatUserHeadImage);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }
}
